/*
 * Loads the recovery page config, one recovery order's detail and text config for a
 * ChatGroupContract.GroupListView, and posts order comments. Each request goes through api,
 * RxUtils.rxSchedulerHelper and addSubscription, and its result is handed to the view. The page
 * config has a fallback: the JSON from q0.p("recover_config.json") is used when checkMode is true,
 * when the request fails, or when the server value fails to parse. The order-detail and comment
 * calls show a loading dialog first and dismiss it in both onNext and onError.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;

import presenter.BasePresenter;
import cn.misatix.data.http.core.utils.BaseObserver;

public class RecoveryDetailPresenter extends BasePresenter<ChatGroupContract.GroupListView> implements ChatGroupContract.GroupListPresenter {
    public RecoveryDetailPresenter() {
    }

    public void loadRecoverConfig() {
        // When checkMode() is true no request is made, and the view gets only the local config.
        if (SimplifyUtil.checkMode()) {
            loadLocalConfig();
            return;
        }
        // Because handleResult is applied, onNext receives the unwrapped CommonListBean, whose
        // config_value is itself a JSON string that is parsed into RecoverPageConfigBean.
        addSubscribe(this.mDataManager.getBusinessConfig().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<CommonListBean>(this.mView) {
            public void onNext(CommonListBean o) {
                try {
                    String json = o.getConfig_value();
                    Gson gson = new Gson();
                    RecoverPageConfigBean recoverPageConfigBean = gson.fromJson(json, RecoverPageConfigBean.class);
                    ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).showRecoverPageConfig(recoverPageConfigBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sending a parse or view failure to onError means a bad server payload also
                    // ends in the local fallback, not just a failed request.
                    this.onError(e);
                }
            }

            // Both transport errors and the onNext failures routed above arrive here, so each
            // failed load tries the local config once after the base handling.
            public void onError(Throwable e) {
                super.onError(e);
                // Fallback to local config on error
                loadLocalConfig();
            }
        }));
    }

    /**
     * Any exception from reading or parsing the local JSON skips showRecoverPageConfig, so on that
     * path the view receives no config at all.
     */
    public final void loadLocalConfig() {
        try {
            String json = ResourceUtils.readAssets2String("recover_config.json");
            Gson gson = new Gson();
            RecoverPageConfigBean recoverPageConfigBean = gson.fromJson(json, RecoverPageConfigBean.class);
            ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).showRecoverPageConfig(recoverPageConfigBean);
        } catch (Exception e) {
            // Silent failure for missing offline config
        }
    }

    /**
     * The dialog is shown before subscribing and dismissed on both outcomes, so a failed load does
     * not leave it on screen.
     */
    public void loadOrderDetail(int id) {
        ((ChatGroupContract.GroupListView) this.mView).showLoadingDialog();
        addSubscribe(this.mDataManager.getRecoveryOrderDetail(id).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<RecoveryOrderBean>(this.mView) {
            public void onNext(RecoveryOrderBean o) {
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).dismissLoadingDialog();
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).showOrderDetail(o);
            }

            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).dismissLoadingDialog();
            }
        }));
    }

    /**
     * Unlike the other calls, no loading dialog is shown, and an error is only logged after the
     * base handling.
     */
    public void loadTextConfig(String keyword) {
        addSubscribe(this.mDataManager.textConfigList(keyword).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<TextConfigBean>(this.mView) {
            public void onNext(TextConfigBean o) {
                o.toString();
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).showTextConfig(o);
            }

            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        }));
    }

    /**
     * Rating and text travel as one string joined by a semicolon, e.g. star "5" and content "good"
     * become "5;good". handleResult is not applied, so onCommentSaved fires for any BaseResponse
     * delivered to onNext, whatever its status.
     */
    public void commentOrder(int id, String star, String content) {
        ((ChatGroupContract.GroupListView) this.mView).showLoadingDialog();
        addSubscribe(this.mDataManager.commentRecoveryOrder(id, star + ";" + content).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<BaseResponse>(this.mView) {
            public void onNext(BaseResponse o) {
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).dismissLoadingDialog();
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).onCommentSaved();
            }

            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                ((ChatGroupContract.GroupListView) RecoveryDetailPresenter.this.mView).dismissLoadingDialog();
            }
        }));
    }
}
