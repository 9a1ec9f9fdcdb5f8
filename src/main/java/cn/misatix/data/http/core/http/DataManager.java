/*
 * Wraps ApiService in a singleton that is built lazily and rebuilt whenever the server-address
 * property changes. The constructor sets up one OkHttp client with fixed timeouts and with an
 * interceptor that stamps the token and channel headers on each request. Retrofit then generates
 * the ApiService from it. The public methods only forward to the API, some filling in fixed
 * arguments such as order kinds, config keys or paging. None of them subscribes, so nothing is
 * sent until a caller subscribes, usually through the transformers in RxUtils.
 */
package cn.misatix.data.http.core.http;

import com.blankj.utilcode.util.AppUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.oss.GetStsAccountBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNum1Bean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.bean.other.RecoverStatusBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.bean.picture.IdcOrdeDetailBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import com.google.gson.JsonObject;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of its server. The server's address is the setting app.server.url (a system
 * property), by default this machine; each request carries the signed-in user's token and the
 * app's channel.
 */
public class DataManager {

    /**
     * It is public so that other code can set the property under the same key that getInstance
     * reads.
     */
    public static final String SERVER_URL_PROPERTY = "app.server.url";
    /**
     * The trailing slash is required: Retrofit rejects a base URL whose path does not end in '/',
     * and the relative paths in ApiService are appended after it. The same holds for any value set
     * in the property; without the slash the constructor throws IllegalArgumentException.
     */
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";

    /**
     * Guarded by the class lock of getInstance. The field is not volatile, and it is read only
     * inside that synchronized method.
     */
    private static DataManager instance;
    /**
     * Kept only to compare against the property on each getInstance call.
     */
    private final String baseUrl;
    private final ApiService api;

