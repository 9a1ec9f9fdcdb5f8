/*
 * Declares the contract between the backup-recovery presenter and its screen. The view calls the
 * presenter to choose a backup file and to start recovery, and the presenter pushes results back
 * through the view callbacks. Those results include the file list, page and check configuration,
 * order and product data, progress, errors, ads, the parsed user list and loading state.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import java.util.List;

public interface BackUpContract {

    /**
     * Presenter side: it takes the file the user picked and the request to begin recovery, where
     * manual tells whether the user started it by hand.
     */
    interface Presenter extends presenter.MvpPresenter<View2> {
        void selectBackUpFile(BackUpFileBean backFile);
        void startRecover(boolean manual);
    }

    /**
     * View side: every method is a push from the presenter. showStep and showProgress take plain
     * ints whose ranges the contract does not fix.
     */
    interface View2 extends view.MvpView {
        void showBackUpFiles(List<BackUpFileBean> backUpFiles);
        void showEmptyState();
        void showRecoverPageConfig(RecoverPageConfigBean recoverPageConfigBean);
        void showRecoverPageCheckConfig(RecoverPageCheckConfigBean recoverPageCheckConfigBean);
        void showStep(int step);
        void showRecoverPageConfigAgain(RecoverPageConfigBean recoverPageConfigBean);
        void showOrderCreated(MakeOrderBean makeOrderBean, String orderNo);
        void showGoodList(GoodListBean goodListBean);
        void showTextConfig(TextConfigBean textConfigBean);
        void showProgress(int per);
        void showOrderDetail(CallbackGetOrderDetailBean orderDetailBean);
        void showNetworkError();
        void showRecoverFinished();
        /**
         * The two permission callbacks pass the View that asked for the permission, so the screen
         * can carry on with that button's action once the permission is granted.
         */
        void showBtnOfNeedCameraPermissionSuccess(View view);
        void showBtnOfNeedWritePermissionSuccess(View view);
        void showAds(List<GetAdBean> adBeans);
        void showWxUsers(List<WxUserBean> wxUsers);
        void showLoading(String des);
        void hideLoading();
    }
}
