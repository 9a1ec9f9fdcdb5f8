/*
 * Drives an ID-photo result screen: it loads goods and price lists, uploads local photos with
 * temporary storage credentials, places orders, checks payment after a delay, and writes photos to
 * the album or a resized copy to a new path. Every request is wrapped in add(...) and reports back
 * through mView, so control passes back to the view between steps. For example, saveIdcList ends
 * in View.makeOrder, makeOrderOfIdPhoto ends in onOrderMade, and queryPayStatus ends in
 * refreshOrderDetail. The event-bus subscriptions are set up in attachView, so the view must be
 * attached before any event can reach it.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import basecore.AppHolder;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.oss.GetStsAccountBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNum1Bean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.other.FinishActyEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import com.alibaba.sdk.android.oss.OSSClient;

import oss.OssConfigUtil;

import bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import presenter.BasePresenter;

import org.json.JSONObject;

import imaging.BitmapUtils;
import imaging.PathProvider;

public class IdPhotoResultPresenter extends BasePresenter<IdPhotoResultContract.View2>
    implements IdPhotoResultContract.Presenter {

  @Override
  public void attachView(IdPhotoResultContract.View2 view) {
    // The base attach must run first so that mView is set before subscribeEvents registers
    // handlers that call it.
    super.attachView(view);
    subscribeEvents();
  }

  @Override
  public void loadInitialData() {
    // Both the success and the error path dismiss this dialog, so it never stays open after the
    // request ends.
    mView.showLoadingDialog();
    addSubscribe(mDataManager.goodsList("2").compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<GoodListBean>(mView) {
          @Override
          public void onNext(GoodListBean bean) {
            mView.dismissLoadingDialog();
            mView.showGoodsInfo(bean);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            mView.dismissLoadingDialog();
          }
        }));
  }

  @Override
  public void requestPriceList() {
    mView.showLoadingDialog();
    // Uses the same goodsList call as loadInitialData but with code "3", and the result goes to
    // showPriceInfo rather than showGoodsInfo.
    addSubscribe(mDataManager.goodsList("3").compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<GoodListBean>(mView) {
          @Override
          public void onNext(GoodListBean bean) {
            mView.dismissLoadingDialog();
            mView.showPriceInfo(bean);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            mView.dismissLoadingDialog();
          }
        }));
  }

  @Override
  public void callbackGetOrderDetail(String orderno) {
    addSubscribe(mDataManager.callbackgetOrderDetailIdPhoto(orderno)
        .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
        .subscribeWith(
            new BaseObserver<CallbackGetOrderDetailBean>(mView) {
              @Override
              public void onNext(CallbackGetOrderDetailBean bean) {
                // This closes the non-cancelable message dialog opened by queryPayStatus, whatever
                // the pay status turns out to be.
                mView.dismissLoadingCustomDialog();

                if (bean.getPay_status() == 2) {//已经支付
                  mView.showToast("支付成功");
                  // Saving happens only on a confirmed paid status; any other status shows the
                  // failure toast and saves nothing.
                  mView.savePhoto();
                } else {
                  mView.showToast("支付失败");
                }
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                mView.dismissLoadingDialogOfNoCancelable();
              }
            })
    );
  }

  @Override
  public void makeOrderOfIdPhoto(String model_id, String pay_type, String pay_ext,
      String pic_url) {
    mView.showLoadingDialog();
    addSubscribe(mDataManager.makeOrderOfIdPhoto(model_id, pic_url, pay_type, pay_ext)
        .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
          @Override
          public void onNext(MakeOrderBean bean) {
            mView.dismissLoadingDialog();
            // pay_type is passed back with the order so the view opens the chosen payment.
            mView.onOrderMade(bean, pay_type);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            mView.dismissLoadingDialog();
          }
        }));
  }

  @Override
  public void saveIdcList(List<IdcBean> downloadBeanRes) {
    mView.showLoadingDialog();
    // The response is unwrapped by handleResult before flatMap, so buildOssUploadObservable gets
    // the credential bean itself. An error response ends the chain in onError, and no upload is
    // attempted.
    addSubscribe(mDataManager.getStsAccount("3").compose(RxUtils.handleResult())
        .flatMap(stsAccountBean -> buildOssUploadObservable(downloadBeanRes, stsAccountBean))
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseObserver<List<IdcBean>>(mView) {
          @Override
          public void onNext(List<IdcBean> idcBeanList) {
            mView.dismissLoadingDialog();
            // The list handed to makeOrder is the same instance that was passed in, with each
            // item's URL now filled in.
            mView.makeOrder(idcBeanList);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            mView.dismissLoadingDialog();
          }
        }));
  }

  @Override
  public void queryPayStatus() {
    mView.showLoadingCustomMsgDialog("正在支付中，请稍等...");
    // Waits a fixed six seconds and then asks the view to refresh the order detail. The progress
    // dialog stays up until the order-detail callback or onPayTimeoutError closes it.
    addSubscribe(Observable.timer(6, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> onPayTimeout(aLong), throwable -> onPayTimeoutError(throwable)));
  }

  @Override
  public void userDetail() {

    addSubscribe(mDataManager.userDetail().compose(RxUtils.rxSchedulerHelper())
        .compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<UserDetailBean>(mView) {
          @Override
          public void onNext(UserDetailBean bean) {
            // The user is cached before the view is notified, so the view and any later reader see
            // the same data. The customer-service config is then fetched as a follow-up request.
            SPUserUitl.setData(bean);
            mView.onUserDetail(bean);
            loadCustomerService();
          }
        }));
  }

  public void addUserAppNum(int num) {
    // The same id 124 goes to the server as a string and is used as the local key for the returned
    // account numbers. Keep the two in step.
    addSubscribe(mDataManager.addUserAppNum1(String.valueOf(124), num).compose(RxUtils.rxIOSchedulerHelper())
        .compose(RxUtils.handleResult())
        .subscribeWith(new BaseObserver<AddUserAppNum1Bean>(mView) {
          @Override
          public void onNext(AddUserAppNum1Bean addUserAppNum1Bean) {
            String tag = TAG;
            // On success the local free count goes down by num and UpdataUserInfoEvent is posted.
            // That event reaches onUserInfoUpdated in this presenter and calls onDataEmpty.
            SimplifyUtil.subtractFreeCanNum(num);
            SPUserAccountNumUtil.setUserAccountNum(124, addUserAppNum1Bean);
            RxBus.getDefault().post(new UpdataUserInfoEvent());
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            String tag = TAG;
            String message = "onError 3: " + e.getMessage();
            // When checkIsGoh() is false, a failed server call still lowers the local free count
            // by num and records num locally. When it is true, a failure changes nothing locally.
            if(!SimplifyUtil.checkIsGoh()) {
              SimplifyAccountNumUtil.recordNormalOcrNumOfServeErro(num);
              SimplifyUtil.subtractFreeCanNum(num);
              RxBus.getDefault().post(new UpdataUserInfoEvent());
            }
          }
        }));
  }

  /**
   * Called from attachView; each call registers four more bus subscriptions. All of them deliver
   * on the AndroidSchedulers.mainThread() scheduler before they touch mView.
   */
  public final void subscribeEvents() {
    addSubscribe(RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxPayEvent -> onWxPayResult(wxPayEvent)));
    addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updataUserInfoEvent -> onUserInfoUpdated(updataUserInfoEvent)));
    addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> onLoginSucceeded(loginEvent)));
    addSubscribe(RxBus.getDefault().toObservable(FinishActyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finishActyEvent -> onFinishActivity(finishActyEvent)));
  }

  private void onFinishActivity(FinishActyEvent finishActyEvent) throws Exception {
    // The view gets the event's activity string and decides for itself whether it is the target to
    // finish.
    mView.finishIfTarget(finishActyEvent.getActyStr());
  }

  public final void loadCustomerService() {
    addSubscribe(mDataManager.getConfig("customer_service")
        .compose(RxUtils.rxSchedulerHelper())
        .subscribe(baseResponse -> saveCustomerService(baseResponse),
                throwable -> onConfigError(throwable)));
  }

  /**
   * Parses the response data's string form as JSON and stores its customer_service value. If the
   * key is missing, org.json's optString stores an empty string. UpdateServiceConfigEvent is then
   * posted so that listeners reload the value.
   */
  public static void saveCustomerService(BaseResponse baseResponse) throws Exception {
    Object data = baseResponse.getData();
    String jsonStr = data.toString();
    JSONObject obj = new JSONObject(jsonStr);
    jsonStr = obj.toString();
    String customer_service = obj.optString("customer_service");
    SPCommonUtil.set("customer_service", customer_service);
    RxBus.getDefault().post(new UpdateServiceConfigEvent());
  }

  public static void onConfigError(Throwable throwable) throws Exception {
  }

  private void onPayTimeout(Long aLong) throws Exception {
    // The timer's value is ignored; the timeout only triggers the view's order-detail refresh.
    mView.refreshOrderDetail();
  }

  private void onPayTimeoutError(Throwable throwable) throws Exception {
    mView.dismissLoadingDialogOfNoCancelable();
  }

  private void onUserInfoUpdated(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
    mView.onDataEmpty();
  }

  private void onLoginSucceeded(LoginEvent loginEvent) throws Exception {
    mView.onDataEmpty();
  }

  private void onWxPayResult(WXPayEvent wxPayEvent) throws Exception {
    mView.onBackFromPay(wxPayEvent.getBackResult());
  }

  /**
   * Mutates each IdcBean in place and emits the whole list once, after the loop has finished. An
   * exception thrown in the loop ends the chain before anything is emitted.
   */
  public static ObservableSource<List<IdcBean>> buildOssUploadObservable(List<IdcBean> downloadBeanRes,
      GetStsAccountBean stsAccountBean) throws Exception {
    // One client is built from this response's endpoint and temporary key, secret and token. All
    // items in this call share it.
    OSSClient ossClient = new OSSClient(AppHolder.getApplication(), stsAccountBean.getEndpoint(),
        OssConfigUtil.getCredentialProvider(stsAccountBean.getAccesskey(),
            stsAccountBean.getAccesskeysecret(), stsAccountBean.getSecuritytoken()),
        OssConfigUtil.getClientConfiguration());
    for (int i = 0; i < downloadBeanRes.size(); i++) {
      // Each item gets a new generated name with a ".jpg" suffix under the response's file_dir. If
      // file_dir is "a/" and the name is "n", picPath is "a/n.jpg".
      String picName = PathProvider.newFileName();
      String picPath = stsAccountBean.getFile_dir() + picName;
      PutObjectRequest putObjectRequest =
          new PutObjectRequest(stsAccountBean.getBucketname(), picPath, downloadBeanRes.get(i).getPath());
      ossClient.putObject(putObjectRequest);
      String picUrl = stsAccountBean.getRes_base_url() + picPath;
      downloadBeanRes.get(i).setUrl(picUrl);
    }
    return Observable.just(downloadBeanRes);
  }

  public void cropAndSave(Context context, String filePath, PhotoSizeBean sizeBean) {
    mView.showLoadingDialog();
    addSubscribe(Observable.just(filePath)
        .flatMap(path -> saveCroppedPhoto(filePath, context, sizeBean, path))
        .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(mView) {
          @Override
          public void onNext(String path) {
            mView.dismissLoadingDialog();
            // An empty path is the failure marker from saveCroppedPhoto, where the source bitmap
            // could not be loaded.
            if (!TextUtils.isEmpty(path)) {
              mView.showPhotoUrl(path);
            } else {
              mView.showToast("保存失败");
            }
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            super.onError(e);
            mView.dismissLoadingDialog();
          }
        }));
  }

  private ObservableSource<String> saveCroppedPhoto(String url, Context context, PhotoSizeBean bean,
      String path) throws Exception {
    Bitmap bitmap = ImageUtils.getBitmap(url);
    if (bitmap != null) {
      // The bitmap is resized to the dimensions in bean and written at quality 100 to a new path
      // from PathProvider. Only the original bitmap is recycled.
      Bitmap sizedBitmap = BitmapUtils.resizeToPhotoSize(context, bitmap, bean);
      String bitmapPath = PathProvider.newFilePath();
      BitmapUtils.saveBitmap(sizedBitmap, bitmapPath, 100);
      BitmapUtils.recycle(bitmap);
      return Observable.just(bitmapPath);
    } else {
      // Returns an empty string rather than an error, so the subscriber's onNext handles the
      // failure.
      return Observable.just("");
    }
  }

  public void saveToAlbum(String url1, String url2, String folderPath) {
    mView.showLoadingDialog();
    // The emitter sends one String for each written file and then the Boolean true. onNext tells
    // them apart by type: strings go to scanMediaFile, and anything else ends the flow.
    addSubscribe(Observable.create(e -> writeImagesToAlbum(folderPath, url1, url2, e))
        .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Object>(mView) {

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            mView.dismissLoadingDialog();
            mView.showToast("保存相册失败");
          }

          @Override
          public void onNext(Object s) {
            if(s instanceof String) {
              mView.scanMediaFile((String) s);
            } else {
              mView.dismissLoadingDialog();
              mView.goToFinalPage();
            }
          }
        }));
  }

  private void writeListToAlbum(String folderPath, List<IdcBean> list,
      PhotoSizeBean sizeBean, ObservableEmitter e) throws Exception {
    // folderPath is used directly as a prefix for new file names, so it must end with a path
    // separator.
    FileUtils.createOrExistsDir(folderPath);
    for (int i = 0; i < list.size(); i++) {
      IdcBean data = list.get(i);
      String url = data.getPath();
      // Items whose path fails this check are skipped silently and produce no emission.
      if(FileUtils.isFileExists(url)) {
        //复制一份到目标目录
        String file = folderPath + PathProvider.newFileName();
        FileUtils.copy(url, file);
        // Each accepted item can emit two paths: the copied file, then a resized copy if the
        // bitmap loads. One item can therefore lead to two scanMediaFile calls.
        e.onNext(file);

        Bitmap bitmap = ImageUtils.getBitmap(url);
        if (bitmap != null) {
          file = folderPath + PathProvider.newFileName();
          // The resize uses the view's context, so the view must still be attached while this
          // runs.
          BitmapUtils.saveBitmap(BitmapUtils.resizeToPhotoSize(mView.getViewContext(), bitmap, sizeBean), file, 100);
          BitmapUtils.recycle(bitmap);
          e.onNext(file);
        }
      }
    }
    //发送 true 表示全部保存结束
    e.onNext(true);
    e.onComplete();
  }

  public static void writeImagesToAlbum(String folderPath, String url1, String url2, ObservableEmitter e)
      throws Exception {
    // Unlike writeListToAlbum, this writes only copies of the two given files and makes no resized
    // version.
    FileUtils.createOrExistsDir(folderPath);
    if(FileUtils.isFileExists(url1)){
      String file = folderPath + PathProvider.newFileName();
      FileUtils.copy(url1, file);
      e.onNext(file);
    }
    if(FileUtils.isFileExists(url2)){
      String file = folderPath + PathProvider.newFileName();
      FileUtils.copy(url2, file);
      e.onNext(file);
    }
    // The true marker is sent even when neither URL passed the check. In that case the view goes
    // straight to the final page without scanning anything.
    e.onNext(true);
    e.onComplete();
  }

  public void saveListToAlbum(List<IdcBean> list, String folderPath, PhotoSizeBean sizeBean) {
    mView.showLoadingDialog();
    // Shares the same String-then-true protocol as saveToAlbum, with the work done by
    // writeListToAlbum over a list of items.
    addSubscribe(Observable.create(e -> writeListToAlbum(folderPath, list, sizeBean, e))
        .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Object>(mView) {

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            mView.dismissLoadingDialog();
            mView.showToast("保存相册失败");
          }

          @Override
          public void onNext(Object s) {
            if(s instanceof String) {
              mView.scanMediaFile((String) s);
            } else {
              mView.dismissLoadingDialog();
              mView.goToFinalPage();
            }
          }
        }));
  }

}
