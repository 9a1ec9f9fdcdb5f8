/*
 * Presenter for the account list screen. Both of its actions show a loading dialog, run a static
 * CommonHelper step inside Observable.create through RxUtils.rxSchedulerHelper, and then hide the
 * dialog. On success the view is updated, and on failure a parse-failed toast is shown. parseUsers
 * saves the whole list and returns it to showUsers; selectUser saves one account and then opens
 * its chat groups.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.RxUtils;

import helper.CommonHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import cn.misatix.data.http.core.utils.BaseObserver;

import presenter.BasePresenter;

public class WxUserListPresenter extends BasePresenter<WxUserListContract.WxUserListViewContract> implements WxUserListContract.WxUserListPresenterContract {

    @Override
    public void parseUsers(List<WxUserBean> wxUsers) {
        mView.showLoading("请耐心等待，\n正在解析微信数据...");
        addSubscribe(Observable
                .create((ObservableOnSubscribe<List<WxUserBean>>) emitter -> saveUsers(wxUsers, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<WxUserBean>>(mView) {
                    @Override
                    public void onNext(List<WxUserBean> wxUserBeans) {
                        mView.hideLoading();
                        mView.showUsers(wxUserBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.hideLoading();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    /**
     * Emits the same list it was given once CommonHelper.saveUsers returns. If the save throws,
     * onNext is skipped and the exception reaches onError through Observable.create.
     */
    public static void saveUsers(List<WxUserBean> wxUserBeans, ObservableEmitter<List<WxUserBean>> emitter) throws Exception {
        CommonHelper.saveUsers(wxUserBeans);
        emitter.onNext(wxUserBeans);
        emitter.onComplete();
    }

    public void selectUser(WxUserBean user) {
        mView.showLoading("请耐心等待，\n正在解析微信数据...");
        addSubscribe(Observable
                .create((ObservableOnSubscribe<Integer>) emitter -> saveUser(user, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(mView) {
                    @Override
                    public void onNext(Integer integer) {
                        mView.hideLoading();
                        // The user passed on here is the one captured from selectUser's argument;
                        // the emitted integer only signals that the save finished.
                        mView.openChatGroup(user);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.hideLoading();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    /**
     * Emits the constant 1 as a completion signal once CommonHelper.saveUser returns.
     */
    public static void saveUser(WxUserBean wxUserBean, ObservableEmitter<Integer> emitter) throws Exception {
        CommonHelper.saveUser(wxUserBean);
        emitter.onNext(1);
        emitter.onComplete();
    }
}
