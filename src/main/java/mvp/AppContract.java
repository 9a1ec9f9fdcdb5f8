package mvp;

import java.util.List;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * The start-up (WelActivity) and the look-only page before consent (OnlyLookActivity): the
 * settings the server gives at start, stored where the app reads them.
 */
public interface AppContract {

    interface AppView extends MvpView {
        /** The server's app-wide settings are stored (or could not be had: the stored ones stay). */
        void onCommonListLoaded();

        void onScanFilePathLoaded(ScanFilePathBean cacheBean);

        void onScanFreeUseNumLoaded(ScanFreeUseNumBean cacheBean);

        void onAdTimePeriodConfigLoaded(List<GetAdTimePeriodConfigBean> dataBeans);

        /** The user agreed to the privacy terms on another screen (InitAppEvent). */
        void onReloadConfig();

        void onPayFlagResult(boolean payFlag);

        /** What the start needs is done: the main screen may open. */
        void onStartupFinished();

        void onRequestComplete();

        void onPrepareMainEntry();
    }

    interface Presenter extends MvpPresenter<AppView> {
        void loadConfigByType(int type);

        void loadScanFilePath();

        void getCommonList();

        void loadScanFreeUseNum();

        void loadAdTimePeriodConfig();

        /** The customer-service address (the setting customer_service). */
        void loadServiceConfig();

        /** Refreshes the signed-in user, then the start is finished. */
        void prepareMainEntry();
    }
}
