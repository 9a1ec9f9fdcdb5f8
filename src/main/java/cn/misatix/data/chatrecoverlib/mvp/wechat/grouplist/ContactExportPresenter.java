/*
 * Exports a contact list to HTML or another file format inside Observable.create, and keeps the
 * export screen refreshed when login or payment-success events arrive on RxBus. attachView calls
 * the base implementation before subscribing to both events, whose handlers run on the Android
 * main thread and call refreshView. exportContacts shows a loading dialog, and its observer closes
 * it. It then passes the file path to showExportedFile, or shows a failure toast and logs an
 * analytics failure event.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import io.reactivex.android.schedulers.AndroidSchedulers;

import helper.WechatExporter;

import bus.RxBus;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.List;

import presenter.BasePresenter;
import cn.misatix.data.http.core.utils.BaseObserver;

public class ContactExportPresenter extends BasePresenter<ExportContract.ExportView> implements ExportContract.ExportPresenter {

    /**
     * Branches on the format: "html" uses the HTML exporter, and any other suffix is passed to the
     * file exporter; the returned path is emitted unchecked.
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
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Each attachView call registers a new pair of event subscriptions through addSubscribe.
     */
    public final void subscribeEvents() {
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(e -> {
            onLoginEvent(e);
        }));
        addSubscribe(RxBus.getDefault().toObservable(PaySuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(e -> {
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
        BaseObserver<String> loadingSubscriber = new BaseObserver<String>(mView) {
            @Override
            public void onNext(String resultBean) {
                mView.dismissLoadingCustomDialog();
                mView.showExportedFile(resultBean);
            }

            // Only failures are reported to analytics here, tagged with the same type label as
            // friend export.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingCustomDialog();
                mView.showToast("导出数据失败");
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出好友", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
            }
        };
        addSubscribe(Observable.create((ObservableEmitter<String> emitter) -> buildContactExport(suffixName, type, groupList, emitter)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }
}
