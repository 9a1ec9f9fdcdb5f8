package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.orderdetail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.scaner.R;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.create.PhotoColorAdapter;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.photofinal.IdPhotoFinalActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.picture.IdcOrdeDetailBean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ImmersiveUtil;
import storage.ColorCodes;
import storage.StorageConstants;

/**
 * Screen for one ID-photo order. It loads the order, downloads its photos in every background
 * colour, lets the user switch colours and saves all of them to the album.
 */
public class IdcOrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements IdcOrderDetailContract.View2, View.OnClickListener {
    public static String KEY_ID = "key_id";
    public String orderId;
    public List<IdcBean> idcBeans = new ArrayList<>();
    public IdcOrdeDetailBean orderDetail;
    public TextView tv_navigation_bar_center, tv_name, tv_status, tv_print_size, tv_px, tv_file_size, tv_fbl, tv_price, tv_btn_all;
    public ImageView iv_navigation_bar_left, iv_photo, iv_photox10;
    public LinearLayout ll_file_size;
    public ScrollView scroll_view;
    public TextView tv_bg_title;
    public RecyclerView rv_color;
    public LinearLayout ll_container_btn;
    public TextView tv_loading;
    public PhotoColorAdapter photoColorAdapter;

    @Override
    public void showOrderDetail(IdcOrdeDetailBean orderDetail) {
        this.orderDetail = orderDetail;
        PhotoSizeBean photoSizeBean = new PhotoSizeBean();
        photoSizeBean.setPixel_size(orderDetail.getPixel_size());
        // Download starts before the text fields are filled. The presenter's non-cancelable
        // loading dialog stays up until the photos arrive or either request fails.
        mPresenter.prepareImages(orderDetail.getPhoto_url(),
                photoSizeBean);
        tv_name.setText(orderDetail.getTitle());
        // Pay status codes: 2 is paid, 1 is unpaid, 3 is refunded. Any other value is shown as a
        // failed payment.
        if (orderDetail.getPay_status() == 2) {
            tv_status.setText("支付成功");
            tv_status.setTextColor(Color.parseColor("#10C37F"));
        } else if (orderDetail.getPay_status() == 1) {
            tv_status.setText("未支付");
            tv_status.setTextColor(getResources().getColor(R.color.red_F70101));
        } else if (orderDetail.getPay_status() == 3) {
            tv_status.setText("已退款");
            tv_status.setTextColor(getResources().getColor(R.color.red_F70101));
        } else {
            tv_status.setText("支付失败");
            tv_status.setTextColor(getResources().getColor(R.color.red_F70101));
        }
        tv_price.setText("¥" + orderDetail.getOrder_money());
        tv_print_size.setText(orderDetail.getPrint_size());
        tv_px.setText(orderDetail.getPixel_size());
        tv_file_size.setText(orderDetail.getFile_size());
        ll_file_size.setVisibility(
                TextUtils.isEmpty(orderDetail.getFile_size()) ? View.GONE : View.VISIBLE);
        tv_fbl.setText(orderDetail.getResolution());
    }

