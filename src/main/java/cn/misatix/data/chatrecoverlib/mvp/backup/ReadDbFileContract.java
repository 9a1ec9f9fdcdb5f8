/*
 * Declares the narrower contract used by ReadDbFileActivity. The view receives the backup file
 * list, the parsed user list and loading on/off signals, and the presenter declares no methods of
 * its own.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface ReadDbFileContract {

    interface Presenter extends presenter.MvpPresenter<View2> {
    }

    interface View2 extends view.MvpView {
        void showBackUpFiles(List<BackUpFileBean> backUpFiles);
        void showWxUsers(List<WxUserBean> wxUsers);
        void showLoading(String des);
        void hideLoading();
    }
}