    private DataManager(String baseUrl) {
        this.baseUrl = baseUrl;
        // A connect may take up to 10 s and each read up to 20 s. A timeout surfaces as an
        // IOException, which BaseObserver reports as a network failure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token and channel are read on every request, not once. Signing in or
                    // out, or setting the channel, therefore takes effect on the next call without
                    // rebuilding the client. With no token stored, the header is sent with an
                    // empty value rather than left out.
                    Request.Builder request = chain.request().newBuilder()
                            .header("token", SPUserUitl.get("token", ""))
                            .header("channel", HttpDataChannelUtil.getChannel());
                    return chain.proceed(request.build());
                })
                .build();
        // Gson turns each JSON body into the BaseResponse type of its method. The RxJava2 adapter
        // makes each call a cold Observable that runs the request on the subscribing thread, and a
        // non-2xx HTTP status arrives as an HttpException.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /** The client of the server the setting names now. */
    public static synchronized DataManager getInstance() {
        // The property is read on every call, so changing it at run time takes effect on the next
        // getInstance.
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        // Example: the first call, with no property set, builds a client for the default address.
        // After the property is set to another address, the next call finds the URLs differ and
        // replaces the instance. Callers still holding the old instance keep using the old
        // address.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new DataManager(url);
        }
        return instance;
    }

    public Observable<BaseResponse<GoodListBean>> goodsList(String type) {
        // Always asks for the first page with up to 100 goods, filtered by type.
        return api.goodsList(type, "1", "100");
    }

    public Observable<BaseResponse<GoodListBean>> goodsList(String page, String size) {
        // Pages over all types by sending type as an empty string.
        return api.goodsList("", page, size);
    }

    public Observable<BaseResponse<Object>> getConfig(String key) {
        return api.getConfig(key);
    }

    /** The recovery pages' settings. */
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig() {
        // Both config getters hit the same endpoint and differ only in the fixed key.
        return api.getBusinessConfig("recover_page_config");
    }

    /** The questions of the recovery check. */
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig1() {
        return api.getBusinessConfig("recover_page_check_config");
    }

    public Observable<BaseResponse<BussinessConfigBean>> businessConfigList(String key) {
        return api.businessConfigList(key);
    }

    public Observable<BaseResponse<TextConfigBean>> textConfigList(String key) {
        return api.textConfigList(key);
    }

    public Observable<BaseResponse<List<GetAdBean>>> getAd(String position) {
        return api.getAd(position);
    }

    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList() {
        // Sends both filters empty. The overload below sends the contact type as decimal text, so
        // 2 becomes "2".
        return api.getEngineerList("", "");
    }

    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList(int contactType, String type) {
        return api.getEngineerList(String.valueOf(contactType), type);
    }

    public Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus() {
        return api.getUserRecoveryPageStatus();
    }

    public Observable<BaseResponse<GetStsAccountBean>> getStsAccount(String type) {
        return api.getStsAccount(type);
    }

    public Observable<BaseResponse<GetStsAccountBean>> getStsAccountOfUnlogin(String type) {
        // Sends the same request as getStsAccount; when signed out, it goes with an empty token
        // header.
        return api.getStsAccount(type);
    }

    public Observable<BaseResponse<UserDetailBean>> userDetail() {
        return api.userDetail();
    }

    public Observable<BaseResponse<UserDetailBean>> pcUserDetail() {
        // Sends the same request as userDetail.
        return api.userDetail();
    }

    public Observable<BaseResponse<UserDetailBean>> pcLogin(String phone, String orderSn) {
        return api.pcLogin(phone, orderSn);
    }

    public Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(String appId, int num) {
        return api.addUserAppNum1(appId, num);
    }

    public Observable<BaseResponse<Object>> feedBackAdd(String content, String type) {
        return api.feedBackAdd(content, type);
    }

    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(String goodsId, String payType) {
        // The three plain order makers send an empty pic_url and pay_ext and differ only in kind.
        // pcMakeOrder sends the same kind as this one.
        return api.makeOrder("vip", goodsId, payType, "", "");
    }

    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(String goodsId, String payType) {
        return api.makeOrder("coder", goodsId, payType, "", "");
    }

    public Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(String goodsId, String payType) {
        return api.makeOrder("vip", goodsId, payType, "", "");
    }

    /** An ID-photo order: the photo's size model, the uploaded photos' URLs and the pay extras. */
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfIdPhoto(String modelId, String picUrl, String payType, String payExt) {
        // modelId goes in the goods_id field.
        return api.makeOrder("idphoto", modelId, payType, picUrl, payExt);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(String orderSn) {
        // callbackGetOrderDetail, its numbered and lowercase variants and pcGetOrderDetail all
        // send the same order-detail request.
        return api.getOrderDetail(orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(String orderSn) {
        return api.getOrderDetail(orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailIdPhoto(String orderSn) {
        return api.getOrderDetail(orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(String orderSn) {
        return api.getOrderDetail(orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(String orderSn) {
        return api.getOrderDetail(orderSn);
    }

    public Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(String orderId) {
        return api.getOrderCumSpecificationDetail(orderId);
    }

    /** A recovery order ("2": paid recovery, "3": check); the fields are the user's answers. */
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(String orderType, String recoverType, String phone, String qq,
                                                                       String wechat, String equipmentInfo, String checkResult,
                                                                       String remark, String goodsId, String payType, String isUrgent) {
        // Forwards the eleven strings by position, so this parameter order must match ApiService's
        // or the fields swap values without any error.
        return api.makeOrderOfRecovery(orderType, recoverType, phone, qq, wechat, equipmentInfo, checkResult, remark, goodsId, payType, isUrgent);
    }

    public Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(int page, int size) {
        // page and size are forwarded unchecked; zero or negative values reach the server as they
        // are.
        return api.getRecoveryOrderList(page, size);
    }

    public Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(int id) {
        return api.getRecoveryOrderDetail(id);
    }

    public Observable<BaseResponse<Object>> delRecoveryOrder(String id) {
        return api.delRecoveryOrder(id);
    }

    public Observable<BaseResponse<Object>> commentRecoveryOrder(int id, String comment) {
        return api.commentRecoveryOrder(id, comment);
    }

    public Observable<BaseResponse<GoodListBean>> pcGoodsList(String type) {
        // Sends the same request as goodsList(type): the first page, with up to 100 goods.
        return api.goodsList(type, "1", "100");
    }

    /** Signs in with a WeChat (type 2) or QQ (type 1) account; the answer carries the token. */
    public Observable<BaseResponse<UserDetailBean>> loginWithThird(int type, String name, String gender, String iconurl,
                                                                   String province, String city, String openid, String unionid) {
        return api.loginWithThird(type, name, gender, iconurl, province, city, openid, unionid);
    }

    public Observable<BaseResponse<Object>> delUser() {
        return api.delUser();
    }

    public Observable<BaseResponse<Integer>> userUnreadFeedbackCount() {
        return api.userUnreadFeedbackCount();
    }

    /** Recent VIP purchases, for the VIP page's marquee. */
    public Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistory() {
        return api.getPurchaseHistory();
    }

    /** A trial VIP for praising the app; the answer is the praise text to copy. */
    public Observable<BaseResponse<String>> receiveExperienceVip() {
        return api.receiveExperienceVip();
    }

    /** Whether a newer version than this app's is out (status 2 to 5) and what it brings. */
    public Observable<BaseResponse<SoftUpdateBean>> softUpdate() {
        // The installed app's version code is read through AppUtils each time this is called.
        return api.softUpdate(AppUtils.getAppVersionCode());
    }

    /** The app-wide settings, each {config_key, config_value}. */
    public Observable<BaseResponse<List<JsonObject>>> getCommonList() {
        return api.getCommonList();
    }

    /** The settings of a group (2: the pages' customer-service entries), as getCommonList. */
    public Observable<BaseResponse<List<JsonObject>>> getConfigByType(int type) {
        return api.getConfigByType(type);
    }

    public Observable<BaseResponse<ScanFilePathBean>> getScanFilePath() {
        return api.getScanFilePath();
    }

    public Observable<BaseResponse<ScanFreeUseNumBean>> getScanFreeUseNum() {
        return api.getScanFreeUseNum();
    }

    public Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdTimePeriodConfig() {
        return api.getAdTimePeriodConfig();
    }

    /** The signed-in user's use count of each app function. */
    public Observable<BaseResponse<List<AddUserAppNum1Bean>>> getUserAccountNumList() {
        return api.getUserAccountNumList();
    }

    /** Whether the user may use a function (its standard id), with the texts of the dialog about it. */
    public Observable<BaseResponse<CheckStandardBean>> checkStandard(String standardId) {
        return api.checkStandard(standardId);
    }

    /** A photo (base64 JPEG) repaired (type 1) or coloured (type 2) by the server; the answer is the result's address. */
    public Observable<BaseResponse<String>> picDispose(int type, String image) {
        // The answer's data is a string; if the server sends none, handleResult ends the stream
        // with an error.
        return api.picDispose(type, image);
    }
}
