/*
 * Loads the data an order screen needs, with each method making one independent request through
 * the data manager. Every request passes through the shared scheduler and result-unwrapping
 * transformers and is registered with addSubscribe. Its observer then forwards the unwrapped value
 * to a single view method. The two engineer loads bracket the request with the loading dialog,
 * while the text and check config loads run without one. Each call stands alone, so the view may
 * receive results in any order.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;

import com.google.gson.Gson;

import java.util.List;

import presenter.BasePresenter;
import cn.misatix.data.http.core.utils.BaseObserver;

public class OrderConfigPresenterImpl extends BasePresenter<OrderConfigContract.OrderConfigView> implements OrderConfigContract.OrderConfigPresenterContract {


    public void loadEngineers() {
        // The dialog is shown before subscribing and dismissed in both onError and onNext, so it
        // closes whichever way the request ends.
        mView.showLoadingDialog();
        addSubscribe(mDataManager.getEngineerList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<EngineerBean>>(mView) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<EngineerBean> result) {
                        mView.dismissLoadingDialog();
                        mView.showEngineers(result);
                    }
                }));
    }

    /**
     * This follows the same flow as loadEngineers, but passes phoneOrqq and type to the data
     * manager's two-argument overload. Results reach the same showEngineers, so the view cannot
     * tell which load produced a list.
     */
    public void loadFilteredEngineers(int phoneOrqq, String type) {
        mView.showLoadingDialog();
        addSubscribe(mDataManager.getEngineerList(phoneOrqq, type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<EngineerBean>>(mView) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<EngineerBean> result) {
                        mView.dismissLoadingDialog();
                        mView.showEngineers(result);
                    }
                }));
    }

    /**
     * Fetches the text configuration for the given type without a loading dialog; after the base
     * observer's handling, errors are only printed.
     */
    public void loadTextConfig(String type) {
        addSubscribe(mDataManager.textConfigList(type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<TextConfigBean>(mView) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(TextConfigBean result) {
                        result.toString();
                        mView.showTextConfig(result);
                    }
                }));
    }

    /**
     * The server returns a CommonListBean whose config_value is a JSON string, which is parsed
     * here with Gson into a RecoverPageCheckConfigBean.
     */
    public void loadCheckConfig() {
        addSubscribe(mDataManager.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CommonListBean>(mView) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(CommonListBean result) {
                        // Any exception from reading or parsing the JSON is caught and printed, so
                        // malformed config skips the showCheckConfig call instead of escaping the
                        // observer.
                        try {
                            String config = result.getConfig_value();
                            RecoverPageCheckConfigBean model = new Gson().fromJson(config, cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean.class);
                            mView.showCheckConfig(model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
