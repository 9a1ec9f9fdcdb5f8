/*
 * Drives the recovery-order list screen: it loads orders, deletes one at a list position and saves
 * a comment, reporting each result to OrderListView. A loading dialog is shown before every
 * request and dismissed on both success and error. On attach it also subscribes to
 * UpdateOrderListEvent and LoginEvent from the EventBus, and either event reloads page 1. Event
 * and request subscriptions are both registered through addSubscription.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import io.reactivex.android.schedulers.AndroidSchedulers;

import cn.misatix.data.chatrecoverlib.core.event.UpdateOrderListEvent;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;

import java.util.List;

import bus.RxBus;
import presenter.BasePresenter;
import cn.misatix.data.http.core.utils.BaseObserver;

/**
 * 恢复订单列表 Presenter
 */
public class RecoveryOrderListPresenter extends BasePresenter<RecoveryOrderContract.OrderListView> implements RecoveryOrderContract.OrderListPresenter {
    @Override
    public void attachView(RecoveryOrderContract.OrderListView mvpView) {
        // The base attach must run first, because the event handlers call loadOrderList, which
        // uses view.
        super.attachView(mvpView);
        subscribeEvents();
    }
    
    public void deleteOrder(int id,final  int position) {
        mView.showLoadingDialog();
        // The id is sent as a string and handleResult is not applied, so the raw status decides
        // the outcome. Status 1 reports success at the given position; any other value reports
        // failure. The server message is toasted in both cases.
        addSubscribe(mDataManager.delRecoveryOrder(id+"")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse response) {
                        mView.dismissLoadingDialog();
                        mView.showToast(response.getMsg());
                        if (response.getStatus()==1){
                            mView.onDeleteSuccess(position);
                        }else {
                            mView.onDeleteFailed(position);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }
    
    public void loadOrderList(int page) {
        mView.showLoadingDialog();
        // Page size is fixed at 100, and the view receives the list returned for that page.
        addSubscribe(mDataManager.getRecoveryOrderList(page, 100)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<RecoveryOrderBean>>(mView) {
                    @Override
                    public void onNext(List<RecoveryOrderBean> recoveryOrderList) {
                        mView.dismissLoadingDialog();
                        mView.showOrderList(recoveryOrderList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }
    
    public void commentOrder(int id, String star, String comment) {
        mView.showLoadingDialog();
        // Star and comment are sent as "star;comment", e.g. "4;fine". onCommentSaved is called
        // without checking the response status.
        addSubscribe(mDataManager.commentRecoveryOrder(id, star + ";" + comment)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mView.dismissLoadingDialog();
                        mView.onCommentSaved();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }
    
    /**
     * 订阅事件
     * 更新订单、登录
     */
    public final void subscribeEvents() {
        // One subscription per event type; both handlers use the scheduler given to j4.
        addSubscribe(RxBus.getDefault().toObservable(UpdateOrderListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateOrderListEvent));
        
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent));
    }
    
    /**
     * 更新订单列表事件
     * 加载订单列表
     */
    private void onUpdateOrderListEvent(UpdateOrderListEvent event) throws Exception {
        // Always reloads from page 1, whatever page the view last showed, so the list restarts
        // after an update.
        loadOrderList(1);
    }
    
    /**
     * 登录事件
     * 加载订单列表
     */
    private void onLoginEvent(LoginEvent event) throws Exception {
        loadOrderList(1);
    }
}
