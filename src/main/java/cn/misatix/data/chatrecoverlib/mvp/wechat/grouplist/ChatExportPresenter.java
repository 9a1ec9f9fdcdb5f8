/*
 * Drives the group-list screen: it loads contacts and chat groups, searches groups, and exports
 * selected groups or friends, then reports results back to the view. Each public instance method
 * shows a loading dialog and wraps one of the static worker methods in Observable.create. It
 * subscribes a BaseObserver whose onNext or onError closes that dialog before showing the result
 * or a toast. The static workers do the blocking work through CommonHelper and WechatExporter and
 * push either one value followed by completion, or an error, into the emitter. Group export also
 * packs the exported folder into a timestamped zip with P7ZipApi and reports only that zip's path.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Context;

import helper.CommonHelper;
import helper.WechatExporter;
import helper.ZipCommandBuilder;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.blankj.utilcode.util.FileUtils;
import com.hzy.libp7zip.P7ZipApi;

import config.PathConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.List;

import presenter.BasePresenter;
import cn.misatix.data.http.core.utils.BaseObserver;

public class ChatExportPresenter extends BasePresenter<ChatGroupContract.GroupListView> implements ChatGroupContract.GroupListPresenter {


    /**
     * Called inside Observable.create, so any exception thrown here reaches the observer's onError
     * instead of escaping. Examples are an IndexOutOfBoundsException from get(0) on an empty list,
     * or a NullPointerException from a null suffixName. The result is the zip path on success,
     * otherwise a ServerException.
     */
    public static void exportChatGroupsZip(List<ChatGroupBean>groupList, WxUserBean wxUserBean, String suffixName, ObservableEmitter<String> emitter) throws Exception {
           String zipFileP7zPath = "";
           // Read once before the loop, so in the multi-group branch the zip name records when the
           // export started rather than when zipping finished.
           long time = System.currentTimeMillis();
      // Only lists of two or more groups take this branch; a list of one, and also an empty list,
      // fall to the else branch.
      if(groupList.size()>1){

            String zipSource = "";
            //清除掉之前的文件
            FileUtils.delete(WechatExporter.getWorkDir(wxUserBean));

            // Each pass overwrites zipSource, so after the loop it holds the path returned for the
            // last group, and only that path's parent folder is zipped.
            for (ChatGroupBean chatGroupBean : groupList) {
                List<WxMessageBean> list = CommonHelper.getGroupMessages(wxUserBean, chatGroupBean.getGropid());
                if (suffixName.equals("html")) {
                    zipSource = WechatExporter.exportGroupHtml(wxUserBean, chatGroupBean.getGroupName(), chatGroupBean.getHeadurl(), list);
                } else {
                    zipSource = WechatExporter.exportGroupFile(wxUserBean, chatGroupBean.getGroupName(), suffixName, list);
                }

            }
            File sourceFile = new File(zipSource);
            String parent = sourceFile.getParent();
               // For a user named Tom and time 123 this yields OUT_PATH + "聊天记录_Tom_123.zip";
               // OUT_PATH is concatenated directly, so it must already end with a separator.
               String savePath = PathConfig.OUT_PATH+"聊天记录" + "_" + wxUserBean.getName() + "_" + time + ".zip";
               String cmd = ZipCommandBuilder.build(parent, savePath, "zip");
               // 7-Zip reports success with exit code 0; any other code leaves zipFileP7zPath
               // empty, which later becomes the ServerException.
               int code = P7ZipApi.executeCommand(cmd);
               // The exported folder is deleted whether or not zipping succeeded, so no
               // intermediate files remain on either outcome.
               FileUtils.delete(parent);
               if (code == 0) {
                   zipFileP7zPath = savePath;
               }
        }else{
            ChatGroupBean chatGroupBean = groupList.get(0);
            List<WxMessageBean> list = CommonHelper.getGroupMessages(wxUserBean, chatGroupBean.getGropid());
            String path = PathConfig.OUT_PATH;
            // Files an earlier export left in the work folder are removed before writing, as in the
            // multi-group branch.
            FileUtils.delete(WechatExporter.getWorkDir(wxUserBean));
            String zipSource = "";
            if (suffixName.equals("html")) {
                zipSource = WechatExporter.exportGroupHtml(wxUserBean, chatGroupBean.getGroupName(), chatGroupBean.getHeadurl(), list);
            } else {
                zipSource = WechatExporter.exportGroupFile(wxUserBean, chatGroupBean.getGroupName(), suffixName, list);
            }

            File sourceFile = new File(zipSource);
            String parent = sourceFile.getParent();
                // Unlike the multi-group branch, the timestamp here is read at zip time, and the
                // exported folder is left in place after zipping.
                String savePath = path+"聊天记录" + "_" + wxUserBean.getName() + "_" + System.currentTimeMillis() + ".zip";
                String cmd = ZipCommandBuilder.build(parent, savePath, "zip");
                int code = P7ZipApi.executeCommand(cmd);
                if (code == 0) {
                    zipFileP7zPath = savePath;
                }
        }

        // An empty path is the failure signal: it stays empty unless the zip command returned 0.
        if (!zipFileP7zPath.isEmpty()) {
            emitter.onNext(zipFileP7zPath);
            emitter.onComplete();
        } else {
            emitter.onError(new ServerException("导出数据失败"));
        }
    }

    /**
     * Friend export emits whatever path WechatExporter returns without zipping or checking it, so
     * success here only means the exporter did not throw.
     */
    public static void buildFriendExport(String suffixName, WxUserBean wxUserBean, List<ContactBean> groupList, ObservableEmitter<String> emitter) throws Exception {
        String zipSource = "";
        if (suffixName.equals("html")) {
            zipSource = WechatExporter.exportHtml(wxUserBean, groupList);
        } else {
            zipSource = WechatExporter.exportFile(wxUserBean, suffixName, groupList);
        }
        emitter.onNext(zipSource);
        emitter.onComplete();
    }

    /**
     * If the helper returns null, RxJava 2's emitter rejects it with a NullPointerException
     * delivered to onError, so the view shows the failure toast.
     */
    public static void fetchContacts(Context context, WxUserBean wxUserBean, ObservableEmitter<List<ContactBean>> emitter) throws Exception {
        List<ContactBean> groupList = CommonHelper.getContactList(context, wxUserBean);
        emitter.onNext(groupList);
        emitter.onComplete();
    }

    public static void fetchChatGroups(Context context, WxUserBean wxUserBean, ObservableEmitter<List<ChatGroupBean>> emitter) throws Exception {
        List<ChatGroupBean> groupList = CommonHelper.getChatGroupList( context, wxUserBean);
        emitter.onNext(groupList);
        emitter.onComplete();
    }

    /**
     * Search uses only the query string; the result list is emitted as is, and an empty list still
     * goes to onNext rather than onError.
     */
    public static void searchChatGroups(String str,ObservableEmitter<List<ChatGroupBean>> emitter) throws Exception {
        List<ChatGroupBean> groupList = CommonHelper.findChatGroups( str);
        emitter.onNext(groupList);
        emitter.onComplete();
    }

    @Override
    public void loadContactList(Context context, WxUserBean wxUserBean) {
        // The dialog is shown before subscribing and both observer callbacks close it, so the
        // stream cannot finish with the dialog left open.
        mView.showLoadingDialog();
        BaseObserver<List<ContactBean>> loadingSubscriber = new BaseObserver<List<ContactBean>>(mView) {
            @Override
            public void onNext(List<ContactBean> resultBean) {
                mView.dismissLoadingDialog();
                mView.showContactList(resultBean);
            }

            @Override
            public void onError(Throwable t) {
                // super.onError runs first so the base observer's handling happens before this
                // screen's dialog and toast updates.
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingDialog();
                mView.showToast("解析数据失败");
            }
        };
        // The lambda defers fetchContacts until subscription; subscribeWith returns the same
        // observer, which is what addSubscribe receives.
        addSubscribe(Observable.create((ObservableEmitter<List<ContactBean>> e) -> fetchContacts(context, wxUserBean, e)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }

    @Override
    public void loadGroupList(Context context, WxUserBean wxUserBean) {
        mView.showLoadingDialog();
        BaseObserver<List<ChatGroupBean>> loadingSubscriber = new BaseObserver<List<ChatGroupBean>>(mView) {
            @Override
            public void onNext(List<ChatGroupBean> resultBean) {
                mView.dismissLoadingDialog();
                mView.showGroupList(resultBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingDialog();
                mView.showToast("解析数据失败");
            }
        };
        addSubscribe(Observable.create((ObservableEmitter<List<ChatGroupBean>> e) -> fetchChatGroups(context, wxUserBean, e)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }

    /**
     * Analytics record success with a fixed label, and failure with the label, device info and the
     * exception message, which may be null.
     */
    public void exportChatGroups(WxUserBean wxUserBean, List<ChatGroupBean> groupList, String suffixName) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        BaseObserver<String> loadingSubscriber = new BaseObserver<String>(mView) {
            @Override
            public void onNext(String resultBean) {
                mView.dismissLoadingCustomDialog();
                mView.onExportSuccess(resultBean);
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出消息");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingCustomDialog();
                mView.showToast("导出数据失败");
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出消息", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
            }
        };
        addSubscribe(Observable.create((ObservableEmitter<String> emitter) -> exportChatGroupsZip(groupList, wxUserBean, suffixName, emitter)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }

    /**
     * Same flow as exportChatGroups, but the worker is buildFriendExport, so the reported path is
     * the exporter's own result rather than a zip made here.
     */
    public void exportFriends(WxUserBean wxUserBean, List<ContactBean> groupList, String suffixName) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        BaseObserver<String> loadingSubscriber = new BaseObserver<String>(mView) {
            @Override
            public void onNext(String resultBean) {
                mView.dismissLoadingCustomDialog();
                mView.onExportSuccess(resultBean);
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出好友");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingCustomDialog();
                mView.showToast("导出数据失败");
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出好友", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
            }
        };
        addSubscribe(Observable.create((ObservableEmitter<String> emitter) -> buildFriendExport( suffixName,wxUserBean,groupList, emitter)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }

    public void searchGroups(Context context, WxUserBean wxUserBean, String str) {
        mView.showLoadingDialog();
        BaseObserver<List<ChatGroupBean>> loadingSubscriber = new BaseObserver<List<ChatGroupBean>>(mView) {
            @Override
            public void onNext(List<ChatGroupBean> resultBean) {
                mView.dismissLoadingDialog();
                mView.showSearchResult(resultBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                mView.dismissLoadingDialog();
                mView.showToast("未搜索到相关数据");
            }
        };
        addSubscribe(Observable.create((ObservableEmitter<List<ChatGroupBean>> e) -> searchChatGroups(str, e)).
                compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(loadingSubscriber));
    }
}
