/*
 * Declares the server's endpoints for Retrofit: each method maps to a POST on a path relative to
 * the base URL, and its @Field parameters go out as form fields. DataManager builds the
 * implementation and wraps every method, sometimes adding fixed arguments such as order kinds or
 * config keys. Each call returns a cold Observable of a BaseResponse, so the request is only sent
 * on subscription. RxUtils.handleResult then unwraps the data.
 */
package cn.misatix.data.http.core.http;

import java.util.List;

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
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's API: every call is a form POST answered with a BaseResponse.
 */
public interface ApiService {

    /**
     * page and size travel as strings. DataManager sends page "1" and size "100" when asking by
     * type, and sends an empty type when paging.
     */
    @FormUrlEncoded
    @POST("api/goods/list")
    Observable<BaseResponse<GoodListBean>> goodsList(@Field("type") String type, @Field("page") String page, @Field("size") String size);

    /**
     * The data type is Object, so Gson parses whatever JSON the key maps to into generic maps,
     * lists, strings or numbers.
     */
    @FormUrlEncoded
    @POST("api/config/get")
    Observable<BaseResponse<Object>> getConfig(@Field("key") String key);

    @FormUrlEncoded
    @POST("api/config/business")
    Observable<BaseResponse<CommonListBean>> getBusinessConfig(@Field("key") String key);

    @FormUrlEncoded
    @POST("api/config/business_list")
    Observable<BaseResponse<BussinessConfigBean>> businessConfigList(@Field("key") String key);

    @FormUrlEncoded
    @POST("api/config/text")
    Observable<BaseResponse<TextConfigBean>> textConfigList(@Field("key") String key);

    /**
     * The data must be a JSON array; any other shape makes Gson parsing fail and the Observable
     * ends with an error.
     */
    @FormUrlEncoded
    @POST("api/ad/list")
    Observable<BaseResponse<List<GetAdBean>>> getAd(@Field("position") String position);

    @FormUrlEncoded
    @POST("api/engineer/list")
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList(@Field("contact_type") String contactType, @Field("type") String type);

    @POST("api/recovery/page_status")
    Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus();

    @FormUrlEncoded
    @POST("api/oss/sts")
    Observable<BaseResponse<GetStsAccountBean>> getStsAccount(@Field("type") String type);

    @POST("api/user/detail")
    Observable<BaseResponse<UserDetailBean>> userDetail();

    /**
     * Signs in with a phone number and an order number, and answers with the same UserDetailBean
     * as userDetail.
     */
    @FormUrlEncoded
    @POST("api/user/login_by_order")
    Observable<BaseResponse<UserDetailBean>> pcLogin(@Field("phone") String phone, @Field("order_sn") String orderSn);

    /**
     * num is an int and is sent as its decimal text, like every non-String field.
     */
    @FormUrlEncoded
    @POST("api/user/add_app_num")
    Observable<BaseResponse<AddUserAppNum1Bean>> addUserAppNum1(@Field("app_id") String appId, @Field("num") int num);

    @FormUrlEncoded
    @POST("api/feedback/add")
    Observable<BaseResponse<Object>> feedBackAdd(@Field("content") String content, @Field("type") String type);

    /**
     * One endpoint serves every order kind; DataManager passes "vip", "coder" or "idphoto". An
     * empty string is still sent as an empty field, whereas Retrofit leaves out a field whose
     * value is null.
     */
    @FormUrlEncoded
    @POST("api/order/make")
    Observable<BaseResponse<MakeOrderBean>> makeOrder(@Field("kind") String kind, @Field("goods_id") String goodsId, @Field("pay_type") String payType,
                                                @Field("pic_url") String picUrl, @Field("pay_ext") String payExt);

