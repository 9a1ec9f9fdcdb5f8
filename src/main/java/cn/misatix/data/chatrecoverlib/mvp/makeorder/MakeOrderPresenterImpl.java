/*
 * Submits an order through the data manager and reports back to the view. A loading dialog is
 * shown first. The request then runs through the shared scheduler and result-unwrapping
 * transformers. On success an UpdateOrderListEvent is posted on the RxBus before the view gets the
 * result.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import bus.RxBus;
import cn.misatix.data.chatrecoverlib.core.event.UpdateOrderListEvent;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.utils.RxUtils;
import presenter.BasePresenter;
import cn.misatix.data.http.core.utils.BaseObserver;

public class MakeOrderPresenterImpl extends BasePresenter<MakeOrderContract.MakeOrderView> implements MakeOrderContract.MakeOrderPresenter {

    public void makeOrder(String fileType, String clientName, String phone, String accusedName, String accusedQQ, String accusedPhone, String remark) {
        mView.showLoadingDialog();
        // The argument order differs from the method's parameters: phone comes before accusedQQ
        // and accusedName, and clientName follows them, so keep this mapping in step when either
        // signature changes.
        addSubscribe(mDataManager.makeOrderOfRecovery("3", fileType,
                phone, accusedQQ, accusedName, clientName, accusedPhone, remark, "", "", "0")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The dialog is dismissed after the base observer has handled the error,
                        // so a failed request closes the dialog opened at the start.
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(MakeOrderBean result) {
                        mView.dismissLoadingDialog();
                        RxBus.getDefault().post(new UpdateOrderListEvent());
                        mView.showMakeOrderResult(result);
                    }
                }));
    }
}
