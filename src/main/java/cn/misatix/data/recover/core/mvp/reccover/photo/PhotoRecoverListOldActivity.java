/*
 * Scans storage folders for images, shows the growing result in a selectable grid, and then lets
 * the user filter, export or recover, share, or delete the chosen images. Start-up reads the
 * intent extras, builds the views, and registers a forever-observer on an image-scan view model.
 * Once the presenter confirms storage permission, the scan paths are set and the scan starts; each
 * state the view model publishes then updates progress, counts and animations. Filter checkboxes
 * in a side drawer pass sort, time, size, format and source values to the presenter, whose
 * callbacks drive the grid and a chain of confirmation, sharing and membership dialogs. Leaving
 * always goes through an exit confirmation that detaches the observer and stops the scan.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.app.general.module.mvp.feedback.FeedbackDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.belvotor.data.recovery.ui.check.CheckDetailActivity;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;

import basecore.AppHolder;

import bus.RxBus;

import listener.ViewClickListener;

import util.ColorUtil;

import cn.misatix.data.http.core.utils.DateUtil;

import dialog.SignUtil;
import dialog.PraiseDialog;
import dialog.GuideDialog;
import dialog.MemberDialog;
import dialog.RatingDialog;
import dialog.ZipExportDialog;

import guide.GuideHelper;

import helper.TimeFormatUtil;
import helper.RecoverSuccessHelper;

import listener.ScanPageListener;

import picker.TimePickerBuilder;

import popup.ImageGuidePopup;
import popup.ZipNameDialog;
import popup.ScanResultPopup;

import util.FileTypeUtils;
import util.ImmersiveUtil;

import config.AppConfig;
import config.ConfigUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view, the adapter's item listener, and the single checked-change and
 * click listener for every filter box and button. All of that input is routed through
 * onCheckedChanged and onClick by view id.
 */
