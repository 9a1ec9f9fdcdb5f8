/*
 * Drives the screen where a chosen ID photo is shown with its size details and saved to the album.
 * The index, picture list and size spec come in through Intent extras as JSON. The presenter
 * supplies prices, the preview URL, order results and the save work. The user picks a pay type and
 * whether to include all photos, and the save button passes that choice to the presenter.
 * showPhotoInfo reads idcList and photoSize, so getBundleData (called from initToolbar) must have
 * run before initEventAndData.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.result;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.R;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.photofinal.IdPhotoFinalActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import dialog.MemberDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import storage.StorageConstants;

import util.ImmersiveUtil;
import utils.NumberFormatter;

public class IdPhotoResultActivity extends BaseActivity<IdPhotoResultPresenter> implements IdPhotoResultContract.View2, View.OnClickListener {

    /**
     * Intent extra keys: CUR_INDEX_KEY holds an int index, IDS_KEY a JSON list of IdcBean,
     * SIZE_KEY a JSON PhotoSizeBean.
     */
    public static final String CUR_INDEX_KEY = "key_pic_cur_index";
    public static final String SIZE_KEY = "key_pic_size";
    public static final String IDS_KEY = "key_pic_ids";

    public ImageView photoImage;
    public ImageView photoX10Image;
    public TextView  titleView;

    public TextView     printSizeText;
    public TextView     pixelSizeText;
    public LinearLayout fileSizeLayout;
    public TextView     fileSizeText;
    public TextView     resolutionText;
    public TextView     oldPriceText;
    public TextView     priceText;
    public TextView     saveButton;

    public LinearLayout allIdcLayout;
    public TextView     nameText;
    public TextView oldDiscountPriceText;
    public TextView discountPriceText;
    public ImageView allIdcIcon;

    public LinearLayout wechatLayout;
    public ImageView    wechatIcon;
    public LinearLayout alipayLayout;
    public ImageView    alipayIcon;

    public PhotoSizeBean      photoSize;
    public List<IdcBean>      idcList;
    public MemberDialog       exitDialog;
    /**
     * Index into idcList for the photo shown and cropped; it defaults to 0 when the extra is
     * absent.
     */
    public int                picIndex = 0;
    /**
     * Set to 1 by the WeChat row and 2 by the Alipay row, then sent as a string when an order is
     * made.
     */
    public int                payType  = 1;
    /* 是否在支付过程中 */
    public boolean            awaitingPayResult = false;
    /**
     * Toggled by the all-photos row; it picks both the goods id in makeOrder and the save path in
     * savePhoto.
     */
    public boolean                  allIdcSelected       = false;
    public TextView                 toolbarTitleView;
    /**
     * Holds the single-photo true price, the base for the add-on difference shown in
     * showPriceInfo.
     */
    public String                   oldPriceValue        = "0";
    public String                   priceValue           = "0";
    public String                   photoUrl             = "";
    /**
     * Set when an order is made and reused by refreshOrderDetail.
     */
    public String                   orderSn;
    public String                   currentPicPath       = "";
    public GoodListBean.GoodsPriceArrayBean singlePriceBean;
    public GoodListBean.GoodsPriceArrayBean allIdcPriceBean;
    public TextView                         pageTitleText;
    public ImageView                        navBackButton;
    public RelativeLayout                   navigationBar;

    /**
     * Lets the dialog listener reach the dialog through the activity instance.
     */
    public static MemberDialog getExitDialog(IdPhotoResultActivity activity) {
        return activity.exitDialog;
    }

    public Disposable subscription;

    @Override
    public void savePhoto() {
        // With all photos selected the whole list is saved with the size spec; otherwise only the
        // current path and the preview URL are used.
        if (allIdcSelected) {
            ((IdPhotoResultPresenter) mPresenter).saveListToAlbum(idcList, StorageConstants.CAMERA_DIR, photoSize);
        } else {
            mPresenter.saveToAlbum(currentPicPath, photoUrl, StorageConstants.CAMERA_DIR);
        }
    }

    @Override
    public void goToFinalPage() {
        if (SimplifyUtil.checkLogin()) {
//            已登录次数+1
            mPresenter.addUserAppNum(1);
        } else {
//            未登录处理次数+1
            SPUserAccountNumUtil.set("unlogin_pic_dispose_num", (int) SPUserAccountNumUtil.get("unlogin_pic_dispose_num", 0) + 1);
        }
        startActivity(IdPhotoFinalActivity.class);
        // finish() removes this page, so going back from the final page does not return here.
        finish();
    }

    @Override
    public void scanMediaFile(String filePath) {
//        通知图库扫描新文件
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        mActivity.sendBroadcast(scanIntent);
    }

    @Override
    public void refreshOrderDetail() {
        mPresenter.callbackGetOrderDetail(orderSn);
    }

    @Override
    public void makeOrder(List<IdcBean> idcList) {
        String goodsId = "";

        // The single-photo goods id is the default and is replaced when all photos are selected.
        // Both price beans must already have arrived through showGoodsInfo and showPriceInfo.
        goodsId = singlePriceBean.getGoods_id();
        if (allIdcSelected) {
            goodsId = allIdcPriceBean.getGoods_id();
        }

        // The pay type, the size code id and the JSON of the list are all passed as strings.
        mPresenter.makeOrderOfIdPhoto(goodsId, payType + "", String.valueOf(photoSize.getCode_id()), GsonUtils.toJson(idcList));
    }

    @Override
    public void onBackFromPay(int payResult) {
        // Pay status is queried only if a payment was started here and the result is 0. The flag
        // is cleared in every case, so a later return does not query again.
        if (awaitingPayResult) {
            if (payResult == 0) {
                mPresenter.queryPayStatus();
            }
        }
        awaitingPayResult = false;
    }

    @Override
    public void showGoodsInfo(GoodListBean bean) {
        // Only the first price entry is used, so the goods price array must not be empty.
        singlePriceBean = bean.getGoods_price_array().get(0);
        oldPriceValue = singlePriceBean.getGoods_true_price() + "";
//        设置原价
        oldPriceText.setText(singlePriceBean.getGoods_price());
        priceText.setText("¥" + singlePriceBean.getGoods_true_price());
//        定价隐藏
        priceText.setVisibility(View.INVISIBLE);
//        设置保存按钮文字
        saveButton.setText("保存证件照至相册");
        // The all-photos price is shown against this single price, so it is asked for now.
        mPresenter.requestPriceList();
    }

    @Override
    public void showPriceInfo(GoodListBean bean) {
        // A null bean leaves priceValue and the add-on text unchanged.
        if (null != bean) {
            allIdcPriceBean = bean.getGoods_price_array().get(0);
            priceValue = allIdcPriceBean.getGoods_true_price() + "";
//        设置原价
            oldDiscountPriceText.setText(allIdcPriceBean.getGoods_price());
            // The add-on shown is the all-photos price minus the single price. For "9.9" and "4.9"
            // it is 5.0, shown as "+¥" plus the formatted 5.0.
            float f = (Float.parseFloat(priceValue) - Float.parseFloat(oldPriceValue));
            discountPriceText.setText("+¥" + NumberFormatter.format(f));
        }
    }

    @Override
    public void showPhotoUrl(String photoUrl) {
        // Kept for savePhoto, which passes it with the current path.
        this.photoUrl = photoUrl;
        Glide.with(this).load(photoUrl).into(photoX10Image);
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void finishIfTarget(String target) {
        // The target string is compared with this class's simple name.
        if (target.equals(IdPhotoResultActivity.class.getSimpleName())) {
            finish();
        }
    }

    @Override
    public void onOrderMade(MakeOrderBean makeOrderBean, String payType) {
        orderSn = makeOrderBean.getOrder_sn();
        // The payType string comes from the presenter: "2" goes to startPayActivity and "1" to
        // openPayUrl. Any other value only stores orderSn.
        if (payType.equals("2")) {
            startPayActivity(this, makeOrderBean.getUrl());
        } else if (payType.equals("1")) {
            openPayUrl(makeOrderBean.getUrl());
        }
    }

    @Override
    public void onUserDetail(UserDetailBean userDetailBean) {

    }

    @Override
    public void onOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {

    }

    @Override
    public void inject() {
        // A presenter already set is kept.
        if (mPresenter == null) {
            mPresenter = new IdPhotoResultPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_photo_result;
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadInitialData();
        showPhotoInfo();
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        // The views must be bound before the title is set and before any data is shown.
        initView();
        titleView.setText("保存证件照");
        getBundleData();
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Extras must be present, IDS_KEY must decode to a list, and picIndex must be inside it,
        // or the lookup below fails.
        picIndex = bundle.getInt(CUR_INDEX_KEY, 0);
        String ids = bundle.getString(IDS_KEY);
        String size = bundle.getString(SIZE_KEY);
        idcList = GsonUtils.fromJson(ids, GsonUtils.getListType(IdcBean.class));
        photoSize = GsonUtils.fromJson(size, GsonUtils.getType(PhotoSizeBean.class));
        currentPicPath = idcList.get(picIndex).getPath();
    }

    public final void initView() {
        navBackButton = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_title);
        // titleView, toolbarTitleView and pageTitleText are the same tv_title view, so
        // showPhotoInfo later replaces the title set in initToolbar with photoSize's title.
        toolbarTitleView = findViewById(R.id.tv_title);
        navigationBar = findViewById(R.id.rl_navigation_bar);
        pageTitleText = findViewById(R.id.tv_title);
        photoImage = findViewById(R.id.iv_photo);
        photoX10Image = findViewById(R.id.iv_photox10);

        printSizeText = findViewById(R.id.tv_print_size);
        pixelSizeText = findViewById(R.id.tv_px);
        fileSizeLayout = findViewById(R.id.ll_file_size);
        fileSizeText = findViewById(R.id.tv_file_size);
        resolutionText = findViewById(R.id.tv_fbl);
        oldPriceText = findViewById(R.id.tv_old_price);
        priceText = findViewById(R.id.tv_price);

        allIdcLayout = findViewById(R.id.ll_container_all_idc);
        nameText = findViewById(R.id.tv_name_2);
        oldDiscountPriceText = findViewById(R.id.tv_old_price2);
        discountPriceText = findViewById(R.id.tv_price2);
        allIdcIcon = findViewById(R.id.iv_all_idc);

        wechatLayout = findViewById(R.id.ll_wx);
        wechatIcon = findViewById(R.id.iv_wx);
        alipayLayout = findViewById(R.id.ll_ali);
        alipayIcon = findViewById(R.id.iv_ali);

        saveButton = findViewById(R.id.tv_save);

        // All clickable rows share onClick, which branches on the view id.
        navBackButton.setOnClickListener(this);
        allIdcLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void showPhotoInfo() {
        // setFlags replaces every paint flag, so anti-aliasing is turned back on after the
        // strike-through is set.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);

        oldDiscountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldDiscountPriceText.getPaint().setAntiAlias(true);

        // The presenter crops and saves from the original path, while Glide shows that same
        // original path in photoImage.
        mPresenter.cropAndSave(mActivity, idcList.get(picIndex).getPath(), photoSize);
        Glide.with(this).load(idcList.get(picIndex).getPath()).into(photoImage);

        printSizeText.setText(photoSize.getPrint_size());
        pixelSizeText.setText(photoSize.getPixel_size());
        fileSizeText.setText(photoSize.getFile_size());
        // The file-size row is hidden when the spec gives no file size.
        fileSizeLayout.setVisibility(TextUtils.isEmpty(photoSize.getFile_size()) ? View.GONE : View.VISIBLE);
        resolutionText.setText(photoSize.getResolution());
        pageTitleText.setText(photoSize.getTitle());
    }

    /**
     * Marks a payment as pending, then splits "k=v&k=v" pairs into a map; for "a=1&b=2" the map is
     * {a=1, b=2}. Items with an empty key are skipped. Every other item must contain "=", and the
     * text after its first "=" is the value.
     */
    public final void openPayUrl(String orderInfo) {
        awaitingPayResult = true;
        String[] infos = orderInfo.split("&");
        HashMap<String, String> payInfo = new HashMap<>();
        for (int i = 0; i < infos.length; i++) {
            String item = infos[i];
            String[] keyValueItem = item.split("=", 2);
            if (!TextUtils.isEmpty(keyValueItem[0])) {
                payInfo.put(keyValueItem[0], keyValueItem[1]);
            }
        }
        payInfo.size();
    }

    public void startPayActivity(Activity activity, String orderInfo) {
    }

    public final void showExitDialog() {
        // The dialog is built once and reused, while the listener is set again on each show.
        if (exitDialog == null) {
            exitDialog = new MemberDialog(mActivity, "照片还未保存，确认退出吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                getExitDialog(IdPhotoResultActivity.this).dismiss();
                IdPhotoResultActivity.this.finish();
            }

            @Override
            public void onCancel() {
                getExitDialog(IdPhotoResultActivity.this).dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
//            返回
            showExitDialog();
        } else if (id == R.id.ll_wx) {
//            微信
            payType = 1;
            // The two pay rows act as a radio pair: selecting one marks its icon checked and the
            // other unchecked.
            wechatIcon.setImageResource(R.mipmap.i_file_item_checked);
            alipayIcon.setImageResource(R.mipmap.i_file_item_unchecked);
        } else if (id == R.id.ll_ali) {
//            支付宝
            payType = 2;
            alipayIcon.setImageResource(R.mipmap.i_file_item_checked);
            wechatIcon.setImageResource(R.mipmap.i_file_item_unchecked);
        } else if (id == R.id.ll_container_all_idc) {
//            保存所有证件照
            if (allIdcSelected) {
                allIdcIcon.setImageResource(R.mipmap.i_file_item_unchecked);
                allIdcSelected = false;
            } else {
                allIdcIcon.setImageResource(R.mipmap.i_file_item_checked);
                allIdcSelected = true;
            }
        } else if (id == R.id.tv_save) {
//            保存
            savePhoto();
        }
    }

    /**
     * 拦截物理返回按键
     *
     * @param keyCode :物理返回键keyCode为 KeyEvent.KEYCODE_BACK
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下按键时
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the back key, so the page closes only through the dialog's
            // confirm.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        disposeSubscription();
        super.onDestroy();
    }

}
