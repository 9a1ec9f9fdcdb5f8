package a1;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.List;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * The main screen (MainActivity) and its presenter: the user, the use counts, the ad times and the
 * update check at start; and the host's services the recovery screens may ask of it (open or share
 * a recovered file, the scan dialogs, customer service, the tabs).
 */
public interface OrderContract {

    interface View extends MvpView {
        void switchTab(int currentTabIndex);

        void showExitScanDialog(Activity activity, int fileType, String path);

        void showSearchAdDialog(Activity activity, int fileType, String path, boolean isHasSearchPresentAd);

        void openFile(Context context, String path);

        void showSharePopup(Context context, File file);

        void showHintDialog(Activity activity, String s, Runnable runnable);

        void showTipDialog(Activity activity, String s);

        void setDetailMode(boolean isDetail);

        void showRecoverService(int fileType, String path, BaseActivity activity);

        void showEmptyResultDialog(int fileType, String path, String emptyDesc, Activity activity);

        void showServicePage();

        void showVipDialog(int vipId, Activity activity);

        void startCustomerService(Context context, String path);

        void showGuideDialog(Activity activity);

        void showAdDialog(Activity activity);

        void showRewardDialog(Activity activity);

        void refreshAccountNumList();

        void showAdTimePeriodDialog(Activity activity, List<GetAdTimePeriodConfigBean> beans);

        void startFeedback();

        void onUserInfoUpdated();

        void onVipInfoUpdated();

        void showRegisterReadWritePermissionsSuccess();

        void onVipPaid(int vipId);

        void showSoftUpdate(SoftUpdateBean bean);

        void getAdTimePeriodConfigSuccess(List<GetAdTimePeriodConfigBean> beans);
    }

    interface Presenter extends MvpPresenter<View> {
        void refreshUserInfo();

        void getUserAccountNumList();

        void getAdTimePeriodConfig();

        void softUpdate();
    }
}