public class PhotoRecoverListOldActivity extends BaseServiceActivity<AppController>
        implements ChatGroupContract.GroupListView, ScanPageListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * View references are assigned in initView and dialog references on first use. Until then they
     * are null, so any method that touches them relies on initView having already run.
     */
    public CheckBox ck_size_1m;
    public TextView tv_picNum;
    public ImageRecoverAnim2Adapter adapter;
    public CheckBox ck_size_over_1m;
    public LinearLayout ll_recover2;
    public CheckBox ck_format_all;
    public LinearLayout ll_container_empty;
    public CheckBox ck_format_jpg;
    public TextView tv_recover2;
    public TextView tv_selec_num2;
    public RatingDialog ratingDialog;
    public ProgressBar progressBar;
    public PraiseDialog permissionDialog;
    public ImageView scrollbar;
    public FeedbackDialog feedbackDialog;
    public LinearLayout ll_show_gallery;
    public MemberDialog recoverConfirmDialog;
    public LinearLayout ll_setting;
    public GuideDialog guideDialog;
    public DrawerLayout drawerLayout;
    public SignUtil adFreeDialog;
    public TextView tv_share;
    public MemberDialog exitConfirmDialog;
    public TextView tv_delete;
    public ScanResultPopup scanResultPopup;
    public LinearLayout ll_hit;
    public MemberDialog deleteConfirmDialog;
    public TextView tv_free_num_hit;
    public ZipExportDialog zipExportDialog;
    public TextView tv_go_vip;
    public Dialog filterDialog;
    public ImageView iv_h_service;
    public MemberDialog rescanConfirmDialog;
    /**
     * Read from key_source_type, defaulting to 2. It is used only at exit, to choose which
     * ShowAdEvent location is posted: one for 1, one for 3, and a third for anything else.
     */
    public int sourceType;
    public ShareWaySelecPopup shareWayPopup;
    public ZipNameDialog exportFormatDialog;
    public LinearLayout ll_delete;
    /**
     * Controls whether the source filter row ll_form is shown. It defaults to true whenever a
     * bundle is present.
     */
    public boolean showFrom;
    public ImageGuidePopup imageGuidePopup;
    /**
     * Number of leading grid positions treated as free; onImageClick sends position < freeNum to
     * the preview. It is zeroed while a sort, time, size or source filter is active, and reread
     * from the intent when all of them are back at their defaults.
     */
    public int freeNum;
    public ImageView iv_bottom_share;
    public TextView tv_endtime;
    public ImageView iv_bottom_delete;
    public AppBarLayout appBarLayout;
    public LottieAnimationView lottieScan;
    public LottieAnimationView lottieScanFinish;
    public ImageView iv_show_gallery;
    public TextView tv_filter;
    public CheckBox ck_from_all;
    public CheckBox ck_from_wx;
    public LinearLayout ll_time;
    public CheckBox ck_from_qq;
    public LinearLayout ll_form;
    public CheckBox ck_from_other;
    public ImageView iv_search;
    public CheckBox ck_from_cache;
    public TextView tv_scan_status;
    public CheckBox ck_sort;
    public TextView tv_progress;
    /**
     * Raw Y of the last touch that actually moved the scrollbar. Moves under the threshold leave
     * it unchanged, so small moves add up until they cross it.
     */
    public float lastTouchY;
    public CheckBox ck_l2s;
    public RelativeLayout rl_toolbar;
    public long lastScanTime;
    public CheckBox ck_s2l;
    public LinearLayout ll_top_bottom;
    /**
     * The last count passed to updateSelectionUi. The delete confirmation text uses this value.
     */
    public int selectNum;
    public CheckBox ck_time_l2s;
    public RecyclerView recyclerView;
    public CheckBox ck_time_s2l;
    public ImageView iv_navback;
    public CheckBox ck_time_all;
    public TextView tv_title;
    public CheckBox ck_time_7;
    public TextView tv_right;
    public CheckBox ck_time_30;
    public TextView tv_picNum1;
    public CheckBox ck_time_over_30;
    public CheckBox ck_format_png;
    public TextView tv_starttime;
    public LinearLayout ll_recover;
    public CheckBox ck_time_diy;
    public TextView tv_recover;
    public CheckBox ck_size_all;
    public TextView tv_selec_num;
    public Observer<ImageScan> scanObserver;
    public CheckBox ck_size_10k;
    public TextView tv_rescan;
    public ImageScanViewModel scanViewModel;
    public CheckBox ck_size_100k;
    public TextView tv_progress2;
    public ViewModelProvider viewModelProvider;
    /**
     * Stays 1 only when the intent has no extras; getBundleData otherwise falls back to 0, which
     * also switches actionText to the recover label. The value is passed to recoverImages and to
     * the preview screen.
     */
    public int dataType = 1;
    /**
     * Verb spliced into button labels, toasts and dialog text. It changes only in getBundleData,
     * which runs before initView first uses it.
     */
    public String actionText = "导出";
    public boolean isStatusDark = false;
    /**
     * Folders handed to the presenter and the view model. An empty or null list is replaced by the
     * external storage root at permission time.
     */
    public List<String> paths = new ArrayList<>();
    /**
     * Each list holds the checkboxes of one filter row, and selectSingle makes each row behave as
     * a radio group. The lists are filled in initView.
     */
    public List<CheckBox> fromBoxes = new ArrayList<>();
    public List<CheckBox> sortBoxes = new ArrayList<>();
    public List<CheckBox> timeBoxes = new ArrayList<>();
    public List<CheckBox> sizeBoxes = new ArrayList<>();
    public List<CheckBox> formatBoxes = new ArrayList<>();
    /**
     * Time window in epoch milliseconds sent to filterImages. The defaults cover everything up to
     * construction time; endTime is refreshed whenever the drawer opens with the all-time box
     * checked.
     */
    public long startTime = 0L;
    public long endTime = System.currentTimeMillis();
    /**
     * Size window in bytes. maxSize is -1 for both the all-sizes box and the over-1-MiB box, so on
     * this screen it marks an open upper end.
     */
    public long minSize = 0L;
    public long maxSize = -1L;
    /**
     * This flag and filterEnabled are never reassigned here; both are passed unchanged to
     * filterImages.
     */
    public boolean filterIncludeAll = true;
    // -1 default order, 0/1 size order, 2/3 time order
    public int sortType = -1;
    /**
     * Holds either the all label or an extension string, jpg or png.
     */
    public String formatType = "全部";
    // 0 all, 1 wx, 2 qq, 3 other, 4 cache
    public int sourceFilter = 0;
    /**
     * Applied to tv_title only when it is non-empty, so the layout's own title stays otherwise.
     */
    public String title = null;
    public boolean filterEnabled = true;
    public String scanFinishTitle = "扫描完成，共扫描到";
    public String scanFinishTip = "如果您的照片较多，可点击右上角【筛选】按钮查找.";
    /**
     * Tracks whether ll_top_bottom is visible, so the offset listener changes visibility only when
     * it crosses the threshold.
     */
    public boolean isTopBarShown = false;
    /**
     * Total set by onTotalCounted. While it is 0, the CHANGE handler skips the progress views
     * because the percentage would divide by zero.
     */
    public int totalCount = 0;
    /**
     * Decides what tv_right does. While false it stops the scan; once true it toggles select-all.
     */
    public boolean isScanStopped = false;
    public boolean isAllSelected = false;
    /**
     * Starts as the adapter's initial empty list. Every CHANGE event repoints it at the view
     * model's current image list.
     */
    public List<ImageInfo> imageList = new ArrayList<>();
    public boolean isDraggingScrollbar = false;
    /**
     * The default 3 survives only when the intent has no extras. It is handed to the view model
     * before initScan.
     */
    public int fileType = 3;
    /**
     * Tag of the action the user last tapped, used to look up VIP URLs and to build the guide
     * dialog. onClick resets it before each checkOperation so later dialogs match that action.
     */
    public String guideTag = "引导弹框_照片查找列表_导出";
    public boolean isTimeAll = true;

    /**
     * Packs the extras that getBundleData reads, under the same keys. With no key_file_type or
     * key_free_num, the screen ends up with fileType 0 and freeNum 0. The list is cast to
     * Serializable, so it must be a serializable implementation such as ArrayList, or the cast
     * throws.
     */
    public static Bundle buildScanBundle(List<String> listPath, String title, int type, boolean isStatusDark,
            boolean isShowFrom, int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isStatusDark);
        bundle.putBoolean("key_show_from", isShowFrom);
        bundle.putInt("key_source_type", sourceType);
        return bundle;
    }

    /**
     * Same as buildScanBundle plus the file type and free count. restoreFreeNum rereads freeNums
     * from the intent every time the filters return to their defaults.
     */
    public static Bundle buildFullBundle(List<String> listPath, String title, int type, boolean isStatusDark,
            boolean isShowFrom, int sourceType, int fileType, int freeNums) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) listPath);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isStatusDark);
        bundle.putBoolean("key_show_from", isShowFrom);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_free_num", freeNums);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_photo_list_old;
    }

    /**
     * Creates the presenter once; the null check keeps an existing instance if the base class
     * calls this more than once.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new AppController();
        }
    }

    /**
     * Prepares ads and the status bar, and loads the intent extras before any view is built.
     */
    @Override
    public void initToolbar() {
        // The scan-result ad is initialised only when none of the three SimplifyUtil gates block
        // it. Preloading has its own, single gate.
        if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()) {
            RxBus.getDefault().post(new InitScanResultAdEvent(14, this));
        }
        ImmersiveUtil.setImmersive(this);
        // Must run before changStatusDark, which reads isStatusDark. It must also run before
        // initView, which reads showFrom, title, actionText and freeNum.
        getBundleData();
        changStatusDark(isStatusDark);
        if (!SimplifyUtil.checkIsGoh()) {
            RxBus.getDefault().post(new PreLoadAdEvent(this));
        }
    }

    /**
     * Views come first because the scan observer writes to the adapter, recyclerView and text
     * views as soon as it receives a state.
     */
    @Override
    public void initEventAndData() {
        initView();
        initScanViewModel();
    }

    /**
     * Binds every view, groups the filter checkboxes, and wires their listeners. It also builds
     * the rating, permission and feedback dialogs, sets up the grid, app bar and custom scrollbar,
     * and ends by starting the looping scan animation.
     */
    public final void initView() {
        ((TextView) findViewById(R.id.tv_unit)).setText("张");
        ((TextView) findViewById(R.id.tv_unit1)).setText("张");
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        iv_navback = (ImageView) findViewById(R.id.iv_navback);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_top_bottom = (LinearLayout) findViewById(R.id.ll_top_bottom);
        ll_recover = (LinearLayout) findViewById(R.id.ll_recover);
        tv_recover = (TextView) findViewById(R.id.tv_recover);
        scrollbar = (ImageView) findViewById(R.id.scrollbar);
        lottieScan = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        lottieScanFinish = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        ll_container_empty = (LinearLayout) findViewById(R.id.ll_container_empty);
        tv_scan_status = (TextView) findViewById(R.id.tv_scan_status);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_selec_num = (TextView) findViewById(R.id.tv_selec_num);
        tv_picNum = (TextView) findViewById(R.id.tv_picNum);
        tv_rescan = (TextView) findViewById(R.id.tv_rescan);
        tv_picNum1 = (TextView) findViewById(R.id.tv_picNum1);
        ll_recover2 = (LinearLayout) findViewById(R.id.ll_recover2);
        tv_recover2 = (TextView) findViewById(R.id.tv_recover2);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_share = (TextView) findViewById(R.id.tv_share);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_progress2 = (TextView) findViewById(R.id.tv_progress2);
        tv_selec_num2 = (TextView) findViewById(R.id.tv_selec_num2);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // Guarded because the search icon may be absent from this layout; when present it is
        // always hidden.
        if (iv_search != null) {
            iv_search.setVisibility(View.GONE);
        }
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_form = (LinearLayout) findViewById(R.id.ll_form);
        ll_form.setVisibility(showFrom ? View.VISIBLE : View.GONE);
        ll_show_gallery = (LinearLayout) findViewById(R.id.ll_show_gallery);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        iv_show_gallery = (ImageView) findViewById(R.id.iv_show_gallery);
        ck_sort = (CheckBox) findViewById(R.id.ck_sort);
        ck_l2s = (CheckBox) findViewById(R.id.ck_l2s);
        ck_s2l = (CheckBox) findViewById(R.id.ck_s2l);
        ck_time_l2s = (CheckBox) findViewById(R.id.ck_time_l2s);
        ck_time_s2l = (CheckBox) findViewById(R.id.ck_time_s2l);
        ck_time_all = (CheckBox) findViewById(R.id.ck_time_all);
        ck_time_7 = (CheckBox) findViewById(R.id.ck_time_7);
        ck_time_30 = (CheckBox) findViewById(R.id.ck_time_30);
        ck_time_over_30 = (CheckBox) findViewById(R.id.ck_time_over_30);
        ck_time_diy = (CheckBox) findViewById(R.id.ck_time_diy);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        ck_size_all = (CheckBox) findViewById(R.id.ck_size_all);
        ck_size_10k = (CheckBox) findViewById(R.id.ck_size_10k);
        ck_size_100k = (CheckBox) findViewById(R.id.ck_size_100k);
        ck_size_1m = (CheckBox) findViewById(R.id.ck_size_1m);
        ck_size_over_1m = (CheckBox) findViewById(R.id.ck_size_over_1m);
        ck_format_all = (CheckBox) findViewById(R.id.ck_format_all);
        ck_format_jpg = (CheckBox) findViewById(R.id.ck_format_jpg);
        ck_format_png = (CheckBox) findViewById(R.id.ck_format_png);
        ck_from_all = (CheckBox) findViewById(R.id.ck_from_all);
        ck_from_wx = (CheckBox) findViewById(R.id.ck_from_wx);
        ck_from_qq = (CheckBox) findViewById(R.id.ck_from_qq);
        ck_from_other = (CheckBox) findViewById(R.id.ck_from_other);
        ck_from_cache = (CheckBox) findViewById(R.id.ck_from_cache);
        iv_bottom_share = (ImageView) findViewById(R.id.iv_bottom_share);
        iv_bottom_delete = (ImageView) findViewById(R.id.iv_bottom_delete);
        iv_h_service = (ImageView) findViewById(R.id.iv_h_service);
        // Share and delete start greyed out, matching updateSelectionUi(0), because nothing is
        // selected yet.
        tv_share.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        tv_delete.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        // Order inside each list does not matter to selectSingle, which compares by identity.
        sortBoxes.add(ck_sort);
        sortBoxes.add(ck_l2s);
        sortBoxes.add(ck_s2l);
        sortBoxes.add(ck_time_l2s);
        sortBoxes.add(ck_time_s2l);
        timeBoxes.add(ck_time_all);
        timeBoxes.add(ck_time_7);
        timeBoxes.add(ck_time_30);
        timeBoxes.add(ck_time_over_30);
        timeBoxes.add(ck_time_diy);
        sizeBoxes.add(ck_size_all);
        sizeBoxes.add(ck_size_10k);
        sizeBoxes.add(ck_size_100k);
        sizeBoxes.add(ck_size_1m);
        sizeBoxes.add(ck_size_over_1m);
        formatBoxes.add(ck_format_all);
        formatBoxes.add(ck_format_jpg);
        formatBoxes.add(ck_format_png);
        fromBoxes.add(ck_from_all);
        fromBoxes.add(ck_from_wx);
        fromBoxes.add(ck_from_qq);
        fromBoxes.add(ck_from_other);
        fromBoxes.add(ck_from_cache);

        tv_title.setOnClickListener(this);
        // Every box uses this activity as its listener, so all filter changes go through
        // onCheckedChanged.
        ck_sort.setOnCheckedChangeListener(this);
        ck_l2s.setOnCheckedChangeListener(this);
        ck_s2l.setOnCheckedChangeListener(this);
        ck_time_l2s.setOnCheckedChangeListener(this);
        ck_time_s2l.setOnCheckedChangeListener(this);
        ck_time_all.setOnCheckedChangeListener(this);
        ck_time_7.setOnCheckedChangeListener(this);
        ck_time_30.setOnCheckedChangeListener(this);
        ck_time_over_30.setOnCheckedChangeListener(this);
        ck_time_diy.setOnCheckedChangeListener(this);
        ck_size_all.setOnCheckedChangeListener(this);
        ck_size_10k.setOnCheckedChangeListener(this);
        ck_size_100k.setOnCheckedChangeListener(this);
        ck_size_1m.setOnCheckedChangeListener(this);
        ck_size_over_1m.setOnCheckedChangeListener(this);
        ck_format_all.setOnCheckedChangeListener(this);
        ck_format_jpg.setOnCheckedChangeListener(this);
        ck_format_png.setOnCheckedChangeListener(this);
        ck_from_all.setOnCheckedChangeListener(this);
        ck_from_wx.setOnCheckedChangeListener(this);
        ck_from_qq.setOnCheckedChangeListener(this);
        ck_from_other.setOnCheckedChangeListener(this);
        ck_from_cache.setOnCheckedChangeListener(this);
        ll_setting.setOnClickListener(this);
        // The drawer panel takes four fifths of the screen width, for example 1080 * 4 / 5 = 864
        // px. A height of -1 is MATCH_PARENT.
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = ll_setting.getLayoutParams();
        lp.width = screenWidth * 4 / 5;
        lp.height = -1;
        ll_setting.setLayoutParams(lp);
        // Locked closed so an edge swipe cannot open the drawer; only tv_filter opens it through
        // openDrawer. The listener unlocks it while open so it can be swiped shut, then locks it
        // again on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        iv_show_gallery.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        // The bar works in whole percent, 0 to 100, fed from the scan observer.
        progressBar.setMax(100);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // A rating of 0 only shows a toast, a rating in (0, 4] opens feedback, and anything higher
        // opens the permission dialog. feedbackDialog and permissionDialog are assigned further
        // down, but the listener reads those fields only when a rating arrives, by which time both
        // exist.
        ratingDialog = new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRate(float rating) {
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    // 意见反馈
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismiss();
                    permissionDialog.show();
                }
            }

            @Override
            public void cancel() {

            }
        });
        permissionDialog = new PraiseDialog(this);
        permissionDialog.setOnDialogClickListener(new PraiseDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirming the praise dialog sends the user to this app's page in the app market.
                FileTypeUtils.openMarket(mActivity);
            }

            @Override
            public void cancel() {

            }
        });
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // The lambda forwards to onFeedbackEdited, which rejects empty content before anything is
        // sent.
        feedbackDialog.setOnDialogClickListener((content, contact) -> onFeedbackEdited(content, contact));

        tv_recover.setText("立即" + actionText);
        tv_recover2.setText("立即" + actionText);
        adapter = new ImageRecoverAnim2Adapter(this);
        adapter.setOnImageClickListener(this);
        // One specific package name gets three columns; every other build gets four.
        if (getPackageName().equals("com.example.recovery.clearer")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        recyclerView.setAdapter(adapter);
        // The adapter starts with imageList, the empty list, and the free count from the bundle;
        // scan events replace the data later.
        adapter.setShowSelect(true);
        adapter.setNewData(imageList);
        adapter.setFreeNum(freeNum);
        recyclerView.getLayoutManager().setAutoMeasureEnabled(false);
        // With no item animator, the many notifyItemChanged calls during scans and selection
        // redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        iv_navback.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_rescan.setOnClickListener(this);
        // Drives the toolbar tint and the pinned top strip from how far the app bar has collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and minus the total scroll range when
                // fully collapsed, so its absolute value is the collapsed distance.
                float elevation = Math.abs((verticalOffset * 1.0f));
                if (AppUtils.getAppPackageName().equals("com.example.topspeed.recovery")) {
                    // For one package only, the toolbar alpha equals the collapsed fraction; for
                    // example, 150 px of a 300 px range gives 0.5.
                    rl_toolbar.setBackgroundColor(ColorUtil.setAlpha(getResources().getColor(R.color.bg_scan_navbar), elevation / appBarLayout.getTotalScrollRange()));
                }
                // Both directions use the same threshold of range minus 10. With a 300 px range,
                // the strip shows once elevation passes 290 and hides once it drops below 290.
                // isTopBarShown keeps each change from repeating on every offset event.
                if (!isTopBarShown) {
                    if (elevation > (appBarLayout.getTotalScrollRange() - 10)) {
                        isTopBarShown = true;
                        ll_top_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (elevation < (appBarLayout.getTotalScrollRange() - 10)) {
                        isTopBarShown = false;
                        ll_top_bottom.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        ll_recover2.setClickable(false);
        ll_recover.setClickable(false);

        ll_recover.setOnClickListener(this);
        ll_recover2.setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll, including scrolls the thumb drag causes, so the thumb
                // position is always recomputed from the list.
                syncScrollbar();
            }
        });

        scrollbar.setOnTouchListener(this::onScrollbarTouch);
        ll_hit = (LinearLayout) findViewById(R.id.ll_hit);
        tv_free_num_hit = (TextView) findViewById(R.id.tv_free_num_hit);
        tv_go_vip = (TextView) findViewById(R.id.tv_go_vip);
        tv_go_vip.setOnClickListener(this);
        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        // In check mode the delete entry is removed entirely rather than greyed out.
        ll_delete.setVisibility(SimplifyUtil.checkMode() ? View.GONE : View.VISIBLE);
        refreshVipHit();
        // The animation keeps looping until a scan END or STOP state, or the stop button, calls
        // stopScanAnimation.
        showScanAnimation();
    }

    /**
     * Drag handler for the custom scrollbar thumb. A drag disables the list while it runs,
     * converts each finger move into a list scroll, and moves the thumb by the same pixels,
     * clamped to the list's height.
     */
    private boolean onScrollbarTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                // The list is disabled and the flag set for the whole drag; both are undone on UP
                // or CANCEL.
                recyclerView.setEnabled(false);
                isDraggingScrollbar = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastTouchY;
                // Moves under 20 px are ignored without updating lastTouchY, so a slow drag adds
                // up until the total change crosses 20 px.
                if (Math.abs(dy) < 20) {
                    return false;
                }
                // The list is scrolled before the thumb moves. The scroll listener then recomputes
                // the thumb from the list, and the clamp below sets the final position.
                scrollRecyclerByDelta(dy);
                lastTouchY = event.getRawY();
                // Keeps the thumb inside the list; with a 1000 px list and a 100 px thumb, y ends
                // in [0, 900].
                if ((scrollbar.getY() + dy + scrollbar.getMeasuredHeight() >= recyclerView.getHeight())) {
                    scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                } else if (scrollbar.getY() + dy <= 0) {
                    scrollbar.setY(0);
                } else {
                    scrollbar.setY(scrollbar.getY() + dy);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so the list is re-enabled even when the gesture is
                // taken away.
                recyclerView.setEnabled(true);
                isDraggingScrollbar = false;
                break;
        }
        return true;
    }

    /**
     * Maps the list scroll offset to the thumb's Y position. The thumb travels extent minus thumb
     * height while the list travels range minus extent. Example: range 5000, extent 1000, thumb
     * 100, offset 2000 gives 900 / 4000 * 2000 = 450 px.
     */
    public final void syncScrollbar() {
        int offSet = recyclerView.computeVerticalScrollRange();
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int canMove = computeVerticalScrollExtent - scrollbar.getHeight();
        if (offSet - computeVerticalScrollExtent <= 0) {
            return;
        }
        scrollbar.setY(canMove * 1.0f / (offSet - computeVerticalScrollExtent) * computeVerticalScrollOffset);
    }

    /**
     * Inverse of syncScrollbar: turns a thumb delta into a list scroll. Short jumps use a pixel
     * scrollBy, and long jumps go straight to an adapter position.
     */
    public final void scrollRecyclerByDelta(float dy) {
        // Does nothing while the list is in a layout pass, so the drag simply skips that move.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int offSet = recyclerView.computeVerticalScrollRange();
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        // Example with range 5000, extent 1000, thumb 100: a 45 px thumb move gives 4000 / 900 *
        // 45 = 200 px of list.
        int scrollDistance = (int) ((offSet - computeVerticalScrollExtent) * 1.0f
                / (computeVerticalScrollExtent - scrollbar.getHeight()) * dy);
        try {
            // With 50 rows, 200 px gives 200 * 4 / 50 = 16, under 40, so it scrolls by pixels.
            // Larger values jump that many positions from the first visible item. A row count of 0
            // throws on the integer division, and the catch below leaves the list where it was.
            int scrollItem = scrollDistance * 4 / adapter.getRowCount();
            if (Math.abs(scrollItem) < 40) {
                recyclerView.scrollBy(0, scrollDistance);
            } else {
                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisibleItem + scrollItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the observer, gets the view model from a factory that takes the application, and
     * starts the permission check that eventually starts the scan.
     */
    public final void initScanViewModel() {
        scanObserver = new ScanStateObserver();

        viewModelProvider = ViewModelProviders.of(this, new ImageScanViewModel.ImageInfoFactory(AppHolder.getApplication()));

        scanViewModel = viewModelProvider.get(ImageScanViewModel.class);

        // observeForever ignores this activity's lifecycle, so the observer stays attached until
        // unregisterScanObserver removes it on exit, or onDestroy does.
        scanViewModel.getScanState().observeForever(scanObserver);

        // The file type must be set before initScan so the scan is set up for the type from the
        // bundle.
        scanViewModel.setFileType(fileType);
        scanViewModel.init();
        // Scanning does not begin here; the presenter's success callback,
        // showRegisterReadWritePermissionsSuccess, sets the paths and starts it.
        mPresenter.checkPermissions();
    }

    /**
     * Turns each scan state the view model publishes into UI changes: a reset on START_SCAN, live
     * counts and progress on CHANGE, the final labels and result popup on END_SCAN, a redraw on
     * CHECK, and the stop handling on STOP.
     */
    public class ScanStateObserver implements Observer<ImageScan> {

        private void refreshAdapter(List<ImageInfo> imageInfos) {
            adapter.updateData(imageInfos);
        }

        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                // Clears the view model's previous results before showing the running label, then
                // shows the now-empty list in the adapter.
                scanViewModel.clearData();
                tv_rescan.setVisibility(View.GONE);
                tv_scan_status.setText("正在扫描中");

                if (adapter != null) {
                    adapter.updateData(scanViewModel.getImages());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // imageList is repointed at the view model's list. The grid becomes visible as
                // soon as the list is non-empty, but the empty view is never shown from here.
                List<ImageInfo> imageInfos = scanViewModel.getImages();
                imageList = imageInfos;
                if (!ListUtils.isNullOrEmpty(imageInfos)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_container_empty.setVisibility(View.GONE);
                }

                if (adapter != null) {
                    // The adapter refresh runs 200 ms later with the list captured now, while the
                    // count labels update at once.
                    recyclerView.postDelayed(() -> refreshAdapter(imageInfos), 200);
                    tv_picNum.setText(imageInfos.size() + "");
                    tv_picNum1.setText(imageInfos.size() + "");

                    int progress = imageScan.getScanCount();

                    // Percent is clamped to 1..99 while scanning; only END_SCAN shows 100.
                    // Examples: 37 of 200 gives 18; 1 of 500 gives 0, shown as 1; 200 of 200 gives
                    // 100, shown as 99.
                    if (totalCount != 0) {
                        int percent = progress * 100 / totalCount;
                        if (percent == 0) {
                            percent = 1;
                        }
                        if (percent >= 100) {
                            percent = 99;
                        }

                        tv_progress.setText(String.valueOf(percent));
                        tv_progress2.setText("已扫描到" + percent + "%");
                        progressBar.setProgress(percent);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // Sets every finished-state label directly and switches tv_right to select-all
                // mode through isScanStopped.
                tv_scan_status.setText("扫描完成");
                tv_right.setText("全选");
                isScanStopped = true;
                tv_progress.setText(String.valueOf(100));
                tv_progress2.setText("已扫描到100%");
                tv_filter.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                stopScanAnimation();

                // The result popup appears only when the view model reports the scan done, and so
                // does the 100 dp footer the popup adds.
                if (scanViewModel.isShowResult()) {
                    showResultPopup();
                }

                // An empty result shows the empty view and hides the VIP hint; otherwise the hint
                // is re-evaluated against the current freeNum.
                if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                    recyclerView.setVisibility(View.GONE);
                    ll_container_empty.setVisibility(View.VISIBLE);
                    ll_hit.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_container_empty.setVisibility(View.GONE);
                    refreshVipHit();
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                // Only selection flags changed, so every row is redrawn without replacing the
                // data.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // Reached when the scan stops early. The filter entry becomes usable, and the
                // popup still depends on isScanDone.
                tv_filter.setVisibility(View.VISIBLE);
                adapter.getData().size();

                if (scanViewModel.isShowResult()) {
                    showResultPopup();
                }

                stopScanAnimation();
            }
        }
    }

    /**
     * Reads the extras written by the two bundle builders. Each missing key falls back to its
     * default here, not to the field's initial value. Runs again from onNewIntent.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast; the caller must have stored a List<String> under this key.
            paths = (List<String>) bundle.getSerializable("key_for_paths");
            title = bundle.getString("key_title");
            dataType = bundle.getInt("key_type", 0);
            isStatusDark = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            showFrom = bundle.getBoolean("key_show_from", true);
            fileType = bundle.getInt("key_file_type", 0);
            freeNum = bundle.getInt("key_free_num", 0);
            // The 0 fallback for key_type also lands here, so an intent with extras but no type
            // uses the recover wording.
            if (dataType == 0) {
                actionText = "恢复";
            }
        }
    }

    @Override
    public void onDestroy() {
        // Frees the view model's scan resources before the base class tears the activity down.
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.release();
        super.onDestroy();
    }

    @Override
    public void onAdReady() {
    }

    /**
     * Flips the select-all flag, shows the given list, and sets tv_right to the opposite action.
     */
    @Override
    public void onSelectAllChanged(List<ImageInfo> datas) {
        isAllSelected = !isAllSelected;
        if (adapter != null) {
            adapter.updateData(datas);
        }
        if (isAllSelected) {
            tv_right.setText("全不选");
        } else {
            tv_right.setText("全选");
        }
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    /**
     * Highlights tv_filter with the filter guide layout, shown at most once for the guide1 label.
     * It then writes 0 under the same preference key that the result popup's guide writes.
     */
    @Override
    public void showFilterGuide() {
        GuideHelper.with(this)
                .setLabel("guide1")
                .setShowOnce(true)
                .addPage(GuidePage.newInstance().addHighLight(tv_filter)
                        .setLayoutRes(R.layout.view_guide_filter)).show();
        SPCommonUtil.set("is_first_show_novice_guidance", 0);
    }

    /**
     * 展示扫描结果的统计信息
     */
    public final void showResultPopup() {
        // Adds a 100 dp footer below the grid every time the result popup is shown.
        adapter.addFooterView(FileTypeUtils.createFooter(this, SizeUtils.dp2px(100.0F)));
        // The popup and its listener are created once; later calls only refresh the title and
        // content.
        if (scanResultPopup == null) {
            scanResultPopup = new ScanResultPopup(this);
            scanResultPopup.setListener(new ScanResultPopup.ScanResultListener() {

                @Override
                public void onConfirm() {
                    // 第一次新手引导
                    if (SimplifyUtil.isFirstShowNoviceGuidance()) {
                        GuideHelper.with(PhotoRecoverListOldActivity.this).setLabel("guide1").setShowOnce(true)
                                .addPage(GuidePage.newInstance().addHighLight(tv_filter)
                                        .setLayoutRes(R.layout.view_guide_filter)).show();
                        SPCommonUtil.set("is_first_show_novice_guidance", 0);
                    }
                }

            });

        }
        // The count in the title comes from the adapter's current data, then the fixed scan-finish
        // text is added.
        int size = adapter.getData().size();
        scanResultPopup.setTitle(scanFinishTitle + size + "张照片");
        scanResultPopup.setContent(scanFinishTip);
        // Not cancelable, so only the popup's own controls close it.
        scanResultPopup.setCancelable(false);
        scanResultPopup.show();
    }

    /**
     * Resets progress, labels, selection and visibility for a new scan. It does not scan itself;
     * reloadScanData does that, so callers run both, in this order.
     */
    public final void startScan() {
        tv_progress.setText("0");
        tv_progress2.setText("已扫描到0%");
        progressBar.setProgress(0);
        isScanStopped = false;
        // The stop-scan label is posted 200 ms later instead of being set directly.
        tv_right.postDelayed(() -> setStopScanText(), 200);

        tv_scan_status.setText("正在扫描中");
        scanViewModel.clearData();

        recyclerView.setVisibility(View.VISIBLE);
        ll_container_empty.setVisibility(View.GONE);
        tv_rescan.setVisibility(View.GONE);
        tv_filter.setVisibility(View.GONE);

        tv_recover.setText("立即" + actionText);
        tv_recover2.setText("立即" + actionText);
        tv_selec_num.setText("");
        tv_selec_num.setVisibility(View.GONE);
        tv_selec_num2.setVisibility(View.GONE);

        // 清空
        onSelectedCountChanged(0);
        // After the selection UI is cleared, the view model clears the selection and the adapter's
        // select state is set to 0.
        scanViewModel.unselectAll();
        if (adapter != null) {
            adapter.setSelectNum(0);
        }
        // A result popup left over from the previous scan is closed so it cannot show stale
        // counts.
        if (scanResultPopup != null) {
            scanResultPopup.dismiss();
        }
    }

    /**
     * 设置停止扫描提示
     */
    private void setStopScanText() {
        tv_right.setText("停止扫描");
    }

    @Override
    public void onSelectedCountChanged(int num) {
        selectNum = num;
        if (num <= 0) {
            tv_selec_num.setText("");
            tv_selec_num.setVisibility(View.GONE);
            tv_selec_num2.setVisibility(View.GONE);
            tv_recover.setTextColor(getResources().getColor(R.color.text_rec_n));
            tv_recover2.setTextColor(getResources().getColor(R.color.text_rec_n));
            ll_recover.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            ll_recover2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            iv_bottom_share.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            tv_share.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            iv_bottom_delete.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            tv_delete.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        } else {
            tv_selec_num.setVisibility(View.VISIBLE);
            tv_selec_num2.setVisibility(View.VISIBLE);
            tv_recover.setTextColor(getResources().getColor(R.color.text_rec_s));
            tv_recover2.setTextColor(getResources().getColor(R.color.text_rec_s));
            String selectSize = "(" + num + ")";
            tv_selec_num.setText(selectSize);
            tv_selec_num2.setText(selectSize);
            ll_recover.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            ll_recover2.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            tv_share.setTextColor(getResources().getColor(R.color.text_gray_333333));
            iv_bottom_share.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            tv_delete.setTextColor(getResources().getColor(R.color.text_gray_333333));
            iv_bottom_delete.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    /**
     * Called once the presenter has the storage permissions. It resolves the scan roots, resets
     * the UI, and starts the scan half a second later.
     */
    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // Null or empty paths fall back to the whole external storage root.
        if (ListUtils.isNullOrEmpty(paths)) {
            paths = new ArrayList<>();
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        mPresenter.setScanPaths(paths);
        startScan();
        // reloadScanData runs 500 ms after startScan's UI reset, including the 200 ms deferred
        // label.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadScanData();
            }
        }, 500);
    }

    /**
     * Restarts the looping animation, then hands the paths to the view model and starts scanning;
     * the observer reports the progress.
     */
    public void reloadScanData() {
        showScanAnimation();

        scanViewModel.setScanPaths(paths);

        scanViewModel.startScan();
    }

    /**
     * Shows the looping scan animation and hides the finish one, cancelling it if it is still
     * playing.
     */
    public final void showScanAnimation() {
        lottieScan.setVisibility(View.VISIBLE);
        lottieScanFinish.setVisibility(View.GONE);
        lottieScan.setImageAssetsFolder("images");
        lottieScan.setAnimation("scan_anim.json");
        lottieScan.setCacheComposition(true);
        lottieScan.loop(true);
        lottieScan.playAnimation();
        if (lottieScanFinish != null && lottieScanFinish.isAnimating()) {
            lottieScanFinish.cancelAnimation();
        }
    }

    /**
     * Plays the finish animation once; no loop is set here.
     */
    public final void playFinishAnimation() {
        lottieScan.setVisibility(View.GONE);
        lottieScanFinish.setVisibility(View.VISIBLE);
        lottieScanFinish.setImageAssetsFolder("images");
        lottieScanFinish.setAnimation("scan_finsh_anim.json");
        lottieScanFinish.playAnimation();
    }

    /**
     * Swaps the looping scan animation for the finish animation; called on END_SCAN, on STOP, and
     * from the stop button.
     */
    public final void stopScanAnimation() {
        if (lottieScan != null && lottieScan.isAnimating()) {
            lottieScan.cancelAnimation();
        }
        playFinishAnimation();
    }

    /**
     * Radio behaviour for a row. The chosen box is made unclickable so tapping it cannot uncheck
     * it, and every other box is unchecked and made clickable again.
     */
    public void selectSingle(CheckBox checkBox, List<CheckBox> list) {
        for (CheckBox box : list) {
            if (box == checkBox) {
                checkBox.setClickable(false);
                continue;
            }
            box.setChecked(false);
            box.setClickable(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Captured once so that every bound set below comes from the same instant.
        long now = System.currentTimeMillis();
        // Unchecks are ignored. selectSingle unchecks the sibling boxes, which calls this method
        // again with false, and those calls must not trigger another query.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.ck_sort) {
                selectSingle(ck_sort, sortBoxes);
                sortType = -1;
            } else if (id == R.id.ck_l2s) {
                selectSingle(ck_l2s, sortBoxes);
                sortType = 0;
            } else if (id == R.id.ck_s2l) {
                selectSingle(ck_s2l, sortBoxes);
                sortType = 1;
            } else if (id == R.id.ck_time_l2s) {
                selectSingle(ck_time_l2s, sortBoxes);
                sortType = 2;
            } else if (id == R.id.ck_time_s2l) {
                selectSingle(ck_time_s2l, sortBoxes);
                sortType = 3;
            } else if (id == R.id.ck_time_all) {
                selectSingle(ck_time_all, timeBoxes);
                ll_time.setVisibility(View.GONE);
                startTime = 0L;
                endTime = now;
                isTimeAll = true;
            } else if (id == R.id.ck_time_7) {
                selectSingle(ck_time_7, timeBoxes);
                ll_time.setVisibility(View.GONE);
                // 604800000 ms is 7 days, so the window is the last week.
                startTime = now - 604800000L;
                endTime = now;
                isTimeAll = false;
            } else if (id == R.id.ck_time_30) {
                selectSingle(ck_time_30, timeBoxes);
                ll_time.setVisibility(View.GONE);
                // 2592000000 ms is 30 days; this window runs from 30 days ago to 7 days ago, so it
                // does not overlap the 7-day box.
                startTime = now - 2592000000L;
                endTime = now - 604800000L;
                isTimeAll = false;
            } else if (id == R.id.ck_time_over_30) {
                ll_time.setVisibility(View.GONE);
                selectSingle(ck_time_over_30, timeBoxes);
                startTime = 0L;
                // Everything older than 30 days: from epoch 0 up to 30 days before now.
                endTime = now - 2592000000L;
                isTimeAll = false;
            } else if (id == R.id.ck_time_diy) {
                // The custom range shows the date row, clears both labels and returns before the
                // query. Results are refreshed only when tv_time_sure is pressed.
                selectSingle(ck_time_diy, timeBoxes);
                ll_time.setVisibility(View.VISIBLE);
                tv_starttime.setText("");
                tv_endtime.setText("");
                startTime = 0L;
                endTime = System.currentTimeMillis();
                isTimeAll = false;
                return;
            } else if (id == R.id.ck_size_all) {
                selectSingle(ck_size_all, sizeBoxes);
                minSize = 0L;
                maxSize = -1L;
            } else if (id == R.id.ck_size_10k) {
                selectSingle(ck_size_10k, sizeBoxes);
                minSize = 0L;
                // Size bounds in bytes: 10240 is 10 KiB, 102400 is 100 KiB, 1048576 is 1 MiB.
                maxSize = 10240L;
            } else if (id == R.id.ck_size_100k) {
                selectSingle(ck_size_100k, sizeBoxes);
                minSize = 10240L;
                maxSize = 102400L;
            } else if (id == R.id.ck_size_1m) {
                selectSingle(ck_size_1m, sizeBoxes);
                minSize = 102400L;
                maxSize = 1048576L;
            } else if (id == R.id.ck_size_over_1m) {
                selectSingle(ck_size_over_1m, sizeBoxes);
                minSize = 1048576L;
                maxSize = -1L;
            } else if (id == R.id.ck_format_all) {
                selectSingle(ck_format_all, formatBoxes);
                formatType = "全部";
            } else if (id == R.id.ck_format_jpg) {
                selectSingle(ck_format_jpg, formatBoxes);
                formatType = "jpg";
            } else if (id == R.id.ck_format_png) {
                selectSingle(ck_format_png, formatBoxes);
                formatType = "png";
            } else if (id == R.id.ck_from_all) {
                selectSingle(ck_from_all, fromBoxes);
                sourceFilter = 0;
            } else if (id == R.id.ck_from_wx) {
                selectSingle(ck_from_wx, fromBoxes);
                sourceFilter = 1;
            } else if (id == R.id.ck_from_qq) {
                selectSingle(ck_from_qq, fromBoxes);
                sourceFilter = 2;
            } else if (id == R.id.ck_from_other) {
                selectSingle(ck_from_other, fromBoxes);
                sourceFilter = 3;
            } else if (id == R.id.ck_from_cache) {
                selectSingle(ck_from_cache, fromBoxes);
                sourceFilter = 4;
            }
            // Any other checked box runs the filter at once with all current values.
            queryImages();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }

        if (v.getId() == R.id.ll_setting) {

        } else if (v.getId() == R.id.tv_starttime) {
            // Each picker sends its date to a handler that checks the date against the other bound
            // before storing it.
            new TimePickerBuilder(this, (date, view1) -> onStartTimePicked(date, view1)).build().show();
        } else if (v.getId() == R.id.tv_endtime) {
            new TimePickerBuilder(this, (date, view1) -> onEndTimePicked(date, view1)).build().show();
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_clear) {
            resetFilters();
        } else if (v.getId() == R.id.tv_sure) {
            queryImages();
        } else if (v.getId() == R.id.tv_time_sure) {
            queryImages();
        } else if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title) {
            showExitConfirm();
        } else if (v.getId() == R.id.tv_right) {
            // While scanning, this button stops the scan and turns into select-all. After that, it
            // toggles the selection through the view model.
            if (!isScanStopped) {
                stopScanAnimation();
                tv_filter.setVisibility(View.VISIBLE);
                tv_scan_status.setText("扫描已停止");
                scanViewModel.stopScan();
                tv_right.setText("全选");
                tv_rescan.setVisibility(View.VISIBLE);
                isScanStopped = true;
            } else {
                if (ListUtils.isNullOrEmpty(adapter.getData())) {
                    showToast("暂无数据");
                } else {
                    // isAllSelected chooses the label and the view model call. onItemChanged(null,
                    // 0) then makes the presenter recount the selection and update the bottom
                    // bars.
                    isAllSelected = !isAllSelected;
                    if (isAllSelected) {
                        tv_right.setText("全不选");
                        scanViewModel.selectAll();
                        onSelectionChanged(null, 0);
                    } else {
                        tv_right.setText("全选");
                        scanViewModel.unselectAll();
                        onSelectionChanged(null, 0);
                    }
                }
            }
        } else if (v.getId() == R.id.tv_rescan) {
            showRescanConfirm();
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // Operation codes passed to the presenter: 1 export or recover, 3 share, 2 delete.
            // onOperationRequested branches on the same codes.
            guideTag = "引导弹框_照片查找列表_导出";
            mPresenter.checkSelected(adapter.getData(), 1, freeNum);
        } else if (v.getId() == R.id.ll_share) {
            guideTag = "引导弹框_照片查找列表_分享";
            mPresenter.checkSelected(adapter.getData(), 3, freeNum);
        } else if (v.getId() == R.id.ll_delete) {
            guideTag = "引导弹框_照片查找列表_删除";
            mPresenter.checkSelected(adapter.getData(), 2, freeNum);
        } else if (v.getId() == R.id.tv_filter) {
            // 没有搜索到数据的时候提示内容
            if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("暂无数据");
            } else {
                // Opening the drawer with the all-time box checked moves endTime to now, so images
                // newer than the last query are included.
                drawerLayout.openDrawer(Gravity.END);
                if (ck_time_all.isChecked()) {
                    endTime = System.currentTimeMillis();
                }
            }
        } else if (v.getId() == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tv_go_vip) {
            // guideTag still holds whichever bottom action was tapped last.
            AppConfig.openVipPage(this, guideTag);
        } else if (v.getId() == R.id.iv_hit_close) {
            ll_hit.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the start of the chosen day only if it is not after endTime; otherwise the label and
     * value stay as they were.
     */
    private void onStartTimePicked(Date date, View v) {
        if (FileTypeUtils.startOfDay(date) > endTime) {
            showToast("请选择正确的最晚时间");
        } else {
            tv_starttime.setText(DateUtil.switchFomatTime3(date.getTime()));
            startTime = FileTypeUtils.startOfDay(date);
        }
    }

    /**
     * Checks the raw chosen time against startTime, then stores the end of that day, so a range
     * within one day still covers the whole day.
     */
    private void onEndTimePicked(Date date, View v) {
        if (date.getTime() < startTime) {
            showToast("请选择正确的最晚时间");
        } else {
            tv_endtime.setText(DateUtil.switchFomatTime3(date.getTime()));
            endTime = FileTypeUtils.endOfDay(date);
        }
    }

    /**
     * Empty content keeps the dialog open with a toast. Note that the presenter call takes contact
     * first, then content.
     */
    private void onFeedbackEdited(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, content);
    }

    @Override
    public void onAdFreeRequested(Context context, int exportNum) {
    }

    @Override
    public void onFileSelected(FileSelectBean bean, int index) {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setScanTotal(int total) {
        totalCount = total;
    }

    /**
     * Presenter callback with the filtered and sorted list. It also decides whether the free
     * positions apply, shows either the grid or the empty view, and resets selection to none.
     */
    @Override
    public void onScanResult(List<ImageInfo> imageInfoList) {
        // 如果没有选择时间 且 没有排序时候显示可恢复条数
        if (sortType == -1
                && isTimeAll
                && minSize == 0
                && maxSize == -1
                && sourceFilter == 0) {
            // The format choice is not part of this check, so the free positions come back even
            // with a jpg or png filter active.
            restoreFreeNum();
        } else {
            clearFreeNum();
        }
        if (ListUtils.isNullOrEmpty(imageInfoList)) {
            recyclerView.setVisibility(View.GONE);
            ll_container_empty.setVisibility(View.VISIBLE);
            // The adapter still gets the empty list so old results are not left on screen behind
            // the empty view.
            adapter.updateData(imageInfoList);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ll_container_empty.setVisibility(View.GONE);
            try {
                // Posted to the list's queue, so the new data is applied after the current frame.
                recyclerView.post(() -> setAdapterData(imageInfoList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any filter result starts with nothing selected: the label is reset, the view model is
        // called, and the presenter recounts.
        isAllSelected = false;
        tv_picNum.setText(imageInfoList.size() + "");
        tv_picNum1.setText(imageInfoList.size() + "");
        tv_right.setText("全选");
        scanViewModel.unselectAll();
        onSelectionChanged(null, 0);
    }

    /**
     * Rereads the free count from the intent rather than keeping a copy. It then redraws only the
     * first freeNum rows, the only ones whose free badge can change.
     */
    public final void restoreFreeNum() {
        Intent intent = getIntent();
        freeNum = intent.getIntExtra("key_free_num", 0);
        adapter.setFreeNum(freeNum);
        for (int position = 0; position < freeNum; position++) {
            adapter.notifyItemChanged(position);
        }
        refreshVipHit();
    }

    /**
     * Saves the old count first so the rows that were free, positions 0 to oldFreeNum - 1, are
     * redrawn without the badge.
     */
    public final void clearFreeNum() {
        int oldFreeNum = freeNum;
        freeNum = 0;
        adapter.setFreeNum(0);
        for (int position = 0; position < oldFreeNum; position++) {
            adapter.notifyItemChanged(position);
        }
        ll_hit.setVisibility(View.GONE);
    }

    /**
     * Shows the free-count hint only when all of the gates below pass. The guide config is read
     * with 2 here and 3 in showAdDialog.
     */
    public final void refreshVipHit() {
        VipGuideConfigBean guideConfig = ConfigUtil.getVipGuideConfig(2);
        if (!SimplifyUtil.checkIsGoh() && freeNum > 0 && AppConfig.isShowFreeHint() && guideConfig != null && guideConfig.getIs_show() == 1) {
            ll_hit.setVisibility(View.VISIBLE);
            // The token max_num in the configured text is replaced by the count; with freeNum 5 it
            // becomes 5.
            String free_num_hit = guideConfig.getText().replace("max_num", freeNum + "");
            tv_free_num_hit.setText(free_num_hit);
            ll_hit.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Tapping the hint opens the URL for the current guideTag only when the config
                    // allows clicks and the URL is non-empty.
                    if (guideConfig.getIs_click() == 1) {
                        String url = AppConfig.getVipUrl(guideTag);
                        if (TextUtils.isEmpty(url)) return;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        PhotoRecoverListOldActivity.this.startActivity(intent);
                    }
                }
            });
        } else {
            ll_hit.setVisibility(View.GONE);
        }
    }

    private void setAdapterData(List<ImageInfo> imageInfoList) {
        adapter.updateData(imageInfoList);
    }

    @Override
    public void onSelectionChanged(ImageInfo imageInfo, int position) {
        // Every item change is answered with a full recount by the presenter, which reports back
        // through updateSelectionUi.
        mPresenter.updateSelectedNum(adapter.getData());
    }

    @Override
    public void onShareRequested(List<ImageInfo> img) {
        // A single image is shared directly; more than one goes to the share-way popup. This
        // matches the share branch of onOperationRequested.
        if (img.size() == 1) {
            mPresenter.shareImage(img.get(0));
        } else {
            showSharePopup(img);
        }
    }

    /**
     * 展示分享弹框
     */
    public final void showSharePopup(List<ImageInfo> img) {
        if (ListUtils.isNullOrEmpty(img)) {
            showToast("请先选择需要分享的图片");
            return;
        }
        // The popup is created once, but its info and listener are set again on every call so the
        // handlers use this call's list.
        if (shareWayPopup == null) {
            shareWayPopup = new ShareWaySelecPopup(mActivity);
            shareWayPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int curSize = img.size();
        String showCount = "（含图片" + curSize + "张）";
        shareWayPopup.setShareInfo(true, true,
                showCount, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        shareWayPopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.OnShareWaySelecClickListener() {

            @Override
            public void onDirectShare() {
                // Direct image sharing is capped at 9; for example, 12 images only show the toast,
                // and the zip option remains available.
                if (curSize > 9) {
                    showToast("最大支持9张，建议使用zip方式分享");
                } else {
                    mPresenter.shareImages(img);
                }
            }

            @Override
            public void onZipShare() {
                showZipShareDialog(img);
            }

        });
        shareWayPopup.showPopupWindow();
    }

    @Override
    public void onPhotosAdded(List<ImageInfo> infos) {
        showRecoverConfirm(infos);
    }

    /**
     * 展示恢复确认弹框
     */
    public final void showRecoverConfirm(List<ImageInfo> infos) {
        String message = "确认" + actionText + "选中照片吗？";

        // Created once; setMessage and the new listener on each call keep the text and the
        // confirmed list current.
        if (recoverConfirmDialog == null) {
            recoverConfirmDialog = new MemberDialog(mActivity,
                    message,
                    "取消",
                    "确认");
        }
        recoverConfirmDialog.setContent(message);
        recoverConfirmDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {

            @Override
            public void onConfirm() {
                recoverConfirmDialog.dismiss();
                // dataType goes along with the list, so the presenter knows which of the two
                // actions the label names.
                mPresenter.recoverImages(infos, dataType);
            }

            @Override
            public void onCancel() {
                recoverConfirmDialog.dismiss();
            }
        });
        recoverConfirmDialog.show();
    }

    public final void showRescanConfirm() {
        if (rescanConfirmDialog == null) {
            rescanConfirmDialog = new MemberDialog(mActivity,
                    "您确认重新扫描吗？",
                    "取消",
                    "确认");
        }
        // The listener is set again each time, but it captures nothing that changes.
        rescanConfirmDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {

            @Override
            public void onConfirm() {
                rescanConfirmDialog.dismiss();
                // startScan resets the UI and reloadScanData restarts the scan. The extra
                // showScanAnimation call only repeats what reloadScanData does.
                startScan();
                showScanAnimation();
                reloadScanData();
            }

            @Override
            public void onCancel() {
                rescanConfirmDialog.dismiss();
            }
        });
        rescanConfirmDialog.show();
    }

    @Override
    public void onDeleteRequested(List<ImageInfo> infos) {
        showDeleteConfirm(infos);
    }

    /**
     * 展示删除确认弹框
     */
    public final void showDeleteConfirm(List<ImageInfo> img) {
        // The count comes from selectNum, the last value given to updateSelectionUi, not from
        // img.size().
        String message = "确认删除这" + selectNum + "张照片吗？";

        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new MemberDialog(mActivity,
                    message,
                    "取消",
                    "确认");
        }
        deleteConfirmDialog.setContent(message);
        deleteConfirmDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {

            @Override
            public void onConfirm() {
                deleteConfirmDialog.dismiss();
                mPresenter.deleteImages(img);
            }

            @Override
            public void onCancel() {
                deleteConfirmDialog.dismiss();
            }
        });
        deleteConfirmDialog.show();
    }

    @Override
    public void onImagesDeleted(List<ImageInfo> list) {
        // Each deleted item is removed from the adapter one by one; then both count labels and the
        // selection count are refreshed.
        String message = "成功删除" + list.size() + "张照片";
        for (ImageInfo info : list) {
            adapter.remove(info);
        }
        tv_picNum.setText("" + adapter.getData().size());
        tv_picNum1.setText("" + adapter.getData().size());
        mPresenter.updateSelectedNum(adapter.getData());
        // The result notifier gets the rating dialog, so the rating, feedback and settings chain
        // can follow a successful delete.
        RecoverSuccessHelper.getInstance().showSuccess(mActivity, 1, message, "recover_success_delete_files", list.size(), ratingDialog);
    }

    @Override
    public void updateImageCount() {
        tv_picNum.setText("" + adapter.getData().size());
        tv_picNum1.setText("" + adapter.getData().size());
    }

    @Override
    public void onMemberStatusChanged() {
        if (SimplifyUtil.checkIsGoh()) {
            clearFreeNum();
        }
    }

    @Override
    public void onFeedbackThanks() {
        // 提交反馈成功
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Presenter callback after checkOperation, with the selected images and the same code. It
     * applies the empty check and the ad or free-limit gate for that action, then opens the share
     * flow or the matching confirmation.
     */
    @Override
    public void onActionRequested(List<ImageInfo> imgInfos, int type) {
        if (type == 3) {
            if (ListUtils.isNullOrEmpty(imgInfos)) {
                showToast("请先选择需要分享的照片");
                return;
            }
            if (imgInfos.size() == 1) {
                mPresenter.shareImage(imgInfos.get(0));
            } else {
                showSharePopup(imgInfos);
            }
        } else if (type == 2) {
            if (ListUtils.isNullOrEmpty(imgInfos)) {
                showToast("请先选择需要删除的照片");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // Outside check mode, when delete ads are on and the non-VIP delete allowance is 0
                // or less, the ad dialog for location 4 is shown instead of the confirmation.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showAdDialog("", 4);
                } else {
                    showDeleteConfirm(imgInfos);
                }
            } else {
                showDeleteConfirm(imgInfos);
            }
        } else {
            if (ListUtils.isNullOrEmpty(imgInfos)) {
                showToast("请先选择要" + actionText + "的照片");
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                // Outside check mode, with the ad-free export feature on, a selection larger than
                // the one-ad export allowance opens the limit dialog; for example, 12 selected
                // against an allowance of 10.
                if (!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && imgInfos.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showAdFreeExportDialog("您当前最多可免费" + actionText + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                } else {
                    showRecoverConfirm(imgInfos);
                }
            } else {
                showRecoverConfirm(imgInfos);
            }
        }
    }

    public final void showAdFreeExportDialog(String message) {
        if (zipExportDialog == null) {
            // Built once with the recover_photo tag, so its listeners are bound at first use.
            zipExportDialog = new ZipExportDialog(this);
            zipExportDialog.init(new ZipExportDialog.ZipExportListener() {
                @Override
                public void onBuyVip() {
                    String url = AppConfig.getVipUrl(guideTag);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    // For the two listed ad types, a loading dialog is shown and dismissed after 5
                    // seconds; any other stored value does nothing.
                    String ad_free_reorecover_type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(ad_free_reorecover_type)
                            || "video_incentive".equals(ad_free_reorecover_type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "recover_photo");
        }
        zipExportDialog.setContent(message);
        zipExportDialog.show();
    }

    public final void showZipShareDialog(List<ImageInfo> img) {
        // The default zip name is the prefix plus a timestamp of now, and it is written into the
        // input on every call.
        String message = "Zip-" + TimeFormatUtil.format(System.currentTimeMillis());
        if (exportFormatDialog == null) {
            exportFormatDialog = new ZipNameDialog(mActivity,
                    "确定分享吗？",
                    "分享zip文件名：",
                    "取消",
                    "确定");
        }
        exportFormatDialog.getEditText().setText(message);
        exportFormatDialog.setOnDialogClickListener(new ZipNameDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String trimmedString = exportFormatDialog.getEditText().getTrimmedString();
                // Whitespace-only names trim to empty and are rejected with the dialog still open.
                if (TextUtils.isEmpty(trimmedString)) {
                    showToast("文件名不能为空");
                    return;
                }
                exportFormatDialog.dismiss();
                mPresenter.shareImagesAsZip(img, trimmedString);
            }

            @Override
            public void onCancel() {
                exportFormatDialog.dismiss();
            }
        });
        exportFormatDialog.show();
    }

    /**
     * Resets the select-all state and the bottom bars, then clears the select flag only on rows
     * that had it and redraws just those positions.
     */
    @Override
    public void onRecoverSuccess(int selectPicNum) {
        // 展示信息提示 反馈弹框
        String message = "成功" + actionText + selectPicNum + "张照片";
        if (tv_right.getText().toString().equals("全不选")) {
            tv_right.setText("全选");
        }
        isAllSelected = false;
        onSelectedCountChanged(0);
        for (int position = 0; position < adapter.getData().size(); position++) {
            ImageInfo imageInfo = adapter.getData().get(position);
            if (imageInfo != null && imageInfo.isSelect()) {
                imageInfo.setSelect(false);
                adapter.notifyItemChanged(position);
            }
        }

        // In check mode, each finished export or recover is recorded through the account counter.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }

        RecoverSuccessHelper.getInstance().showSuccess(mActivity, 1, message, "recover_success_recover", selectPicNum, ratingDialog);
    }

    @Override
    public void onImageAdded(ImageInfo fileByPath) {
        // Inserts at index 0 of the view model's list, then reports the insert and scrolls to the
        // top so the new image is visible.
        scanViewModel.getImages().add(0, fileByPath);
        adapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemClick(ImageInfo imageInfo, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", dataType);
        bundle.putString("imageInfo", GsonUtils.toJson(imageInfo));
        // The preview learns whether the tapped image is one of the leading freeNum free
        // positions; freeNum 3 makes positions 0 to 2 free.
        bundle.putBoolean("key_is_free", position < freeNum);
        startActivity(CheckDetailActivity.class, bundle);
    }

    @Override
    public void onShowAdDialog(String hint, int adLocation) {
        showAdDialog(hint, adLocation);
    }

    /**
     * Chains the membership dialogs. The guide dialog shows first; confirming it opens the VIP
     * popup or the guideTag URL, and cancelling it opens the ad-free dialog whose listener is set
     * here.
     */
    public final void showAdDialog(String message, int position) {

        // The guide dialog is built once and receives the guideTag current at that moment.
        if (guideDialog == null) {
            guideDialog = new GuideDialog(mActivity, guideTag);
        }

        if (adFreeDialog == null) {
            adFreeDialog = new SignUtil(mActivity);
        }
        adFreeDialog.setListener(new SignUtil.OnSignClickListener() {
            @Override
            public void onBuyVip() {
                String url = AppConfig.getVipUrl(guideTag);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onWatchAd() {
                String ad_free_reorecover_type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(ad_free_reorecover_type)
                        || "video_incentive".equals(ad_free_reorecover_type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(() -> dismissLoadingDialog(), 5000);
                }
            }

            @Override
            public void onExperienceVip() {
                // Without a login, a toast appears and the login URL opens instead. Otherwise two
                // flags are recorded through setClickExperienceVip and setClickExperienceVipTime,
                // and this app's page in the app market is opened.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(loginUrl)) return;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                    startActivity(intent);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                FileTypeUtils.openMarket(mActivity);
            }

            @Override
            public void cancel() {

            }
        }, position, "recover_photo");

        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Guide config 3 decides whether a popup with configured text appears or the URL
                // for the current guideTag opens directly.
                VipGuideConfigBean guideConfig = ConfigUtil.getVipGuideConfig(3);
                if (guideConfig != null && guideConfig.getIs_show() == 1) {
                    showVipDialog(guideConfig.getText());
                } else {
                    String url = AppConfig.getVipUrl(guideTag);
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                adFreeDialog.show();
            }
        });
        guideDialog.setContent(message);
        guideDialog.show();
    }

    /**
     * 展示会员引导弹框
     */
    public final void showVipDialog(String text) {
        // Created once; the text and listener are replaced on each call.
        if (imageGuidePopup == null) {
            imageGuidePopup = new ImageGuidePopup(this);
        }
        imageGuidePopup.setText(text);
        imageGuidePopup.setListener(new ImageGuidePopup.GuidePopupListener() {

            @Override
            public void onConfirm() {
                String url = AppConfig.getVipUrl(guideTag);
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        imageGuidePopup.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent comes before getBundleData so the new extras are read. Views built in initView
        // keep their earlier values.
        super.onNewIntent(intent);
        setIntent(intent);
        getBundleData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-button presses open the exit confirmation instead of finishing the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitConfirm();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Confirming posts an exit ad event unless either SimplifyUtil gate blocks it, detaches the
     * observer and stops the scan, then finishes. Cancelling only closes the dialog.
     */
    public final void showExitConfirm() {
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new MemberDialog(mActivity,
                    "退出后再次进入需重新扫描，确认退出吗？",
                    "取消",
                    "确认");
        }
        exitConfirmDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {

            @Override
            public void onConfirm() {
                exitConfirmDialog.dismiss();
                if (!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    // The ad location depends on sourceType from the bundle: 7 for 1, 9 for 3, 8
                    // for anything else.
                    if (sourceType == 1) {
                        RxBus.getDefault().post(new ShowAdEvent(7, "recover_photo"));
                    } else if (sourceType == 3) {
                        RxBus.getDefault().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getDefault().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                // The forever-observer is removed before finish so no later scan state reaches
                // this finishing activity.
                unregisterScanObserver();
                finish();
            }

            @Override
            public void onCancel() {
                exitConfirmDialog.dismiss();
            }
        });
        exitConfirmDialog.show();
    }

    public final void unregisterScanObserver() {
        // Both steps are needed: removing the observer stops UI updates, and stopScan stops the
        // scan work.
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }

    /**
     * 重置筛选条件，使用默认筛选条件
     */
    public final void resetFilters() {
        // Checks each row's default box. Only boxes not already checked fire onCheckedChanged, and
        // each of those runs its own queryImages.
        ck_sort.setChecked(true);
        ck_time_all.setChecked(true);
        ck_size_all.setChecked(true);
        ck_format_all.setChecked(true);
        ck_from_all.setChecked(true);
    }

    @Override
    public void onFreeLimitExceeded(int num) {
        // Reached when the presenter reports a free-export limit; num is the limit shown in the
        // dialog.
        showAdFreeExportDialog("您当前最多可免费" + actionText + num + "张照片");
    }

    @Override
    public void showFilterDialog() {
        // Built once without a parent and with a plain ColorDrawable background; it is not
        // cancelable, so only dismissFilterDialog closes it.
        if (filterDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            filterDialog = new AlertDialog.Builder(this).setView(view).create();
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            filterDialog.setCancelable(false);
        }
        filterDialog.show();
    }

    @Override
    public void dismissFilterDialog() {
        Dialog dialog = filterDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 查询图片信息 点击确定的时候再进行查询
     */
    public final void queryImages() {
        // Closes the drawer and shows loading, then sends the full scanned list with every filter
        // value to the presenter. onScanListLoaded receives the result.
        drawerLayout.closeDrawers();
        showLoading();
        mPresenter.filterImages(scanViewModel.getImages(), sortType, startTime, endTime, minSize, maxSize, formatType, filterEnabled, filterIncludeAll, sourceFilter, fileType, false, false, false, false, false, false);
    }
}