    @FormUrlEncoded
    @POST("api/order/detail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> getOrderDetail(@Field("order_sn") String orderSn);

    @FormUrlEncoded
    @POST("api/order/idphoto_detail")
    Observable<BaseResponse<IdcOrdeDetailBean>> getOrderCumSpecificationDetail(@Field("order_id") String orderId);

    /**
     * There are eleven string fields in this order. DataManager.makeOrderOfRecovery passes its
     * arguments through in the same order, so reordering either signature swaps values without any
     * error.
     */
    @FormUrlEncoded
    @POST("api/recovery/make")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(@Field("order_type") String orderType, @Field("recover_type") String recoverType,
                                                                @Field("user_phone_number") String phone, @Field("user_qq_number") String qq,
                                                                @Field("user_wechat_number") String wechat, @Field("user_equipment_info") String equipmentInfo,
                                                                @Field("user_check_result") String checkResult, @Field("user_remark") String remark,
                                                                @Field("goods_id") String goodsId, @Field("pay_type") String payType,
                                                                @Field("is_urgent") String isUrgent);

    /**
     * Here page and size are ints, unlike the string paging of goodsList.
     */
    @FormUrlEncoded
    @POST("api/recovery/list")
    Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(@Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/recovery/detail")
    Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(@Field("id") int id);

    @FormUrlEncoded
    @POST("api/recovery/delete")
    Observable<BaseResponse<Object>> delRecoveryOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/recovery/comment")
    Observable<BaseResponse<Object>> commentRecoveryOrder(@Field("id") int id, @Field("comment") String comment);

    /**
     * type is an int account kind; the profile fields are strings taken from the third-party
     * sign-in.
     */
    @FormUrlEncoded
    @POST("api/user/login_third")
    Observable<BaseResponse<UserDetailBean>> loginWithThird(@Field("type") int type, @Field("name") String name, @Field("gender") String gender,
                                                      @Field("iconurl") String iconurl, @Field("province") String province, @Field("city") String city,
                                                      @Field("openid") String openid, @Field("unionid") String unionid);

    @POST("api/user/delete")
    Observable<BaseResponse<Object>> delUser();

    /**
     * The data is a bare integer. If the server sends no data it stays null, and handleResult then
     * ends the stream with a ServerException even when the status is 1.
     */
    @POST("api/feedback/unread_count")
    Observable<BaseResponse<Integer>> userUnreadFeedbackCount();

    @POST("api/order/purchase_history")
    Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistory();

    @POST("api/user/experience_vip")
    Observable<BaseResponse<String>> receiveExperienceVip();

    @FormUrlEncoded
    @POST("api/app/soft_update")
    Observable<BaseResponse<SoftUpdateBean>> softUpdate(@Field("version_code") int versionCode);

    /**
     * The answers are raw Gson JsonObjects, which callers read key by key.
     */
    @POST("api/config/common_list")
    Observable<BaseResponse<List<JsonObject>>> getCommonList();

    @FormUrlEncoded
    @POST("api/config/type_list")
    Observable<BaseResponse<List<JsonObject>>> getConfigByType(@Field("type") int type);

    @POST("api/config/scan_path")
    Observable<BaseResponse<ScanFilePathBean>> getScanFilePath();

    @POST("api/config/scan_free_num")
    Observable<BaseResponse<ScanFreeUseNumBean>> getScanFreeUseNum();

    @POST("api/ad/time_period")
    Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdTimePeriodConfig();

    @POST("api/user/app_num_list")
    Observable<BaseResponse<List<AddUserAppNum1Bean>>> getUserAccountNumList();

    @FormUrlEncoded
    @POST("api/user/check_standard")
    Observable<BaseResponse<CheckStandardBean>> checkStandard(@Field("standard_id") String standardId);

    /**
     * image carries the whole photo as base64 text in the form body. That makes the body about a
     * third larger than the photo: a 300 KB JPEG becomes about 400 KB of text, before form
     * escaping of '+', '/' and '='.
     */
    @FormUrlEncoded
    @POST("api/pic/dispose")
    Observable<BaseResponse<String>> picDispose(@Field("type") int type, @Field("image") String image);
}
