/*
 * Presenter for the message screen that loads one chat's messages and exports them to a file,
 * keeping the view informed through loading dialogs, toasts and result callbacks. Each action
 * wraps a static worker, queryMessages or buildExportFile, in Observable.create, passes it through
 * RxUtils.rxSchedulerHelper and hands the single result to a BaseObserver that closes the dialog
 * before updating the view. attachView also subscribes to login and payment-success events on the
 * RxBus, and either one makes the view refresh. Export success and failure are both reported to
 * ZldMobclickAgent, and a failure carries the exception message.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import bus.RxBus;

import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.blankj.utilcode.util.FileUtils;
import com.hzy.libp7zip.P7ZipApi;

import config.PathConfig;

import helper.CommonHelper;
import helper.WechatExporter;
import helper.ZipCommandBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

import cn.misatix.data.http.core.utils.BaseObserver;

import presenter.BasePresenter;

public class ChatExportPresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {

    /**
     * 查询聊天信息
     */
    @Override
    public void loadChatMessages(final WxUserBean wxUserBean, String isAiTalk) {
        // The dialog opened here is closed in both onNext and onError, so every outcome of the
        // query dismisses it.
        mView.showLoadingDialog();
        addSubscribe(Observable
                .create((ObservableOnSubscribe<List<WxMessageBean>>) emitter -> queryMessages(wxUserBean,isAiTalk, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<WxMessageBean>>(mView) {
                    @Override
                    public void onNext(List<WxMessageBean> wxMessageBeans) {
                        mView.dismissLoadingDialog();
                        mView.loadMessages(wxMessageBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Delegating to super keeps the BaseObserver handling for errors, and the
                        // dialog close and toast follow it.
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    /**
     * Fetches the chat's messages through CommonHelper and emits them as one list, then completes.
     * Anything CommonHelper throws escapes the lambda given to Observable.create, which RxJava
     * turns into onError, so it ends at the failure toast in loadChatMessages.
     */
    public static void queryMessages(WxUserBean wxUserBean, String isAiTalk, ObservableEmitter<List<WxMessageBean>> e) throws Exception {
        List<WxMessageBean> messages = CommonHelper.getGroupMessages(wxUserBean,isAiTalk);
        e.onNext(messages);
        e.onComplete();
    }

    @Override
    public void attachView(MessageContract.View view) {
        // The base attach runs first, ahead of the event subscriptions whose handlers call
        // mView.refresh.
        super.attachView(view);
        subscribeEvents();
    }

    public final void subscribeEvents() {
        // Both event streams are observed on the Android main thread because their handlers update
        // the view, and each subscription is registered through addSubscribe like the data
        // requests.
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent));
        addSubscribe(RxBus.getDefault().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaySuccessEvent));
    }

    private void onLoginEvent(LoginEvent userEvent) throws Exception {
        mView.refresh();
    }

    private void onPaySuccessEvent(PaySuccessEvent userEvent) throws Exception {
        mView.refresh();
    }

    /**
     * 导出聊天信息文件
     */
    @Override
    public void exportMessages(WxUserBean wxUserBean, String name, String wxId, List<WxMessageBean> msgList, String exportType) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");

        addSubscribe(Observable
                .create((ObservableOnSubscribe<String>) emitter -> buildExportFile(exportType, wxUserBean, name, wxId, msgList, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {
                    @Override
                    public void onNext(String filePath) {
                        mView.dismissLoadingCustomDialog();
                        // The finished file's path is handed to the view through showError.
                        mView.showError(filePath);
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出消息");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("导出数据失败");
                        // The failure event records the device info and uses the exception message
                        // as the failure reason.
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出消息",
                                "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
                    }
                }));
    }

    /**
     * Produces the export and emits its path. For exportType "html" the HTML output is zipped with
     * 7-Zip. Any other value, including an unknown one, is passed unchanged to
     * WechatExporter.exportText, and its returned path is emitted without zipping. A null
     * exportType throws at equals, which Observable.create reports through onError.
     */
    public static void buildExportFile(String exportType, WxUserBean wxUserBean, String name, String wxid, List<WxMessageBean> msgList, ObservableEmitter<String> observableEmitter) throws Exception {
        String rootDir = PathConfig.OUT_PATH;
        // The work folder is emptied before every export, so the zip holds this chat alone.
        FileUtils.delete(WechatExporter.getWorkDir(wxUserBean));
        if (exportType.equals("html")) {
            String outputDir = WechatExporter.exportGroupHtml(wxUserBean, name, wxid, msgList);
            // The zip source is the parent of the returned directory, so the archive holds that
            // directory together with any siblings it has.
            String fileParent = new File(outputDir).getParent();
            // The name uses the account's own name, not the name argument, plus the current time
            // in milliseconds. For example, account Tom at 1234 ms gives OUT_PATH +
            // 聊天记录_Tom_1234.zip, so two exports only collide if they fall in the same millisecond.
            String filder_path = rootDir + "聊天记录_" + wxUserBean.getName() + "_" + System.currentTimeMillis() + ".zip";
            String command = ZipCommandBuilder.build(fileParent, filder_path, "zip");
            int ret = P7ZipApi.executeCommand(command);
            // A return code of 0 means the archive was written; any other code becomes a
            // ServerException, and the observer then shows the export-failed toast.
            if (ret != 0) {
                observableEmitter.onError(new ServerException("导出数据失败"));
            } else {
                observableEmitter.onNext(filder_path);
                observableEmitter.onComplete();
            }
            // Returning here keeps the html branch from falling through to the text export.
            return;
        }
        String outputDir = WechatExporter.exportText(wxUserBean, name, exportType, msgList);
        observableEmitter.onNext(outputDir);
        observableEmitter.onComplete();
    }
}
