package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import helper.WechatExporter;

import bus.RxEventBus;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import go.ObservableEmitter;
import go.Observable;

import java.util.List;

import base.BasePresenter;
import subscriber.LoadingSubscriber;

/**
 * Presenter for the contact export screen. It also refreshes the view after a login or payment
 * success event.
 */
public class ContactExportPresenter extends BasePresenter<ExportContract.ExportView> implements ExportContract.ExportPresenter {

    /**
     * "html" selects the HTML exporter; any other suffix is used as the file extension. The
     * resulting path is emitted without any check.
     */
    public static void buildContactExport(String suffixName, String type, List<ContactBean> groupList, ObservableEmitter<String> emitter) throws Exception {
        String zipSource = "";
        if (suffixName.equals("html")) {
            zipSource = WechatExporter.exportContactsHtml(type, groupList);
        } else {
            zipSource = WechatExporter.exportContactsFile(type, suffixName, groupList);
        }
        emitter.onNext(zipSource);
        emitter.onComplete();
    }


    @Override
    public void attachView(ExportContract.ExportView view) {
        // Subscribing after the view is attached means the event handlers always find mView set.
        // Each call adds another pair of subscriptions.
        super.attachView(view);
        subscribeEvents();
    }

    public final void subscribeEvents() {
        addDisposable(RxEventBus.getInstance().toObservable(LoginEvent.class).j4(jo.a_2.c()).d6(e -> {
            onLoginEvent(e);
        }));
        addDisposable(RxEventBus.getInstance().toObservable(PaySuccessEvent.class).j4(jo.a_2.c()).d6(e -> {
            onPaySuccessEvent(e);
        }));
    }

    private void onLoginEvent(LoginEvent e) throws Exception {
        mView.refreshView();
    }

    private void onPaySuccessEvent(PaySuccessEvent e) throws Exception {
        mView.refreshView();
    }

    @Override
    public void exportContacts(String type, List<ContactBean> groupList, String suffixName) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        LoadingSubscriber<String> loadingSubscriber = new LoadingSubscriber<String>(mView) {
            @Override
            public void onNext(String resultBean) {
                mView.dismissLoadingCustomDialog();
                mView.showExportedFile(resultBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingCustomDialog();
                mView.showToast("导出数据失败");
                // Failures are logged under the type "导出好友", and success sends no analytics event.
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出好友", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
            }
        };
        addDisposable(Observable.create((ObservableEmitter<String> emitter) -> buildContactExport(suffixName, type, groupList, emitter)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }
}
