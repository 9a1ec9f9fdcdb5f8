/*
 * Runs a chat-backup recovery screen for its view. It loads page configuration from the server,
 * falling back to a bundled asset, and scans the phone maker's backup folder for chat-app backups.
 * It unpacks a chosen backup, reads the chat users from it, creates orders, checks payment status,
 * asks for storage or camera permission and uploads a log file. Each request is an Rx chain passed
 * through RxUtils.rxSchedulerHelper, its Disposable is handed to addSubscribe, and results reach
 * the screen through mView calls. attachView also subscribes to three RxBus events; a
 * backup-complete event runs startRecover(true), which then opens the newest backup through
 * selectBackUpFile.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;
import android.widget.Toast;

import basecore.AppHolder;

import presenter.BasePresenter;

import bus.RxBus;

import cn.misatix.data.business.base.utils.permission.PermissionApplyHintPop;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.core.event.BackUpCompleteEvent;
import cn.misatix.data.chatrecoverlib.core.event.UploadLogFileEvent;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.oss.GetStsAccountBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverStatusBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import config.PathConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;


import org.json.JSONObject;

import oss.OssConfigUtil;

import storage.PermissionChecker;

import util.FileTypeUtils;

import archive.ArchiveUtils;
import utils.LogFileConfig;

import wxdata.BackupUnzipper;
import wxdata.Connection;

public class WxBackupRecoverPresenter extends BasePresenter<BackUpContract.View2> implements BackUpContract.Presenter {
    /**
     * Created lazily by showPermissionHint on first use and reused after that. The two
     * permission-request observers dismiss it on every result, and they check it for null because
     * a request can run before any popup exists.
     */
    public PermissionApplyHintPop permissionHintPop;

    /**
     * Gets the recover-page config on one of two paths. When SimplifyUtil.checkMode() is true it
     * uses the bundled asset and makes no request. Otherwise the business config's config_value is
     * parsed by Gson into a RecoverPageConfigBean and passed to showRecoverPageConfigAgain.
     */
    public void loadRecoverPageConfig() {
        if (SimplifyUtil.checkMode()) {
            loadLocalRecoverConfig();
            return;
        }
        Disposable disposable = mDataManager.getBusinessConfig()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CommonListBean>(mView) {
                    @Override
                    public void onNext(CommonListBean commonListBean) {
                        try {
                            String strJson = commonListBean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageConfigBean config = gson.fromJson(strJson, RecoverPageConfigBean.class);
                            mView.showRecoverPageConfigAgain(config);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Sending a parse failure into this observer's own onError gives bad
                            // JSON the same asset fallback as a network failure, so both cases end
                            // in loadLocalRecoverConfig.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Runs after the base error handling, so the view still gets a config from
                        // the asset after any failed or unparsable response.
                        loadLocalRecoverConfig();
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Works like loadRecoverPageConfig but has no fallback. If config_value does not parse, the
     * exception is only printed and showRecoverPageCheckConfig is never called.
     */
    public void loadRecoverCheckConfig() {
        Disposable disposable = mDataManager.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CommonListBean>(mView) {
                    @Override
                    public void onNext(CommonListBean commonListBean) {
                        try {
                            String strJson = commonListBean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageCheckConfigBean config = gson.fromJson(strJson, RecoverPageCheckConfigBean.class);
                            mView.showRecoverPageCheckConfig(config);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Reads recover_config.json from assets and parses it the same way as the server value. Any
     * exception, whether a missing asset or bad JSON, is swallowed, and the view then gets no
     * config call at all.
     */
    public final void loadLocalRecoverConfig() {
        try {
            String strJson = ResourceUtils.readAssets2String("recover_config.json");
            Gson gson = new Gson();
            RecoverPageConfigBean config = gson.fromJson(strJson, RecoverPageConfigBean.class);
            mView.showRecoverPageConfigAgain(config);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading dialog before the request; both onNext and onError dismiss it, so it never
     * stays open after a response. The status value goes unchanged to showStep.
     */
    public void loadRecoverStatus() {
        mView.showLoadingDialog();
        Disposable disposable = mDataManager.getUserRecoveryPageStatus()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<RecoverStatusBean>(mView) {
                    @Override
                    public void onNext(RecoverStatusBean recoverStatusBean) {
                        mView.dismissLoadingDialog();
                        mView.showStep(recoverStatusBean.getStatus());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.dismissLoadingDialog();
                    }
                });
        addSubscribe(disposable);
    }

    @Override
    public void startRecover(boolean isread) {
        // Builds the list of backups by walking two levels: the ROM's backup folder, then each
        // entry inside every subfolder. On Huawei an entry matches either of two names; on Xiaomi
        // it matches only dirRegex, because fileRegex stays empty. On other ROMs backUpDir stays
        // empty. The names are compared with equals, not as regular expressions.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<BackUpFileBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<BackUpFileBean>> subscribe) throws Exception {
                        List<BackUpFileBean> backUpFileBeans = new ArrayList<>();
                        String backUpDir = "";
                        String dirRegex = "";
                        String fileRegex = "";
                        if (RomUtils.isHuawei()) {
                            backUpDir = PathConfig.HUAWEI_BACKUP_DIR;
                            fileRegex = "com.tencent.mm_decrypt.tar";
                            dirRegex = "com.tencent.mm_appDataTar_decrypt";
                        } else if (RomUtils.isXiaomi()) {
                            backUpDir = PathConfig.XIAOMI_BACKUP_DIR;
                            dirRegex = "微信(com.tencent.mm).bak";
                        }
                        // A missing folder, or a plain file in it, lists as empty.
                        for (File dateFile : FileUtils.listFilesInDir(new File(backUpDir))) {
                            for (File fileInDateFile : FileUtils.listFilesInDir(dateFile)) {
                                if (fileInDateFile.getName().equals(dirRegex) ||
                                        fileInDateFile.getName().equals(fileRegex)){
                                    BackUpFileBean backUpFileBean = new BackUpFileBean();
                                    backUpFileBean.setPath(fileInDateFile.getPath());
                                    backUpFileBean.setSize(FileUtils.getSize(fileInDateFile));
                                    // The bean is named after the enclosing subfolder, not the
                                    // matched entry, and the sort below depends on that name.
                                    backUpFileBean.setName(dateFile.getName());
                                    backUpFileBeans.add(backUpFileBean);
                                }
                            }
                        }
                        try {
                            // newest backup first, by the digits of the folder name
                            Collections.sort(backUpFileBeans, (BackUpFileBean o1, BackUpFileBean o2) -> {
                                String s1 = o1.getName().replace("hw","").replace("_","").replace("-","");
                                String s2 = o2.getName().replace("hw","").replace("_","").replace("-","");
                                // Strips "hw", "_" and "-" and compares what is left as a Long,
                                // larger first. For example, "hw12_34" becomes 1234 and "56-78"
                                // becomes 5678, so "56-78" sorts ahead. A name that is not all
                                // digits after stripping, or is too long for a Long, throws
                                // NumberFormatException. The catch below takes it and the list is
                                // emitted in whatever order the broken sort left it.
                                if (Long.valueOf(s1) > Long.valueOf(s2)) {
                                    return -1;
                                }
                                if (Long.valueOf(s1) < Long.valueOf(s2)) {
                                    return 1;
                                }
                                return 0;
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Emits exactly once and completes, even when nothing matched, so the
                        // observer always sees a list, possibly an empty one.
                        subscribe.onNext(backUpFileBeans);
                        subscribe.onComplete();
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<BackUpFileBean>>((mView)) {
                    @Override
                    public void onNext(List<BackUpFileBean> list) {
                        mView.dismissLoadingDialog();
                        // isread is true when the backup-complete event triggers the scan. The
                        // newest backup, at index 0 after the sort, is then opened at once. An
                        // empty list shows the finished state and an empty list but selects
                        // nothing.
                        if (isread) {
                            mView.showRecoverFinished();
                            mView.showBackUpFiles(list);
                            if (list.size() > 0) {
                                selectBackUpFile(list.get(0));
                            }
                        } else {
                            mView.showBackUpFiles(list);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Does not call super.onError. A scan failure only closes the dialog and
                        // prints the trace; the view is told nothing else.
                        mView.dismissLoadingDialog();
                        t.printStackTrace();
                    }
                });
        addSubscribe(disposable);
    }

    @Override
    public void attachView(BackUpContract.View2  view) {
        // subscribeRxEvents runs after the base attach, so every call to attachView registers the
        // three bus handlers.
        super.attachView(view);
        subscribeRxEvents();
    }

    @Override
    public void selectBackUpFile(BackUpFileBean filePath){

        // Reads the chat users out of the selected backup. It first queries the backup's parent
        // folder and emits at once if users are already there, as happens when the backup was
        // unpacked earlier. Only an empty result leads to unpacking into that parent folder and
        // querying again. The loading text set here is cleared by hideLoading in both onNext and
        // onError.
        mView.showLoading("请耐心等待，\n正在整理微信数据...");
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<WxUserBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<WxUserBean>> emitter) throws Exception {
                        File file = new File(filePath.getPath());
                        file.getPath();
                        List<WxUserBean> list = Connection.queryWxUsers(file.getParent());
                        new StringBuilder().append("list.size():").append(list.size());
                        if (RomUtils.isHuawei()) {
                            if (!ListUtils.isNullOrEmpty(list)) {
                                emitter.onNext(list);
                                return;
                            }

                            try {
                                // A Huawei backup may be a folder of archives or a single archive.
                                // Each archive is unpacked into the parent folder, where the
                                // second query looks.
                                if (file.isDirectory()) {
                                    for (File file1 : file.listFiles()) {
                                        file1.getAbsolutePath();
                                        ArchiveUtils.unpack(file1, file.getParent());
                                    }
                                } else {
                                    ArchiveUtils.unpack(file, file.getParent());
                                }
                                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep","第三步解压备份数据");

                            } catch (Exception e) {
                                e.printStackTrace();
                                // The failure is rethrown as a LocalDisposeException whose message
                                // contains the marker that onError tests for. The return stops the
                                // second query from running on half-unpacked data.
                                emitter.onError(new LocalDisposeException("解压失败"));
                                return;
                            }
                            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep","第四步解析微信数据库");
                            list = Connection.queryWxUsers(file.getParent());
                            emitter.onNext(list);
                        } else if (RomUtils.isXiaomi()) {
                            if (!ListUtils.isNullOrEmpty(list)) {
                                emitter.onNext(list);
                                return;
                            }
                            try {
                                // The target gets a trailing separator, and the returned code is
                                // not checked. Only an exception counts as a failed unzip, and
                                // that leads to the same marker message as on Huawei.
                                int code = BackupUnzipper.unzip(file.getPath(), file.getParent() + File.separator);
                                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep","第二步解压备份数据(小米)");
                            } catch (Exception e) {
                                emitter.onError(new LocalDisposeException("解压失败（小米）"));
                                return;
                            }
                            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep","第三步解析微信数据库(小米)");
                            list = Connection.queryWxUsers(file.getParent());
                            new StringBuilder().append("list.size():").append(list.size());
                            emitter.onNext(list);
                        }
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<WxUserBean>>(mView) {
                    @Override
                    public void onNext(List<WxUserBean> list) {
                        mView.hideLoading();
                        // The list from whichever query ran last goes to showWxUsers as it is, and
                        // it may be empty.
                        mView.showWxUsers(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // Step labels are chosen in order. The default is the parse step; the
                        // message marker switches it to the unpack step. When RomUtils.isXiaomi() is true, both
                        // of those are replaced by its own pair of labels.
                        String step = "第四部解析微信数据库";
                        if (t.getMessage()!=null && t.getMessage().contains("解压失败")) {
                            step = "第三步解压备份数据";
                        }
                        if (RomUtils.isXiaomi()){
                            step = "第三步解析微信数据库(小米)";
                            if (t.getMessage()!=null && t.getMessage().contains("解压失败")) {
                                step = "第二步解压备份数据(小米)";
                            }
                        }
                        // Sends one failure event carrying the device info, the chosen step label
                        // and the raw exception message. No super.onError call is made, so
                        // hideLoading below is the only view update.
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto_Failed",
                                "Um_Key_EquipmentInfo",ZldMobclickAgent.getDeviceInfo(),
                                "Um_Key_AutoStep",step,
                                "Um_Key_FailureReason",t.getMessage()
        );

                        mView.hideLoading();
                    }
                });
        addSubscribe(disposable);
    }

    public void loadAds() {
        // Requests ad slot "3". The observer gets a null view and its onError only prints, so an
        // ad failure is never shown to the user.
        Disposable disposable = mDataManager.getAd("3")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> data) {
                        mView.showAds(data);
                    }
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Reads the order detail and treats pay_status 2 as paid: a success toast, then
     * refreshServiceConfig, then a success analytics event tagged with vipType. Every other status
     * counts as a failure, and its number goes into the reason; status 1, for example, is reported
     * as "支付失败:1". It dismisses the non-cancelable dialog that startTimeoutDismiss shows.
     */
    public void checkVipPayment(String orderNo, String vipType) {
        Disposable disposable = mDataManager.callbackGetOrderDetail(orderNo)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(mView) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean baseResponse) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        mView.showOrderDetail(baseResponse);
                        if (baseResponse.getPay_status() == 2) {
                            mView.showToast("支付成功");
                            refreshServiceConfig();
                            ZldMobclickAgent.onEventOfNeesUserId(mView.getViewContext(), "Um_Event_VipSucceeded",
                                    "Um_Key_SourceEnterBuyPage", "备份检测费用",
                                    "Um_Key_VipType", vipType);

                        } else {
                            mView.showToast("支付失败");
                            ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_VipFailed",
                                    "Um_Key_SourceEnterBuyPage", "备份检测费用",
                                    "Um_Key_VipType", vipType,
                                    "Um_Key_UserID", SimplifyUtil.getUserId(),
                                    "Um_Key_FailureReason","支付失败:"+baseResponse.getPay_status()
                            );
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.dismissLoadingDialogOfNoCancelable();
                        // A request error is logged as a failed purchase as well, using the
                        // exception message as the reason.
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_VipFailed",
                                "Um_Key_SourceEnterBuyPage", "备份检测费用",
                                "Um_Key_VipType", vipType,
                                "Um_Key_UserID", SimplifyUtil.getUserId(),
                                "Um_Key_FailureReason", t.getMessage()
                        );
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Same pay_status 2 check as checkVipPayment, through callbackGetOrderDetail1 and without
     * analytics events. On success it also refreshes the customer-service config.
     */
    public void queryPayStatus(String orderNo) {
        Disposable disposable = mDataManager.callbackGetOrderDetail1(orderNo)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(mView) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean baseResponse) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        mView.showOrderDetail(baseResponse);
                        if (baseResponse.getPay_status() == 2) {
                            refreshServiceConfig();
                            mView.showToast("支付成功");
                        } else {
                            mView.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Turns the response data into text, parses it as a JSON object and stores its
     * customer_service field under the same preference key. optString stores an empty string when
     * the field is absent. Posting UpdateServiceConfigEvent afterwards lets subscribers reread the
     * stored value. A JSON parse error thrown inside the lambda ends in the error consumer, which
     * drops it.
     */
    public final void refreshServiceConfig() {
        Disposable disposable = mDataManager.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(resultData -> {
                    String data = resultData.getData().toString();
                    JSONObject jsonObject = new JSONObject(data);
                    data = jsonObject.toString();
                    SPCommonUtil.set("customer_service", jsonObject.optString("customer_service"));
                    RxBus.getDefault().post(new UpdateServiceConfigEvent());
                }, error -> {
                    error.getMessage();
                });
        addSubscribe(disposable);
    }

    public void loadTextConfig(String bus_key){
        Disposable disposable = mDataManager.textConfigList(bus_key)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<TextConfigBean>(mView) {
                    // Errors are only printed here and the view is not told.
                    @Override
                    public void onNext(TextConfigBean textConfigBean) {
                        textConfigBean.toString();
                        mView.showTextConfig(textConfigBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                });
        addSubscribe(disposable);
    }

    public void loadGoodsList(int business_type) {
        // The numeric business type is sent as its decimal string, so 3 is sent as "3".
        Disposable disposable = mDataManager.goodsList(business_type + "")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(mView) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        mView.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Shows the non-cancelable dialog and, after 6 seconds on the main thread, calls
     * showNetworkError. The timer itself does not dismiss the dialog on success; that is left to
     * the payment checks, which call dismissLoadingDialogOfNoCancelable when their responses
     * arrive.
     */
    public void startTimeoutDismiss() {
        mView.showLoadingDialogOfNoCancelable();
        Disposable subscribe = Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showNetworkError();
                    }
                }, error -> {
                    mView.dismissLoadingDialogOfNoCancelable();
                });
        addSubscribe(subscribe);
    }

    /**
     * Pay type "7" needs a non-null result from AppUtils.getAppInfo for the named package.
     * Otherwise a toast is shown and nothing else happens: no dialog, no request. pay_type must not
     * be null, since equals is called on it.
     */
    public void makeVipOrder(String vip_id, String pay_type) {
        // After the pay-type check, the loading dialog covers the order request. On success the
        // created order and the pay_type it was created with go together to showOrderCreated.
        if (pay_type.equals("7")) {
            if (AppUtils.getAppInfo("com.eg.android.AlipayGphone") == null) {
                Toast.makeText(mView.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mView.showLoadingDialog();
        Disposable disposable = mDataManager.makeOrderOfVip(vip_id, pay_type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean baseResponse) {
                        mView.dismissLoadingDialog();
                        mView.showOrderCreated(baseResponse, pay_type);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * Same flow and preconditions as makeVipOrder, including the pay type "7" app check and the
     * non-null pay_type rule, but the order goes to makeOrderOfCoder.
     */
    public void makeCoderOrder(String vip_id, String pay_type) {
        if (pay_type.equals("7")) {
            if (AppUtils.getAppInfo("com.eg.android.AlipayGphone") == null) {
                Toast.makeText(mView.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mView.showLoadingDialog();
        Disposable disposable = mDataManager.makeOrderOfCoder(vip_id, pay_type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean baseResponse) {
                        mView.dismissLoadingDialog();
                        mView.showOrderCreated(baseResponse, pay_type);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * If storage permission is already held, the success callback runs at once with no popup.
     * Otherwise showPermissionHint with type 1 shows the hint and starts the system request.
     */
    public void checkWritePermission(View view) {
        if (PermissionChecker.hasStoragePermission()) {
            mView.showBtnOfNeedWritePermissionSuccess(view);
        } else {
            showPermissionHint(view, 1);
        }
    }

    /**
     * Type 1 pairs the storage hint text with the read/write request, and type 2 pairs the camera
     * hint with the camera request. The popup is shown before the request starts, and each request
     * result dismisses it. Any other dialogType shows the popup with its last text and requests
     * nothing, so nothing dismisses it.
     */
    public void showPermissionHint(View view, int dialogType) {
        if (permissionHintPop == null) {
            permissionHintPop = new PermissionApplyHintPop(mView.getViewContext(), PermissionChecker.getPermissionHint());
        }
        if (dialogType == 1) {
            permissionHintPop.setHintText(PermissionChecker.getPermissionHint());
        } else if (dialogType == 2) {
            permissionHintPop.setHintText(PermissionChecker.getCameraHint());
        }
        permissionHintPop.showPopup();
        if (dialogType == 1) {
            requestWritePermission(view);
        } else if (dialogType == 2) {
            requestCameraPermission(view);
        }
    }

    public void uploadLog() {
        // Does nothing unless SimplifyUtil.isUploadLog() allows an upload. Each success calls
        // addUploadLogTimes, which that check may read.
        if (!SimplifyUtil.isUploadLog()) {
            return;
        }
        // Gets temporary OSS credentials for type "5" without login. The flatMap then builds a
        // client and uploads the log file with a blocking putObject. An upload exception therefore
        // travels down the chain to onError, where it is only printed and the counter is not
        // raised.
        Disposable disposable = mDataManager.getStsAccountOfUnlogin("5")
                .compose(RxUtils.handleResult())
                .flatMap(new Function<GetStsAccountBean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(GetStsAccountBean getStsAccountBean) throws Exception {
                        return uploadLogToOss(getStsAccountBean);
                    }

                    private ObservableSource<String> uploadLogToOss(GetStsAccountBean bean) throws Exception {
                        OSSClient oss = new OSSClient(AppHolder.getApplication(), bean.getEndpoint(),
                                OssConfigUtil.getCredentialProvider(bean.getAccesskey(), bean.getAccesskeysecret(), bean.getSecuritytoken()),
                                OssConfigUtil.getClientConfiguration());
                        // The object key is file_dir plus userId-millis-logs.txt; user 42 at 1000
                        // ms gives "42-1000-logs.txt". The emitted value is the public URL,
                        // res_base_url followed by that key.
                        String fileName = SimplifyUtil.getUserId() + "-" + System.currentTimeMillis() + "-logs.txt";
                        String url = bean.getFile_dir() + fileName;
                        PutObjectRequest put = new PutObjectRequest(bean.getBucketname(), url, LogFileConfig.LOG_FILE_PATH);
                        oss.putObject(put);
                        return Observable.just(bean.getRes_base_url() + bean.getFile_dir() + fileName);
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(mView) {

                    @Override
                    public void onNext(String imgurl) {
                        SimplifyUtil.addUploadLogTimes();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                });
        addSubscribe(disposable);

    }

    public final void subscribeRxEvents() {
        // All three handlers run on the main thread. startRecover is asynchronous, so
        // showRecoverFinished on the next line runs before the scan finishes, and the scan's own
        // onNext calls it again once results arrive.
        Disposable subscribe = RxBus.getDefault().toObservable(BackUpCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BackUpCompleteEvent>() {
                    @Override
                    public void accept(BackUpCompleteEvent backUpCompleteEvent) throws Exception {
                        startRecover(true);
                        mView.showRecoverFinished();
                    }
                });
        Disposable subscribe2 = RxBus.getDefault().toObservable(UploadLogFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UploadLogFileEvent>() {
                    @Override
                    public void accept(UploadLogFileEvent backUpCompleteEvent) throws Exception {
                        uploadLog();
                    }
                });
        Disposable subscribe3 = RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WXPayEvent>() {
                    @Override
                    public void accept(WXPayEvent wxPayEvent) throws Exception {
                        // The pay event's back result goes unchanged to showProgress.
                        mView.showProgress(wxPayEvent.getBackResult());
                    }
                });
        addSubscribe(subscribe);
        addSubscribe(subscribe2);
        addSubscribe(subscribe3);
    }

    public final void requestWritePermission(View view) {
        // requestEach emits one Permission for each requested name, so onNext runs once for read
        // and once for write. The popup is dismissed on the first result, and the success callback
        // can run twice when both are granted. A denial that can still be asked again shows
        // nothing; only a denial with no rationale allowed shows the tip.
        Disposable disposable = rxPermissions.requestEach("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(mView) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permissionHintPop != null) {
                            permissionHintPop.dismiss();
                        }
                        if (permission.granted) {
                            mView.showBtnOfNeedWritePermissionSuccess(view);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            FileTypeUtils.showTip(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    // The empty onError ignores request failures and leaves the popup as it was.
                    @Override
                    public void onError(Throwable t) {
                    }
                });
        addSubscribe(disposable);
    }

    public final void requestCameraPermission(View view) {
        // A single permission is requested, so onNext runs once. It follows the same dismiss,
        // grant and permanent-denial rules as the storage request.
        Disposable disposable = rxPermissions.requestEach("android.permission.CAMERA")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(mView) {
                    @Override
                    public void onNext(Permission basePermission) {
                        if (permissionHintPop != null) {
                            permissionHintPop.dismiss();
                        }
                        if (basePermission.granted) {
                            mView.showBtnOfNeedCameraPermissionSuccess(view);
                        } else if (!basePermission.shouldShowRequestPermissionRationale) {
                            FileTypeUtils.showTip(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
        addSubscribe(disposable);
    }
}