    @Override
    public void scanFile(String path) {
        // Asks the media scanner to index the copied file so it shows up in the gallery.
        mActivity.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(path))));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idc_detail;
    }

    /**
     * The launching intent must carry extras with KEY_ID. Without any extras, getExtras() returns
     * null and this line throws.
     */
    public final void getBundleData() {
        orderId = getIntent().getExtras().getString(KEY_ID);
    }

    @Override
    public void navigateToFinal() {
        // The final screen replaces this one, so Back does not return here.
        startActivity(IdPhotoFinalActivity.class);
        finish();
    }

    @Override
    public void initEventAndData() {
        // The adapter must exist before any photos arrive, because updateColorList writes into it.
        initRecyclerView();
        mPresenter.loadOrderDetail(orderId);
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        // orderId is read here, before initEventAndData passes it to loadOrderDetail.
        getBundleData();
        // Views are bound here; initRecyclerView later relies on rv_color being set.
        initView();
        tv_navigation_bar_center.setText("证件照详情");
    }

    public final void initView() {
        tv_navigation_bar_center = (TextView) findViewById(R.id.tv_navigation_bar_center);
        iv_navigation_bar_left = (ImageView) findViewById(R.id.iv_navigation_bar_left);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photox10 = (ImageView) findViewById(R.id.iv_photox10);
        tv_bg_title = (TextView) findViewById(R.id.tv_bg_title);
        rv_color = (RecyclerView) findViewById(R.id.rv_color);
        tv_print_size = (TextView) findViewById(R.id.tv_print_size);
        tv_px = (TextView) findViewById(R.id.tv_px);
        ll_file_size = (LinearLayout) findViewById(R.id.ll_file_size);
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
        tv_fbl = (TextView) findViewById(R.id.tv_fbl);
        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_container_btn = (LinearLayout) findViewById(R.id.ll_container_btn);
        tv_btn_all = (TextView) findViewById(R.id.tv_btn_all);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_btn_all).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // An already-assigned presenter is kept.
        if (mPresenter == null) {
            mPresenter = new OrderDetailPresenter();
        }
    }

    @Override
    public void showPhotos(List<IdcBean> photoColor) {
        tv_loading.setVisibility(View.GONE);
        this.idcBeans = photoColor;
        // Expects at least one photo, because index 0 is read. With a single photo there is
        // nothing to choose, so the colour picker is hidden.
        if (idcBeans.size() <= 1) {
            tv_bg_title.setVisibility(View.GONE);
            rv_color.setVisibility(View.GONE);
            Glide.with(this).load(idcBeans.get(0).getPath()).into(iv_photo);
            Glide.with(this).load(idcBeans.get(0).getX8path()).into(iv_photox10);
        } else {
            updateColorList(idcBeans);
        }
    }

    // Maps each photo's background color name to its swatch color, in list order
    public final void updateColorList(List<IdcBean> photoColor) {
        // Colour names outside these eight add no swatch. onItemChildClick indexes idcBeans by
        // swatch position, so the two line up only while every name is known.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < photoColor.size(); i++) {
            if (photoColor.get(i).getColor().equals("blue")) {
                list.add(ColorCodes.COLORS[0]);
            } else if (photoColor.get(i).getColor().equals("white")) {
                list.add(ColorCodes.COLORS[1]);
            } else if (photoColor.get(i).getColor().equals("red")) {
                list.add(ColorCodes.COLORS[2]);
            } else if (photoColor.get(i).getColor().equals("tint")) {
                list.add(ColorCodes.COLORS[3]);
            } else if (photoColor.get(i).getColor().equals("grey")) {
                list.add(ColorCodes.COLORS[4]);
            } else if (photoColor.get(i).getColor().equals("gradient")) {
                list.add(ColorCodes.COLORS[5]);
            } else if (photoColor.get(i).getColor().equals("dark_blue")) {
                list.add(ColorCodes.COLORS[6]);
            } else if (photoColor.get(i).getColor().equals("gray")) {
                list.add(ColorCodes.COLORS[7]);
            }
        }
        photoColorAdapter.setNewData(list);
        // Selects the first swatch to match the preview, which shows photo 0.
        photoColorAdapter.setSelectedPosition(0);
        Glide.with(this).load(photoColor.get(0).getPath()).into(iv_photo);
        Glide.with(this).load(photoColor.get(0).getX8path()).into(iv_photox10);
    }

    public final void initRecyclerView() {
        // Seven columns, so all eight possible swatches take two rows.
        rv_color.setLayoutManager(new GridLayoutManager(this, 7));
        photoColorAdapter = new PhotoColorAdapter();
        rv_color.setAdapter(photoColorAdapter);
        photoColorAdapter.setOnItemChildClickListener(
                (adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * position is a swatch position, used directly as an index into idcBeans.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        photoColorAdapter.setSelectedPosition(position);
        Glide.with(this).load(idcBeans.get(position).getPath()).into(iv_photo);
        Glide.with(this).load(idcBeans.get(position).getX8path()).into(iv_photox10);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, so a save is not started twice.
        if (isFastRepeatClick()) return;
        if (v.getId() == R.id.iv_navigation_bar_left) {
            this.finish();
        } else if (v.getId() == R.id.tv_btn_all) {
            if (orderDetail == null) return;
            PhotoSizeBean photoSizeBean = new PhotoSizeBean();
            // orderDetail is set only by showOrderDetail, so saving needs the detail request to
            // have succeeded first.
            photoSizeBean.setPixel_size(orderDetail.getPixel_size());
            mPresenter.saveToAlbum(idcBeans, StorageConstants.CAMERA_DIR,
                    photoSizeBean);
        }
    }
}
