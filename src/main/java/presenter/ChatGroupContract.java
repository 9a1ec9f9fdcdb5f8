/*
 * Pairs the My tab's view callbacks with the requests its presenter offers; MyPresenter hands each
 * request's results back through these view callbacks.
 */
package presenter;

import android.view.View;

import java.util.List;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UserRefundNumBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import view.MvpView;

/**
 * The My tab and its presenter (MyPresenter).
 */
public interface ChatGroupContract {

    interface GroupListView extends MvpView {
        void stopRefresh();

        void hideBottomAd();

        void showFeedbackCount(int num);

        void onGoodSelected(GoodListBean goodBean);

        void onLoadComplete();

        void showRefundList(List<UserRefundNumBean> refundList);

        /**
         * Gets the newest notice's id as text, or "0" when the server's setting carries none.
         */
        void showNoticeStatus(String noticeId);

        void refreshUpdateRed();

        void showLoggedIn();

        void showUserInfo();

        void showLoggedOut();

        /**
         * Receives the same view that was passed to shareApp, once storage permission is granted.
         */
        void showBtnOfNeedWritePermissionSuccess(View view);

        void showSoftUpdate(SoftUpdateBean softUpdate);
    }

    interface GroupListPresenter extends MvpPresenter<GroupListView> {
        void refreshUserInfo();

        void userUnreadFeedbackCount();

        void loadGoodList(boolean refreshUser);

        void checkNotice();

        void shareApp(View view);

        void softUpdate();
    }
}
