/*
 * Fetches one group chat's members and writes chosen members to a file for
 * ChatRoomMemberListActivity. Each task runs through a one-shot Rx observable whose subscriber
 * dismisses the loading dialog before calling back. loadContacts is not part of
 * ChatRoomMemberContract, so it is reached through the concrete presenter type, and its result
 * returns through showContacts. Export results return through onExportSuccess with the written
 * file's path.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import helper.CommonHelper;
import helper.WechatExporter;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import presenter.BasePresenter;

import cn.misatix.data.http.core.utils.BaseObserver;

public class ChatRoomMemberPresenter extends BasePresenter<ChatRoomMemberContract.View2> implements ChatRoomMemberContract.Presenter  {

    /**
     * Runs inside the observable when it is subscribed, reading the context from mView at that
     * point; exceptions from getChatRoomMembers propagate out through the emitter lambda.
     */
    private void loadContactList(String id,WxUserBean user, ObservableEmitter emitter) throws Exception {
        // the result is discarded, so the id is passed on unchanged
        id.replace("@chatroom","");
        List<ContactBean> contactBeans = CommonHelper.getChatRoomMembers(mView.getViewContext(), user,id);
        emitter.onNext(contactBeans);
        emitter.onComplete();
    }


    public void loadContacts(WxUserBean user, String groupId) {
        mView.showLoadingDialog();
        final Observable<List<ContactBean>> observable = Observable.create((ObservableEmitter<List<ContactBean>> e) -> {
            loadContactList(groupId, user, e);
        });
        addSubscribe(observable.compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ContactBean>>(mView) {
                    @Override
                    public void onNext(List<ContactBean> contacts) {
                        mView.dismissLoadingDialog();
                        mView.showContacts(contacts);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load only closes the dialog, with no toast, so the list stays
                        // as it was.
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void exportContacts(WxUserBean user, String groupName, List<ContactBean> contacts, String format) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        final Observable<String> observable = Observable.create((ObservableEmitter<String> e) -> {
            String filePath;
            if (format.equals("html")) {
                filePath = WechatExporter.exportHtml(user, contacts);
            } else {
                filePath = WechatExporter.exportFile(user, format, contacts);
            }
            e.onNext(filePath);
            e.onComplete();
        });
        addSubscribe(observable.compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {
                    @Override
                    public void onNext(String filePath) {
                        // Closes the custom-message dialog opened above before handing the path to
                        // the view.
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
