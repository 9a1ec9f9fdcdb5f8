/*
 * Loads a user's group chats and exports the members of several groups into one zip file, each
 * through an Rx observable. Each method shows a loading dialog and does its work inside an emitter
 * that emits once. A LoadingSubscriber then dismisses the dialog and hands the result, or a
 * failure toast, back to the view. Each subscription is passed to addSubscribe from BasePresenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Context;

import helper.CommonHelper;
import helper.WechatExporter;
import helper.ZipCommandBuilder;

import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;

import com.blankj.utilcode.util.FileUtils;
import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import config.PathConfig;

import java.io.File;
import java.util.List;

import presenter.BasePresenter;

import cn.misatix.data.http.core.utils.BaseObserver;

public class ChatRoomPresenter extends BasePresenter<ChatRoomContract.View2> implements ChatRoomContract.Presenter {
    @Override
    public void loadChatRooms(Context context, WxUserBean data) {
        mView.showLoadingDialog();
        final Observable<List<ChatRoomBean>> observable = Observable.create((ObservableEmitter<List<ChatRoomBean>> e) -> {
            List<ChatRoomBean> groupList = CommonHelper.getChatRooms(context, data);
            new StringBuilder().append("groupList:").append(groupList.size());
            e.onNext(groupList);
            e.onComplete();
        });
        addSubscribe(observable.compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ChatRoomBean>>(mView) {
                    @Override
                    public void onNext(List<ChatRoomBean> groups) {
                        mView.dismissLoadingDialog();
                        mView.showChatRooms(groups);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    @Override
    public void exportMembers(WxUserBean user, List<ChatRoomBean> groups, String format) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        final Observable<String> observable = Observable.create((ObservableEmitter<String> e) -> {
            // The current time in milliseconds gives each export a distinct folder and zip name;
            // for a user named Tom at 123456 they are OUT_PATH plus 群聊成员_Tom_123456, and the
            // same name with .zip.
            long date = System.currentTimeMillis();
            File folder = new File(PathConfig.OUT_PATH + "群聊成员_" + user.getName() + "_" + date);
            if (folder.exists()) {
                folder.delete();
            }
            FileUtils.createOrExistsDir(folder);
            for (ChatRoomBean group : groups) {
                List<ContactBean> contacts = group.getMemberlist();
                if (format.equals("html")) {
                    new File(WechatExporter.exportHtml(user, contacts)).renameTo(new File(folder, group.getChatroom().getShowname() + ".html"));
                } else {
                    new File(WechatExporter.exportFile(user, format, contacts)).renameTo(new File(folder, group.getChatroom().getShowname() + "." + format));
                }
            }
            String zipFile = PathConfig.OUT_PATH + "群聊成员_" + user.getName() + "_" + date + ".zip";
            // The zip archive is built by running a command string through P7ZipApi, and an exit
            // code of 0 is the only result treated as success.
            String command = ZipCommandBuilder.build(folder.getPath(), zipFile, "zip");
            int code = P7ZipApi.executeCommand(command);
            // This runs before the exit code is checked, so it happens on both success and
            // failure.
            FileUtils.delete(folder);
            if (code == 0) {
                e.onNext(zipFile);
                e.onComplete();
            } else {
                // A non-zero exit code becomes an error, which the subscriber below turns into the
                // export-failed toast instead of calling onExportSuccess.
                e.onError(new ServerException("导出数据失败"));
            }
        });
        addSubscribe(observable.compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {
                    @Override
                    public void onNext(String filePath) {
                        // Closes the custom-message dialog opened at the start, not the plain
                        // loading dialog.
                        mView.dismissLoadingCustomDialog();
                        mView.onExportSuccess(filePath);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("导出数据失败");
                    }
                }));
    }
}
