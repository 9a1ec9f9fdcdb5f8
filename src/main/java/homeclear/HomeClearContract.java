package homeclear;

import android.content.Context;
import android.view.View;

import java.util.List;

import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * The home pages and the tool tab (HomeClearFragment and its older forms, PicToolFragment) and
 * their presenter: the banner, the storage permission before a scan, the VIP check of a function.
 */
public interface HomeClearContract {

    interface HomeView extends MvpView {
        /** The storage permission is held: the tapped entry may go on. */
        void showBtnOfNeedWritePermissionSuccess(View view);

        void showBtnOfNeedCameraPermissionSuccess(View view);

        /** The server lets the user use the function. */
        void onStandardCheckPassed(CheckStandardBean bean);

        /** The server refuses the function to this user (no VIP). */
        void onStandardCheckDenied(CheckStandardBean bean);

        void showBanner(List<GetAdBean> getAdBeans);

        void showUserOperationRecords(List<UserOperationRecordBean> list);

        void onTimerTick(long tickValue);

        void onProgressUpdate(Context context, int progress);

        /** The page's ad: not every page has one, nor a customer-service entry. */
        default void refreshAds() {
        }

        default void onAdClosed() {
        }

        default void onAdShown() {
        }

        default void initServiceEntry() {
        }
    }

    interface Presenter extends MvpPresenter<HomeView> {
        /** The home banner from the server. */
        void loadData();

        void checkWritePermission(View view);

        void checkStandard(String standardId);

        /** Review mode: the photos in these folders are copied to the cache the photo scan adds to its results. */
        void prepareScan(List<String> paths);
    }
}
