/*
 * Sends the My tab's server requests through the shared data manager and hands each result to the
 * attached view. Every subscription goes into the base presenter's disposable set, so detachView
 * ends them all. attachView must run first: it sets mView and listens on the event bus for
 * sign-ins and user changes. refreshUserInfo stores the fetched user before telling the view to
 * show it.
 */
package presenter;

import android.Manifest;
import android.view.View;

import org.json.JSONObject;

import bus.RxBus;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The My tab's presenter: the user and their VIP from the server, the feedback replies, the
 * notice, the version check and the share permission. A sign-in (LoginEvent) or a change of the
 * stored user (UpdataUserInfoEvent, e.g. after logging out or buying) redraws the tab.
 */
public class MyPresenter extends BasePresenter<ChatGroupContract.GroupListView> implements ChatGroupContract.GroupListPresenter {

    /** The goods of the VIP page. */
    public static final String VIP_GOODS_TYPE = "1";

    @Override
    public void attachView(ChatGroupContract.GroupListView view) {
        // Runs first so that mView and rxPermissions are set before any event can arrive.
        super.attachView(view);
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A fresh sign-in shows the signed-in layout at once, then fetches the full
                    // user from the server.
                    mView.showLoggedIn();
                    refreshUserInfo();
                }));
        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The stored login state picks the layout: signed in redraws the user,
                    // otherwise the view shows the signed-out state.
                    if (SimplifyUtil.checkLogin()) {
                        mView.showUserInfo();
                    } else {
                        mView.showLoggedOut();
                    }
                }));
    }

    @Override
    public void refreshUserInfo() {
        addSubscribe(mDataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        // The user is stored before showUserInfo and before the isCloseAd check,
                        // so both run after the new user is in storage.
                        SPUserUitl.setData(user);
                        mView.stopRefresh();
                        mView.showUserInfo();
                        if (SimplifyUtil.isCloseAd()) {
                            mView.hideBottomAd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first; the refresh indicator must
                        // still stop on failure.
                        super.onError(e);
                        mView.stopRefresh();
                    }
                }));
    }

    @Override
    public void userUnreadFeedbackCount() {
        addSubscribe(mDataManager.userUnreadFeedbackCount()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Integer>(null) {
                    @Override
                    public void onNext(Integer count) {
                        // Unlike refreshUserInfo, no view is passed to BaseObserver here; the
                        // Integer count is unboxed into showFeedbackCount.
                        mView.showFeedbackCount(count);
                    }
                }));
    }

    /** The VIP goods; with refreshUser (a return to the tab) the user's VIP is fetched again too. */
    @Override
    public void loadGoodList(boolean refreshUser) {
        // The user request and the goods request run side by side; neither waits for the other.
        if (refreshUser) {
            refreshUserInfo();
        }
        addSubscribe(mDataManager.goodsList(VIP_GOODS_TYPE)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(null) {
                    @Override
                    public void onNext(GoodListBean goods) {
                        // The whole goods list goes to onGoodSelected, and only then does
                        // onLoadComplete mark the end of loading.
                        mView.onGoodSelected(goods);
                        mView.onLoadComplete();
                    }
                }));
    }

    /** The newest notice's id, from the server's "notice" setting. */
    @Override
    public void checkNotice() {
        // handleResult unwraps the reply before the map. The map parses the data's string form as
        // JSON and takes its "id", so {"id":"7"} gives "7" and an object without an id gives "0".
        // Text that is not JSON makes the map throw, and that error reaches the observer instead
        // of onNext.
        addSubscribe(mDataManager.getConfig("notice")
                .compose(RxUtils.handleResult())
                .map(data -> new JSONObject(String.valueOf(data)).optString("id", "0"))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String noticeId) {
                        mView.showNoticeStatus(noticeId);
                    }
                }));
    }

    /** Sharing goes on once the storage permission is granted. */
    @Override
    public void shareApp(View view) {
        // rxPermissions exists only when attachView got a view whose context is a
        // FragmentActivity, so this needs such a view. The request emits a single result: true
        // when the storage permission is granted.
        addSubscribe(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        mView.showBtnOfNeedWritePermissionSuccess(view);
                    } else {
                        mView.showToast("请允许存储权限后再分享");
                    }
                }));
    }

    @Override
    public void softUpdate() {
        // The update data goes to the view first, and then refreshUpdateRed is called.
        addSubscribe(mDataManager.softUpdate()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<SoftUpdateBean>(mView) {
                    @Override
                    public void onNext(SoftUpdateBean softUpdate) {
                        mView.showSoftUpdate(softUpdate);
                        mView.refreshUpdateRed();
                    }
                }));
    }
}
