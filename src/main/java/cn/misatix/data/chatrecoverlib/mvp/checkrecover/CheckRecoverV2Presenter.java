package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

/** The questions before an order: the check's questions, and the texts the page shows with them. */
public class CheckRecoverV2Presenter extends CheckRecoverPresenter {

    public void getTextConfig(String keys) {
        addSubscribe(mDataManager.textConfigList(keys)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<TextConfigBean>(mView) {
                    @Override
                    public void onNext(TextConfigBean bean) {
                        mView.showTextConfig(bean);
                    }
                }));
    }
}
