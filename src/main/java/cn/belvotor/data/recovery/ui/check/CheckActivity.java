/*
 * Drives a photo-scanning screen: an ImageScanViewModel walks the paths taken from the launch
 * bundle, and the found images fill a four-column grid that the user can filter, sort, select, and
 * then export, delete or share through the AppController presenter. Scan progress arrives through
 * ScanStateObserver, which is registered with observeForever and must be removed by hand. Each
 * filter popup writes into shared fields (time range, size bounds, source code, six type flags,
 * sortType). loadImages then passes all of them to the presenter, whose answer comes back through
 * onScanResult. initView and initScanViewModel rely on getBundleData having filled titleString,
 * freeNum, fileType and actionWord, and the permission path that starts the scan touches views
 * that initView creates.
 */
package cn.belvotor.data.recovery.ui.check;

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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.data.recovery.R;
import cn.misatix.app.general.module.mvp.feedback.FeedbackDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.reccover.photo.ImageRecoverAnim2Adapter;
import cn.misatix.data.recover.core.mvp.reccover.photo.ChatGroupContract;
import cn.misatix.data.recover.core.mvp.reccover.photo.AppController;
import cn.misatix.data.recover.core.mvp.ui.common.popup.ShareWaySelecPopup;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteTimeSelectPopNewWindow;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterMultipleChoiceDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.recover.viewmodel.ImageScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import util.ColorUtil;
import storage.PermissionChecker;

import popup.ScanResultPopup;
import popup.ZipNameDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import basecore.AppHolder;

import bus.RxBus;

import config.AppConfig;

import dialog.GuideDialog;
import dialog.MemberDialog;
import dialog.PraiseDialog;
import dialog.RatingDialog;
import dialog.SignUtil;

import helper.BackUpListPop;
import helper.RecoverSuccessHelper;
import helper.TimeFormatUtil;

import listener.ScanPageListener;

import util.FileTypeUtils;
import util.ImmersiveUtil;

import razerdp.basepopup.BasePopupWindow;

import tools.BitmapSizeUtil;
import tools.FileSizeUtil;
import tools.ToolbarAnimUtil;

/**
 * 文件查找
 **/
public class CheckActivity extends BaseActivity<AppController> implements ChatGroupContract.GroupListView, View.OnClickListener, ScanPageListener {
    /**
     * Starts at 3, but getBundleData overwrites it with "key_file_type", falling back to 0 when
     * that key is absent. The value feeds BackUpListPop.initFilterLists, scanViewModel.setFileType
     * and every filterImages call, so those three must agree.
     */
    public int fileType = 3;

    /**
     * Receives every ImageScan that the view model posts. Because initScanViewModel registers it
     * with observeForever rather than with a lifecycle owner, it keeps firing until
     * releaseViewModel or onDestroy removes this exact instance.
     */
    public class ScanStateObserver implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan imageScan){

            // CHANGE arrives repeatedly while the scan runs. initialImages is pointed at the view
            // model's live list, and the grid is un-hidden as soon as that list holds at least one
            // image.
            if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                final  List<ImageInfo> images = scanViewModel.getImages();
                initialImages = images;
                if(!ListUtils.isNullOrEmpty(images)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                }
                if(null != photoAdapter){
                    // The adapter refresh is posted 200 ms later on the RecyclerView, so rapid
                    // CHANGE events do not rebind the grid in the middle of a pass. The two count
                    // labels are updated at once.
                    recyclerView.postDelayed(() -> refreshPhotoList(images), 200);

                    picNumText.setText(""+images.size());
                    picNumBottomText.setText(""+images.size());
                    int scanned = imageScan.getScanCount();
                    // Progress uses integer math, scanned*100/scanTotal, clamped to the range
                    // 1..99. Example: 3 of 400 gives 300/400 = 0, which is shown as 1. Then 400 of
                    // 400 gives 100, which is shown as 99, so 100 appears only on END_SCAN. While
                    // setScanTotal has not run, scanTotal is 0 and the block is skipped, which
                    // avoids dividing by zero.
                    if(scanTotal != 0){
                        int progress = scanned*100/scanTotal;
                        progress = (progress==0?1:progress);
                        progress = progress >= 100 ? 99 : progress;
                        progressText.setText(String.valueOf(progress));
                        progressText2.setText("已扫描到"+progress+"%");
                        progressBar.setProgress(progress);
                    }
                }
            }else if(imageScan.getState() == ImageScan.ImageScanState.CHECK){
                // CHECK means that selection flags on existing items changed in place, so only a
                // redraw is needed and no data swap.
                if(null != photoAdapter){
                    photoAdapter.notifyDataSetChanged();
                }
            }else if(imageScan.getState() == ImageScan.ImageScanState.START_SCAN){
                filterButtonText.setVisibility(View.GONE);
                newFilterLayout.setVisibility(View.GONE);
                toolbarTwoLayout.setVisibility(View.GONE);
                scanViewModel.clearData();
                ToolbarAnimUtil.expand(collapsingToolbar);
                scanStatusText.setText("正在扫描中");
                if(null != photoAdapter){
                    photoAdapter.updateData(scanViewModel.getImages());
                }
            }else if(imageScan.getState() == ImageScan.ImageScanState.STOP){
                filterButtonText.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwoLayout.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                stopScanAnimation();
                final int size = photoAdapter.getData().size();
                final int sizeTemp = photoAdapter.getData().size();
                if(!TextUtils.isEmpty(titleString)){
                    titleTwoText.setText(titleString+"("+size+")");
                }
                // The result is shown only when isShowResult allows it. When checkIsGoh or
                // checkMode is true, or result ads are off, cached TmpPic files are merged first
                // and the local popup opens. Otherwise the same message is posted as a
                // ShowScanResultAdEvent for the ad layer to display.
                if(scanViewModel.isShowResult()){
                    ToolbarAnimUtil.collapse(collapsingToolbar);
                    if(SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode() || !SimplifyUtil.isShowAdRecoverComplete()){
                        loadCachedTmpPics();
                        showScanResultPopup();
                    }else{
                        RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanDoneMsg + sizeTemp + "张照片", CheckActivity.this, scanHint));
                    }
                }
            }else if(imageScan.getState() == ImageScan.ImageScanState.END_SCAN){
                // END_SCAN is the natural finish. It stops the view model, forces progress to 100,
                // and sets scanFinished, which turns tv_right from a stop button into a select-all
                // toggle.
                filterButtonText.setVisibility(View.VISIBLE);
                newFilterLayout.setVisibility(View.VISIBLE);
                toolbarTwoLayout.setVisibility(View.VISIBLE);
                scanViewModel.stopScan();
                scanStatusText.setText("扫描完成");
                rightText.setText("全选");
                rightTwoText.setText("全选");
                scanFinished = true;
                progressText.setText(String.valueOf(100));
                progressText2.setText("已扫描到100%");
                progressBar.setProgress(100);
                dismissLoadingDialog();
                if(!TextUtils.isEmpty(titleString)){
                    titleTwoText.setText(titleString+"("+photoAdapter.getData().size()+")");
                }

                if(scanViewModel.isShowResult()){
                    ToolbarAnimUtil.collapse(collapsingToolbar);
                    if(SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode() || !SimplifyUtil.isShowAdRecoverComplete()){
                        loadCachedTmpPics();
                        showScanResultPopup();
                    } else {
                        final int size = photoAdapter.getData().size();
                        RxBus.getDefault().post(new ShowScanResultAdEvent(14, scanDoneMsg + size + "张照片", CheckActivity.this, scanHint));
                    }
                }
                stopScanAnimation();
                // The empty view replaces the grid when the view model holds no images. The
                // free-trial hint comes back only under the same three conditions that initView
                // checks.
                if (ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    freeHitLayout.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    if(!SimplifyUtil.checkIsGoh() && freeNum > 0 && AppConfig.isShowFreeHint()){
                        freeHitLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Target of the delayed post above. By the time it runs, the list passed in may have grown
         * further.
         */
        private void refreshPhotoList(List<ImageInfo> images) {
            photoAdapter.updateData(images);
        }
    }
    /**
     * Read from "key_type" (default 0 there, 1 here). A value of 0 switches actionWord to 恢复. The
     * value is also forwarded to recoverImages and to the detail screen.
     */
    public int recoverType = 1;
    /**
     * Replaced by a fresh instance in initScanViewModel. removeObserver must receive whichever
     * instance was registered, which is the one held here.
     */
    public Observer<ImageScan> scanObserver = new CheckActivity.ScanStateObserver();
    /**
     * Filled from "key_for_paths". When that list is null or empty,
     * showRegisterReadWritePermissionsSuccess replaces it with the external storage root before
     * the scan starts.
     */
    public List<String> scanPaths = new ArrayList<>();
    public String titleString = null;
    /**
     * Handed to the adapter in initView, then re-pointed at the view model's list on each CHANGE.
     */
    public List<ImageInfo> initialImages = new ArrayList<>();
    public TextView titleText,titleTwoText,picNumText,picNumBottomText,rightText,scanStatusText,progressText,selectedNumText,deleteText,shareText,rightTwoText
            ,rescanText,recoverText,progressText2,sizeFilterText,typeFilterText,timeFilterText,sourceFilterText,recover2Text,filterButtonText,selectedNum2Text,freeNumHitText,goVipText;
    public ImageView bottomShareIcon,navBackIcon,bottomDeleteIcon,sourceFilterIcon,sizeFilterIcon,typeFilterIcon,
            timeFilterIcon,sortFilterIcon,scrollbarThumb;
    public ProgressBar progressBar;
    public LinearLayout emptyContainer,rescanLayout,recoverLayout,recover2Layout,topBottomLayout,deleteLayout,freeHitLayout;
    public RelativeLayout toolbarLayout,toolbarTwoLayout;
    public RatingDialog ratingDialog;
    public SignUtil adPopup;
    public PraiseDialog noticeDialog;
    public  MemberDialog deleteConfirmDialog;
    public  FilteSortSelectDatepicker sortFilterPopup;
    public FeedbackDialog feedbackDialog;
    public GuideDialog vipDialog;
    public FilteOnlyOneSelectDatepicker sourceFilterPopup,sizeFilterPopup;
    public FilterMultipleChoiceDatepicker typeFilterPopup;
    public FilteTimeSelectPopNewWindow timeFilterPopup;
    public LinearLayout newFilterLayout;
    public FrameLayout dataFrameLayout;
    /**
     * Raw screen Y of the previous scrollbar touch. onScrollbarTouch uses it to turn each MOVE
     * into a delta.
     */
    public float lastTouchY;
    public ImageRecoverAnim2Adapter photoAdapter;
    /**
     * selectedCount mirrors the last onSelectedCountChanged value and feeds the delete prompt
     * text. freeNum is how many leading grid positions count as free; position < freeNum decides
     * the flag passed to the detail screen.
     */
    public int selectedCount, freeNum;
    public String actionWord = "导出";
    public RecyclerView recyclerView;
    public LottieAnimationView scanAnimView,scanFinishAnimView;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * isDarkStatus selects the status bar style in initToolbar. showFromFlag defaults to true when
     * the bundle lacks "key_show_from".
     */
    public boolean isDarkStatus = false,showFromFlag;
    public ViewModelProvider viewModelProvider;
    public ImageScanViewModel scanViewModel;
    public ScanResultPopup scanResultPopup;
    public ShareWaySelecPopup  sharePopup;
    public MemberDialog rescanDialog,exportConfirmDialog,exitDialog;
    public ZipNameDialog zipNameDialog;
    public  int sourceType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_check;
    }
    /**
     * Runs from a post in updateScrollbarPosition, so the thumb moves after the current scroll
     * callback finishes.
     */
    private void setScrollbarY(float y) {
        scrollbarThumb.setY(y);
    }
    @Override
    public void inject() {
        if(mPresenter == null){
            mPresenter = new AppController();
        }
    }

    /**
     * Denominator for the progress percentage. It stays 0 until setScanTotal is called, and while
     * it is 0 no progress is drawn.
     */
    public int scanTotal = 0;
    /**
     * False while scanning. The tv_right branch of onClick reads it to choose between stopping the
     * scan and toggling selection.
     */
    public boolean scanFinished = false;
    /**
     * Shared by both select-all buttons and by onSelectAllChanged. onScanResult and
     * onRecoverSuccess force it back to false.
     */
    public boolean allSelected = false;
    /**
     * Prefix of the scan result title. The image count and the unit 张照片 are appended wherever it
     * is used.
     */
    public String scanDoneMsg = "扫描完成，共扫描到";
    public String scanHint = "如果您的照片较多，可点击右上角【筛选】按钮查找.";

    /**
     * Builds the extras that getBundleData reads back, so the keys here and there must match. The
     * paths list is cast to Serializable, so passing a List implementation that is not
     * Serializable fails with ClassCastException.
     */
    public static Bundle createBundle(List<String> paths, String title, int type, boolean isDark, boolean showFrom, int fileType, int sourceType, int freeNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) paths);
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_for_dark", isDark);
        bundle.putBoolean("key_show_from", showFrom);
        bundle.putInt("key_file_type", fileType);
        bundle.putInt("key_source_type", sourceType);
        bundle.putInt("key_free_num", freeNum);
        return bundle;
    }

    @Override
    public void initEventAndData() {
        BackUpListPop.initFilterLists(fileType, sourceFilterList, timeFilterList, sizeFilterList, typeFilterList, sortFilterList);
        initView();
        initScanViewModel();
        // The preload event is posted only when SimplifyUtil.checkIsGoh() is false.
        if(!SimplifyUtil.checkIsGoh()) RxBus.getDefault().post(new PreLoadAdEvent(CheckActivity.this));
    }

    @Override
    public void initToolbar() {

        if(!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()){
            RxBus.getDefault().post(new InitScanResultAdEvent(14, CheckActivity.this));
        }
        ImmersiveUtil.setImmersive(this);
        getBundleData();
        changStatusDark(isDarkStatus);
    }

    /**
     * Target of the 200 ms post in resetState.
     */
    private void setStopScanText(){
        rightText.setText("停止扫描");
    }

    /**
     * Posted from initView so that the height is read after the first layout. ToolbarAnimUtil
     * keeps this value for its later expand and collapse calls.
     */
    private void applyToolbarHeight(){
        int height = collapsingToolbar.getHeight();
        ToolbarAnimUtil.setHeight(height);
    }
    public final void initView() {
        ((TextView)findViewById(R.id.tv_unit)).setText("张");
        ((TextView)findViewById(R.id.tv_unit1)).setText("张");

        collapsingToolbar = findViewById(R.id.collapsingtoolbarLayout);
        collapsingToolbar.post(this::applyToolbarHeight);

        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        navBackIcon = findViewById(R.id.iv_navback);
        titleText = findViewById(R.id.tv_title);
        titleTwoText = findViewById(R.id.tv_title_two);
        rightText = findViewById(R.id.tv_right);
        rightTwoText = findViewById(R.id.tv_right_two);
        topBottomLayout = findViewById(R.id.ll_top_bottom);
        recoverLayout = findViewById(R.id.ll_recover);
        recoverText = findViewById(R.id.tv_recover);
        scrollbarThumb = findViewById(R.id.scrollbar);
        scanAnimView = findViewById(R.id.lottieAnimationView);
        scanFinishAnimView = findViewById(R.id.lottieAnimationView2);
        emptyContainer = findViewById(R.id.ll_container_empty);
        scanStatusText = findViewById(R.id.tv_scan_status);
        progressText = findViewById(R.id.tv_progress);
        selectedNumText = findViewById(R.id.tv_selec_num);
        picNumText = findViewById(R.id.tv_picNum);
        rescanText = findViewById(R.id.tv_rescan);
        picNumBottomText= findViewById(R.id.tv_picNum1);
        recover2Layout = findViewById(R.id.ll_recover2);
        recover2Text = findViewById(R.id.tv_recover2);
        deleteText = findViewById(R.id.tv_delete);
        progressText2 = findViewById(R.id.tv_progress2);
        selectedNum2Text = findViewById(R.id.tv_selec_num2);
        progressBar = findViewById(R.id.progress);
        sourceFilterText = findViewById(R.id.tv_sourse_filter);
        sizeFilterText = findViewById(R.id.tv_size_filter);
        timeFilterText = findViewById(R.id.tv_time_filter);
        typeFilterText = findViewById(R.id.tv_type_filter);
        View searchBtn = findViewById(R.id.iv_search);
        searchBtn.setVisibility(View.GONE);
        newFilterLayout = findViewById(R.id.ll_new_filter);
        toolbarTwoLayout = findViewById(R.id.rl_toolbar_two);
        toolbarTwoLayout.setOnClickListener(this);
        dataFrameLayout = findViewById(R.id.frameLayout_data);
        dataFrameLayout.setOnClickListener(this);
        sourceFilterIcon = findViewById(R.id.iv_source_filter);
        rescanLayout = findViewById(R.id.ll_rescan);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        sizeFilterIcon = findViewById(R.id.iv_size_filter);
        typeFilterIcon = findViewById(R.id.iv_type_filter);
        sortFilterIcon = findViewById(R.id.iv_sort_filter);

        deleteLayout = findViewById(R.id.ll_delete);
        deleteLayout.setVisibility(View.GONE);
        View rightLayout = findViewById(R.id.ll_share);
        rightLayout.setVisibility(View.GONE);
        bottomShareIcon = findViewById(R.id.iv_bottom_share);
        shareText = findViewById(R.id.tv_share);
        bottomDeleteIcon = findViewById(R.id.iv_bottom_delete);

        // Share and delete start grey because nothing is selected yet. onSelectedCountChanged
        // later switches them between the grey and dark colours.
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        filterButtonText = findViewById(R.id.tv_filter);

        titleText.setOnClickListener(this);
        titleTwoText.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);

        View sourceFilterTx = findViewById(R.id.ll_source_filter);
        sourceFilterTx.setOnClickListener(this);
        View timeFilterTx = findViewById(R.id.ll_time_filter);
        timeFilterTx.setOnClickListener(this);
        View sizeFilterTx = findViewById(R.id.ll_size_filter);
        sizeFilterTx.setOnClickListener(this);
        View typeFilterTx = findViewById(R.id.ll_type_filter);
        typeFilterTx.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        progressBar.setMax(100);
        recyclerView = findViewById(R.id.recycler_view);


        // The title is set only when the bundle supplied one. Otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }
        if (!TextUtils.isEmpty(titleString)) {
            titleTwoText.setText(titleString);
        }

        ratingDialog = new RatingDialog(this);
        // A rating of 0 only shows a toast and leaves the dialog open. A rating above 0 and up to
        // 4 goes to feedback, and anything above 4 goes to the praise dialog. Example: 3.5 opens
        // feedbackDialog, and 5 opens noticeDialog. Both dialogs are assigned further down, which
        // works because onRate can only run after initView returns.
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onRate(float rate) {
                if(rate==0.0){
                    showToast("您的鼓励是对我们最大的支持");
                }else if(rate<=4&&rate>0){
                    ratingDialog.dismiss();
                    feedbackDialog.show();
                }else{
                    ratingDialog.dismiss();
                    noticeDialog.show();
                }
            }
        });
        noticeDialog = new PraiseDialog(this);
        noticeDialog.setOnDialogClickListener(new PraiseDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirming the praise dialog sends the user to the app market through
                // FileTypeUtils.
                FileTypeUtils.openMarket(mActivity);
            }

            @Override
            public void cancel() {

            }

        });
        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // submitFeedback receives the message first and the phone second, and it forwards them to
        // the presenter in the opposite order.
        feedbackDialog.setOnDialogClickListener((message, phone) -> submitFeedback(message, phone));

        recoverText.setText("立即" + actionWord);
        recover2Text.setText("立即" + actionWord);

        // The adapter reports taps back to this activity, which implements its listener. It is
        // given freeNum before data so the first freeNum cells draw as free from the start. The
        // grid has four columns, an assumption that scrollRecyclerBy also makes.
        photoAdapter = new ImageRecoverAnim2Adapter(this);
        photoAdapter.setOnImageClickListener(this);
        photoAdapter.setFreeNum(freeNum);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setShowSelect(true);
        photoAdapter.setNewData(initialImages);

        View navBack = findViewById(R.id.iv_navback_two);
        navBack.setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTwoText.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        // Every header offset change goes to onAppBarOffsetChanged, which drives the compact title
        // bar.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
        recover2Layout.setClickable(false);
        recoverLayout.setClickable(false);
        recoverLayout.setOnClickListener(this);
        recover2Layout.setOnClickListener(this);
        View filterBtn = findViewById(R.id.tv_filter);
        filterBtn.setOnClickListener(this);
        // Keeps the custom scrollbar thumb in step with finger or fling scrolling of the grid.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollbarPosition();
            }
        });

        // Dragging the thumb scrolls the grid the other way round. See onScrollbarTouch.
        scrollbarThumb.setOnTouchListener((view, event) -> onScrollbarTouch(view, event));
        freeHitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);
        goVipText = findViewById(R.id.tv_go_vip);
        goVipText.setOnClickListener(this);
        View hitClose = findViewById(R.id.iv_hit_close);
        hitClose.setOnClickListener(this);

        // The free-trial hint needs checkIsGoh() false, at least one free item, and
        // AppConfig.isShowFreeHint(). Example: freeNum 5 shows "…前5张，".
        if(!SimplifyUtil.checkIsGoh() && freeNum > 0 && AppConfig.isShowFreeHint()){
            freeHitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前"+freeNum+"张，");
        }else{
            freeHitLayout.setVisibility(View.GONE);
        }
        // The looping scan animation starts here, before the scan itself is started from
        // initScanViewModel.
        showScanAnimation();
    }

    /**
     * DOWN records the start Y and disables the grid while the thumb is held. MOVE scrolls the
     * grid by the finger delta and moves the thumb, clamped to [0, gridHeight - thumbHeight].
     * Example: with the thumb at 500, thumb height 60, grid height 560 and delta +20, 500+20+60 =
     * 580 ≥ 560, so the thumb is pinned at 500. UP and CANCEL re-enable the grid. Returning true
     * consumes every event, so the thumb never passes touches on.
     */
    private boolean onScrollbarTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                recyclerView.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentTouchY = event.getRawY();
                float deltaY = (currentTouchY - lastTouchY);

                scrollRecyclerBy(deltaY);
                lastTouchY = event.getRawY();
                if (scrollbarThumb.getY() + deltaY + scrollbarThumb.getMeasuredHeight() >= recyclerView.getHeight()) {
                    scrollbarThumb.setY(recyclerView.getHeight() - scrollbarThumb.getMeasuredHeight());
                } else if (scrollbarThumb.getY() + deltaY <= 0) {
                    scrollbarThumb.setY(0);
                } else {
                    scrollbarThumb.setY(scrollbarThumb.getY() + deltaY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                recyclerView.setEnabled(true);
                break;
        }
        return true;
    }
    public final void updateScrollbarPosition() {
        // Maps the content offset to a thumb Y as (extent - thumb)/(range - extent)*offset.
        // Example: range 5000, extent 1000, thumb 100 and offset 2000 give 900/4000*2000 = 450.
        // When the content fits on screen, range - extent ≤ 0 and the thumb is left where it is.
        final int maxScroll = recyclerView.computeVerticalScrollRange();
        final int hView = recyclerView.computeVerticalScrollExtent();
        final int scrolled = recyclerView.computeVerticalScrollOffset();

        int hScrollBar = scrollbarThumb.getHeight();
        if (maxScroll - hView <= 0) {
            return;
        }
        float yPos = (hView - hScrollBar) * 1.0f / (maxScroll - hView) * (float) scrolled;
        scrollbarThumb.post(() -> setScrollbarY(yPos));
    }

    public final void scrollRecyclerBy(float yPos) {
        // Inverse of updateScrollbarPosition: a thumb movement of yPos pixels becomes (range -
        // extent)/(extent - thumb)*yPos content pixels. Example: 4000/900*9 = 40. It returns early
        // during a layout pass because scrolling then is not allowed.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        final int maxScroll = recyclerView.computeVerticalScrollRange();
        final int hView = recyclerView.computeVerticalScrollExtent();
        int hScrollBar = hView - scrollbarThumb.getHeight();
        int newPos = (int) ((maxScroll - hView) * 1.0f / hScrollBar * yPos);
        try {
            // rows of four items: convert the pixel offset into an item offset
            int offset = newPos * 4 / photoAdapter.getItemHeight();
            // Jumps shorter than 40 items scroll by pixels. Longer ones jump by adapter position
            // from the first visible item. Example: newPos 3000 with item height 200 gives
            // 3000*4/200 = 60, so the grid scrolls to first+60. An item height of 0 throws
            // ArithmeticException, which the catch below swallows.
            if (Math.abs(offset) < 40) {
                recyclerView.scrollBy(0, newPos);
            } else {
                int scroll = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(scroll + offset);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * diff is how far the header has collapsed, in pixels. The compact title row appears once the
     * header is within 10 px of full collapse and hides again once it opens past that mark.
     * toolbarTextShown makes each visibility change fire once per crossing. Example: with a scroll
     * range of 300, the row shows when diff > 290 and hides when diff < 290.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float diff = Math.abs(verticalOffset*1.0f);
        // The toolbar fades in with collapse only when AppUtils.getAppPackageName() equals this
        // literal. The alpha runs from 0 when expanded to 1 when fully collapsed.
        if(AppUtils.getAppPackageName().equals("cn.yunzhimi.topspeed.recovery")){
            toolbarLayout.setBackgroundColor(ColorUtil.setAlpha(getResources().getColor(R.color.bg_scan_navbar), (diff)/ appBarLayout.getTotalScrollRange()));
        }
        if (!toolbarTextShown) {
            if (diff > appBarLayout.getTotalScrollRange() - 10) {
                toolbarTextShown = true;
                topBottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (diff < appBarLayout.getTotalScrollRange() - 10) {
                toolbarTextShown = false;
                topBottomLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Tracks whether topBottomLayout is currently shown, so onAppBarOffsetChanged does not set the
     * same visibility on every offset.
     */
    public boolean toolbarTextShown = false;
    /**
     * Set by markNeedReload, which resetState calls. It is sent unchanged with every filterImages
     * request.
     */
    public boolean needReload = true;
    /**
     * True when any of the five lazily built filter popups exists and is showing. onClick and
     * onItemClick use it so that the first tap only closes the popup.
     */
    public final boolean hasOpenPopup(){
        boolean filterIsShow = false;
        if(timeFilterPopup!=null&&timeFilterPopup.isShowing()){
            filterIsShow = true;
        }
        if(sourceFilterPopup!=null&&sourceFilterPopup.isShowing()){
            filterIsShow = true;
        }
        if(sizeFilterPopup!=null&&sizeFilterPopup.isShowing()){
            filterIsShow = true;
        }
        if(typeFilterPopup!=null&&typeFilterPopup.isShowing()){
            filterIsShow = true;
        }
        if(sortFilterPopup!=null&&sortFilterPopup.isShowing()){
            filterIsShow = true;
        }
        return filterIsShow;
    }
    /**
     * The scan paths are set before startScan so the new run covers them. The animation restarts
     * because the previous run left the finish animation on screen.
     */
    public void restartScan() {
        showScanAnimation();
        scanViewModel.setScanPaths(scanPaths);
        scanViewModel.startScan();
    }

    public final void showScanAnimation() {
        // Swaps back to the looping scan animation from the assets folder and cancels any finish
        // animation still playing in the other view.
        scanAnimView.setVisibility(View.VISIBLE);
        scanFinishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        if(null != scanFinishAnimView && scanFinishAnimView.isAnimating() ){
            scanFinishAnimView.cancelAnimation();
        }
    }

    /**
     * Cancels the loop only if it is running, then always shows the one-shot finish animation in
     * its place.
     */
    public final void stopScanAnimation(){
        if(null != scanAnimView && scanAnimView.isAnimating() ){
            scanAnimView.cancelAnimation();
        }
        playFinishAnimation();
    }
    public final void playFinishAnimation() {
        // No loop is set, so this animation plays once and stops on its last frame.
        scanAnimView.setVisibility(View.GONE);
        scanFinishAnimView.setVisibility(View.VISIBLE);
        scanFinishAnimView.setImageAssetsFolder("images");
        scanFinishAnimView.setAnimation("scan_finsh_anim.json");
        scanFinishAnimView.playAnimation();
    }

    public final void getBundleData() {
        // Without a bundle, every field keeps its initializer. With one, missing keys take the
        // defaults given here, which differ from some initializers (recoverType 0 against 1,
        // fileType 0 against 3). actionWord changes only when recoverType is 0; otherwise it stays
        // 导出.
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            scanPaths = (List<String>) bundle.getSerializable("key_for_paths");
            titleString = bundle.getString("key_title");
            recoverType = bundle.getInt("key_type", 0);
            fileType = bundle.getInt("key_file_type", 0);
            isDarkStatus = bundle.getBoolean("key_for_dark", false);
            sourceType = bundle.getInt("key_source_type", 2);
            showFromFlag = bundle.getBoolean("key_show_from", true);
            freeNum = bundle.getInt("key_free_num", 0);
            if(recoverType == 0){
                actionWord = "恢复";
            }
        }
    }
    /**
     * Time filter state. timeRangeEnd is captured when the activity object is built, and the time
     * listener and resetState move it forward.
     */
    public boolean isAllTime = true;
    public long timeRangeStart = 0L;
    public long timeRangeEnd = System.currentTimeMillis();
    /**
     * File size bounds in bytes. sizeMax is -1 for the "all" option and for the open-ended top
     * option, and both of those leave sizeMin at 0 or 1048576.
     */
    public long sizeMin = 0L;
    public long sizeMax = -1L;
    /**
     * BackUpListPop.initFilterLists fills these from fileType. The popups are built from these
     * same lists, so rebuilding the lists only takes effect once the popups are recreated.
     */
    public List<FilterSelectBean> sourceFilterList = new ArrayList<>();
    public List<FilterSelectBean> timeFilterList = new ArrayList<>();
    public List<FilterSelectBean> sizeFilterList = new ArrayList<>();
    public List<FilterSelectBean> typeFilterList = new ArrayList<>();
    public List<FilterSelectBean> sortFilterList = new ArrayList<>();

    /**
     * One flag for each type filter id, 2021051 to 2021056, set in multipleChoiceSelectListener.
     * loadImages passes them in the order 1, 6, 2, 4, 3, 5, the same order as these declarations,
     * and that order must stay aligned with filterImages.
     */
    public boolean multiOption1 = false;
    public boolean multiOption6 = false;
    public boolean multiOption2 = false;
    public boolean multiOption4 = false;
    public boolean multiOption3 = false;
    public boolean multiOption5 = false;

    /**
     * 0 is the value set for the "all" source ids and the one onScanResult treats as unfiltered.
     * sourceFilterListener maps the other ids to the codes 1 to 12.
     */
    public int sourceFilterCode = 0;

    /**
     * Both branches of showRegisterReadWritePermissionsSuccess set this to false before any scan.
     * It is then forwarded with each filterImages call.
     */
    public boolean useDefaultPath = true;

    /**
     * -1 is the unsorted default checked by onScanResult. The sort popup maps its other ids to 0
     * through 3.
     */
    public int sortType = -1;
    /**
     * Colours a filter label as active or inactive. Listeners call it with true first, then with
     * false for their "all" choice.
     */
    public final void setTextColorByState(TextView text, boolean isLight){
        if(isLight){
            text.setTextColor(getResources().getColor(R.color.text_piceker_select));
        }else{
            text.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }
    private FilterMultipleChoiceDatepicker.OnMultiSelectListener multipleChoiceSelectListener = new FilterMultipleChoiceDatepicker.OnMultiSelectListener() {
        @Override
        public void onItemSelect(FilterSelectBean filterSelectBean, int index) {
        }

        @Override
        public void onConfirm(List<FilterSelectBean> filterList) {
            // Only onConfirm acts. Each returned bean sets its matching flag, and ids outside
            // 2021051..2021056 are ignored. The label is highlighted when any flag is set, then
            // the grid is refiltered.
            for (FilterSelectBean filterSelectBean2 : filterList) {
                switch (filterSelectBean2.getFilterId()) {
                    case 2021051:
                        multiOption1 = filterSelectBean2.isSelected();
                        break;
                    case 2021052:
                        multiOption2 = filterSelectBean2.isSelected();
                        break;
                    case 2021053:
                        multiOption3 = filterSelectBean2.isSelected();
                        break;
                    case 2021054:
                        multiOption4 = filterSelectBean2.isSelected();
                        break;
                    case 2021055:
                        multiOption5 = filterSelectBean2.isSelected();
                        break;
                    case 2021056:
                        multiOption6 = filterSelectBean2.isSelected();
                        break;
                    default:
                        break;
                }
            }
            setTextColorByState(typeFilterText, multiOption1 || multiOption2|| multiOption3|| multiOption4|| multiOption5|| multiOption6);

            loadImages();
        }

        @Override
        public void dismiss() {
        }
    };
    private FilteTimeSelectPopNewWindow.OnTimeSelectListener timeSelectListener = new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
        @Override
        public void onSelectTime(long beginTime, long endTime) {
            setTextColorByState(timeFilterText, true);
            timeRangeStart = beginTime;
            timeRangeEnd = endTime;
            isAllTime = false;
            loadImages();
        }

        @Override
        public void refresh(int id) {
            setTextColorByState(timeFilterText, true);
            // currentTime is read once so that start and end come from the same instant. Example:
            // for 2022002, the end is now and the start is now minus 7*24*3600*1000 = 604800000
            // ms. 2022001 restores the unfiltered state and clears the highlight.
            long currentTime = System.currentTimeMillis();
            switch (id) {
                case 2022001:
                    setTextColorByState(timeFilterText, false);
                    timeRangeStart = 0;
                    timeRangeEnd = currentTime;
                    isAllTime = true;
                    break;
                case 2022002:
                    // one week
                    timeRangeStart = currentTime - 604800000L;
                    timeRangeEnd = currentTime;
                    isAllTime = false;
                    break;
                case 2022003:
                    // 30 days
                    timeRangeStart = currentTime - 2592000000L;
                    timeRangeEnd = currentTime;
                    isAllTime = false;
                    break;
                case 2022004:
                    // 365 days
                    timeRangeStart = currentTime - 31536000000L;
                    timeRangeEnd = currentTime;
                    isAllTime = false;
                    break;
                default:break;
            }
            loadImages();
        }

        @Override
        public void dismiss() {

        }
    };
    /**
     * Shared by all five popups. It does nothing, so closing a popup without choosing leaves the
     * filter fields unchanged.
     */
    private BasePopupWindow.OnDismissListener dismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    public final void showTypeFilterPopup() {
        // The popup is built once and reused until resetState drops it. Its list was captured at
        // construction. Tapping the button again while it is open closes it, and otherwise it
        // opens below the filter bar.
        if (typeFilterPopup == null) {
            typeFilterPopup = new FilterMultipleChoiceDatepicker(this, typeFilterList, multipleChoiceSelectListener);
            typeFilterPopup.setOnDismissListener(dismissListener);
        }
        typeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (typeFilterPopup.isShowing()) {
            typeFilterPopup.dismiss();
        } else {
            typeFilterPopup.setAlignBackground(true);
            typeFilterPopup.setOutSideTouchable(true);
            typeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }
    /**
     * Sent with every filterImages call. Only resetState assigns it, back to 全部.
     */
    public String typeFilterLabel = "全部";
    private  FilteOnlyOneSelectDatepicker.OnSelectListener sizeFilterListener = new FilteOnlyOneSelectDatepicker.OnSelectListener() {
        @Override
        public void onSelect(FilterSelectBean filterSelectBean, int index) {
            setTextColorByState(sizeFilterText, true);
            switch (filterSelectBean.getFilterId()) {
                case 2021061:
                    setTextColorByState(sizeFilterText, false);
                    sizeMin = 0;
                    sizeMax = -1;
                    break;
                case 2021062:
                    sizeMin = 0;
                    sizeMax = 10240L;
                    break;
                case 2021063:
                    sizeMin = 10240L;
                    sizeMax = 102400L;
                    break;
                case 2021064:
                    sizeMin = 102400L;
                    sizeMax = 1048576L;
                    break;
                case 2021065:
                    sizeMin = 1048576L;
                    sizeMax = -1;
                    break;
                    default:break;
            }
            loadImages();
        }

        @Override
        public void dismiss() {

        }
    };
    public final void showSizeFilterPopup() {
        // Built lazily and toggled like the type popup, anchored to the filter bar.
        if (sizeFilterPopup == null) {
            sizeFilterPopup = new FilteOnlyOneSelectDatepicker(this, sizeFilterList, sizeFilterListener);
            sizeFilterPopup.setOnDismissListener(dismissListener);
        }
        sizeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sizeFilterPopup.isShowing()) {
            sizeFilterPopup.dismiss();
        } else {
            sizeFilterPopup.setAlignBackground(true);
            sizeFilterPopup.setOutSideTouchable(true);
            sizeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }
    private  FilteSortSelectDatepicker.OnSelectListener sortFilterListener = new FilteSortSelectDatepicker.OnSelectListener() {
        @Override
        public void onSelect(FilterSelectBean filterSelectBean, int index) {
            switch (filterSelectBean.getFilterId()) {
                case 2023001:
                    sortType = -1;
                    break;
                case 2023002:
                    sortType = 0;
                    break;
                case 2023003:
                    sortType = 1;
                    break;
                case 2023004:
                    sortType = 2;
                    break;
                case 2023005:
                    sortType = 3;
                    break;
                    default:break;
            }
            loadImages();
        }

        @Override
        public void dismiss() {

        }
    };
    public final void showSortFilterPopup() {
        // Unlike the other popups, this one anchors to the second select-all text and gets a
        // transparent background through setBackgroundColor(0).
        if (sortFilterPopup == null) {
            sortFilterPopup = new FilteSortSelectDatepicker(this, sortFilterList, sortFilterListener);
            sortFilterPopup.setOnDismissListener(dismissListener);
        }
        sortFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sortFilterPopup.isShowing()) {
            sortFilterPopup.dismiss();
        } else {
            sortFilterPopup.setAlignBackground(true);
            sortFilterPopup.setOutSideTouchable(true);
            sortFilterPopup.setBackgroundColor(0);
            sortFilterPopup.showPopupWindow(rightTwoText);
        }
    }
    private  FilteOnlyOneSelectDatepicker.OnSelectListener sourceFilterListener = new FilteOnlyOneSelectDatepicker.OnSelectListener() {
        @Override
        public void onSelect(FilterSelectBean filterSelectBean, int index) {
            setTextColorByState(sourceFilterText, true);
            switch (filterSelectBean.getFilterId()) {
                case 2021001:
                case 2021011:
                case 2021021:
                    setTextColorByState(sourceFilterText, false);
                    sourceFilterCode = 0;
                    break;
                case 2021002:
                case 2021012:
                    sourceFilterCode = 1;
                    break;
                case 2021003:
                    sourceFilterCode = 4;
                    break;
                case 2021004:
                    sourceFilterCode = 3;
                    break;
                case 2021005:
                case 2021015:
                case 2021027:
                    sourceFilterCode = 2;
                    break;
                case 2021013:
                    sourceFilterCode = 10;
                    break;
                case 2021014:
                    sourceFilterCode = 5;
                    break;
                case 2021022:
                    sourceFilterCode = 8;
                    break;
                case 2021023:
                    sourceFilterCode = 11;
                    break;
                case 2021024:
                    sourceFilterCode = 6;
                    break;
                case 2021025:
                    sourceFilterCode = 7;
                    break;
                case 2021026:
                    sourceFilterCode = 9;
                    break;
                case 2021028:
                    sourceFilterCode = 12;
                    break;
                default:
                    break;
            }
            loadImages();
            ZldMobclickAgent.onEventOfNeesUserId(CheckActivity.this, "Um_Event_Screen", "Um_Key_SourceSelect", "照片_"+sourceFilterText.getText().toString());
        }

        @Override
        public void dismiss() {

        }
    };
    public final void showSourceFilterPopup() {
        // Same lazy build and toggle as the other filter popups.
        if (sourceFilterPopup == null) {
            sourceFilterPopup = new FilteOnlyOneSelectDatepicker(this, sourceFilterList, sourceFilterListener);
            sourceFilterPopup.setOnDismissListener(dismissListener);
        }
        sourceFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (sourceFilterPopup.isShowing()) {
            sourceFilterPopup.dismiss();
        } else {
            sourceFilterPopup.setAlignBackground(true);
            sourceFilterPopup.setOutSideTouchable(true);
            sourceFilterPopup.showPopupWindow(newFilterLayout);
        }
    }
    public final void showTimeFilterPopup() {
        // The time popup is the only one built without a list from BackUpListPop, so rebuilding
        // the lists does not affect it.
        if (timeFilterPopup == null) {
            timeFilterPopup = new FilteTimeSelectPopNewWindow(this, timeSelectListener);
            timeFilterPopup.setOnDismissListener(dismissListener);
        }
        timeFilterPopup.setPopupGravity(Gravity.BOTTOM);
        if (timeFilterPopup.isShowing()) {
            timeFilterPopup.dismiss();
        } else {
            timeFilterPopup.setAlignBackground(true);
            timeFilterPopup.setOutSideTouchable(true);
            timeFilterPopup.showPopupWindow(newFilterLayout);
        }
    }
    /**
     * Leaves the given box checked and unclickable so it cannot be unchecked directly. Every other
     * box is unchecked and made clickable again, which gives radio-button behaviour over plain
     * CheckBoxes.
     */
    public void setSingleChecked(CheckBox checkBox, List<CheckBox> checkBoxes) {
        for (CheckBox item : checkBoxes) {
            if (item == checkBox) {
                checkBox.setClickable(false);
                continue;
            }
            item.setChecked(false);
            item.setClickable(true);
        }
    }
    public final void resetState() {
        // Puts every filter field back to its default and drops the five popups, so the next tap
        // rebuilds each one from the current filter lists. It also zeroes the progress UI, clears
        // the view model's data and selection, and re-expands the header.
        multiOption1 = false;
        multiOption6 = false;
        multiOption2 = false;
        multiOption4 = false;
        multiOption3 = false;
        multiOption5 = false;

        sourceFilterCode = 0;
        timeRangeStart = 0;
        timeRangeEnd = System.currentTimeMillis();
        sizeMin = 0;
        sizeMax = -1;
        sortType = -1;
        typeFilterLabel = "全部";

        sourceFilterPopup = null;
        sizeFilterPopup = null;
        typeFilterPopup = null;
        timeFilterPopup = null;
        sortFilterPopup = null;

        progressText.setText("0");
        progressText2.setText("已扫描到0%");
        progressBar.setProgress(0);
        scanFinished = false;
        // The stop label is set 200 ms later, so tv_right reads as a stop button once the new scan
        // is under way.
        rightText.postDelayed(() -> setStopScanText(), 200);
        collapsingToolbar.setVisibility(View.VISIBLE);
        ToolbarAnimUtil.expand(collapsingToolbar);
        scanStatusText.setText("正在扫描中");
        scanViewModel.clearData();
        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        filterButtonText.setVisibility(View.GONE);
        newFilterLayout.setVisibility(View.GONE);
        toolbarTwoLayout.setVisibility(View.GONE);
        recoverText.setText("立即" + actionWord);
        recover2Text.setText("立即" + actionWord);
        selectedNumText.setText("");
        selectedNumText.setVisibility(View.GONE);
        selectedNum2Text.setVisibility(View.GONE);
        // Calling this with 0 greys the action buttons right away instead of waiting for the
        // presenter's recount.
        onSelectedCountChanged(0);
        scanViewModel.unselectAll();
        if(null != photoAdapter){
            photoAdapter.setSelectNum(0);
        }
        if(null != scanResultPopup){
            scanResultPopup.dismiss();
        }
        // Marks that the next filterImages call should reload.
        markNeedReload();

    }

    public final void markNeedReload() {
        needReload = true;
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // When no paths arrived, the whole external storage root is scanned. The path list goes to
        // the presenter before resetState and restartScan, so presenter and view model hold the
        // same paths.
        if(ListUtils.isNullOrEmpty(scanPaths)){
            useDefaultPath = false;
            scanPaths = new ArrayList<>();
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }else{
            useDefaultPath = false;
        }
        ((AppController) mPresenter).setScanPaths(scanPaths);
        resetState();
        restartScan();
    }
    /**
     * Built once in showFilterDialog and reused. dismissFilterDialog is a no-op until then.
     */
    public Dialog dialog;

    @Override
    public void showFilterDialog() {
        // Built once from dialog_filter. An empty ColorDrawable is transparent, so only the custom
        // layout is visible, and the dialog is not cancelable, so only dismissFilterDialog closes
        // it.
        if(dialog == null){
            final View customView = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setView(customView);
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCancelable(false);
        }

        dialog.show();
    }
    @Override
    public void dismissFilterDialog(){
        if(null != dialog){
            dialog.dismiss();
        }
    }
    @Override
    public void onScanResult(final List<ImageInfo> images) {
        // With every filter at its default, the free allowance is restored from the intent. Any
        // active filter sets it to 0, because the leading positions no longer match the unfiltered
        // order. Example: picking the 10–100 KiB size makes sizeMin 10240, so resetFreeSelection
        // runs and the hint disappears.
        if(sortType == -1 && isAllTime && sizeMin == 0 && sizeMax == -1 && sourceFilterCode == 0
                && !multiOption1 && !multiOption6 && !multiOption2 && !multiOption4 && !multiOption3 && !multiOption5 ){
            restoreFreeNum();
        }else{
            resetFreeSelection();
        }
        // An empty result shows the empty view and passes the empty list to the adapter at once. A
        // non-empty result is posted to the grid's queue, and the try only guards the post call,
        // not the later update.
        if(ListUtils.isNullOrEmpty(images)){
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            photoAdapter.updateData(images);
        } else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            try {
                recyclerView.post(() -> updateAdapterData(images));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Each new result clears selection, so the toggle labels and the view model's flags are
        // reset together. onSelectionChanged then asks the presenter to recount, which greys the
        // action buttons.
        allSelected = false;
        picNumText.setText(""+images.size());
        picNumBottomText.setText(""+images.size());
        if(!TextUtils.isEmpty(titleString)){
            titleTwoText.setText(titleString +"("+images.size()+")");
        }
        rightText.setText("全选");
        rightTwoText.setText("全选");
        scanViewModel.unselectAll();
        onSelectionChanged(null, 0);
    }

    private void updateAdapterData(List<ImageInfo> images) {
        photoAdapter.updateData(images);
    }

    @Override
    public void onImageAdded(ImageInfo image) {
        // Puts the new image at the head of the view model's list and tells the adapter that
        // position 0 was inserted. The grid then scrolls to the top so the image is visible.
        scanViewModel.getImages().add(0, image);
        photoAdapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemClick(ImageInfo image, int position) {
        // While a filter popup is open, the tap only closes it. Otherwise the detail screen gets
        // the image as JSON and whether it falls within the free range. Example: with freeNum 3,
        // positions 0–2 are sent as free.
        if(hasOpenPopup()){
            dismissFilterPopups();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", recoverType);
        bundle.putString("imageInfo", GsonUtils.toJson(image));
        bundle.putBoolean("key_is_free", position < freeNum);
        startActivity(CheckDetailActivity.class, bundle);
    }

    @Override
    public void onPhotosAdded(List<ImageInfo> images) {
        showRecoverConfirm(images);
    }

    @Override
    public void onDeleteRequested(List<ImageInfo> images) {
        showDeleteConfirm(images);
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onShareRequested(List<ImageInfo> images) {
        // A single image is shared directly by the presenter. Larger sets go through the share-way
        // popup, which offers plain sharing or a zip.
        if(images.size() == 1){
            ((AppController) mPresenter).shareImage(images.get(0));
        }else{
            showSharePopup(images);
        }
    }

    @Override
    public void onImagesDeleted(List<ImageInfo> list) {
        // Each deleted item is removed from the adapter, then the presenter recounts the selection
        // from what remains. The success helper receives the rating dialog so that it can offer it
        // afterwards.
        String tip = "成功删除" + list.size() + "张照片";
        for(ImageInfo imageInfo : list){
            photoAdapter.remove(imageInfo);
        }
        ((AppController) mPresenter).updateSelectedNum(photoAdapter.getData());
        if(!TextUtils.isEmpty(titleString)){
            titleTwoText.setText(titleString +"("+photoAdapter.getData().size()+")");
        }
        RecoverSuccessHelper.getInstance().showSuccess(mActivity, 1, tip, "recover_success_delete_files", list.size(), ratingDialog);
        if(!TextUtils.isEmpty(titleString)){
            titleTwoText.setText(titleString +"("+photoAdapter.getData().size()+")");
        }
        // The grid or the empty view is chosen from what is left after the removals.
        if (ListUtils.isNullOrEmpty(photoAdapter.getData())) {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFeedbackThanks() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onRecoverSuccess(int num) {
        String tip = "成功"+actionWord + num + "张照片";
        // Select-all labels go back to "select all" only if they currently say "deselect all".
        if(rightText.getText().toString().equals("全不选")){
            rightText.setText("全选");
        }
        if(rightTwoText.getText().toString().equals("全不选")){
            rightTwoText.setText("全选");
        }
        allSelected = false;
        onSelectedCountChanged(0);
        // Only items that were selected are cleared and redrawn one by one, which avoids rebinding
        // the whole grid. In checkMode the recover count is recorded through
        // SimplifyAccountNumUtil.
        for (int i =0; i< photoAdapter.getData().size();i++) {
            ImageInfo imageInfo = (ImageInfo) photoAdapter.getData().get(i);
            if(null != imageInfo && imageInfo.isSelect()){
                imageInfo.setSelect(false);
                photoAdapter.notifyItemChanged(i);
            }
        }
        if(SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        RecoverSuccessHelper.getInstance().showSuccess(mActivity, 1, tip, "recover_success_recover", num, ratingDialog);
    }

    public final void resetFreeSelection() {
        // The old count is kept so that exactly those leading cells are redrawn without their free
        // marker. Example: freeNum 5 redraws positions 0–4 after the adapter is told 0.
        int freeNumTemp = freeNum;
        freeNum = 0;
        photoAdapter.setFreeNum(0);
        for(int i =0;i<freeNumTemp;i++){
            photoAdapter.notifyItemChanged(i);
        }
        freeHitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMemberStatusChanged() {
        // Drops the free allowance once checkIsGoh() turns true.
        if(SimplifyUtil.checkIsGoh()) {
            resetFreeSelection();
        }
    }

    @Override
    public void onActionRequested(List<ImageInfo> images, int checkFlag) {
        // checkFlag uses the codes that onClick sends: 3 is share, 2 is delete, and anything else
        // (1) is export or recover. Each branch first refuses an empty selection with a toast.
        if(checkFlag == 3){
            if(ListUtils.isNullOrEmpty(images)){
                showToast("请先选择需要分享的照片");
            }else{
                if(images.size() == 1){
                    ((AppController) mPresenter).shareImage(images.get(0));
                }else{
                    showSharePopup(images);
                }
            }
        }else if(checkFlag == 2){
            if(ListUtils.isNullOrEmpty(images)){
                showToast("请先选择需要删除的照片");
            }else{
                // The delete ad dialog (type 4) appears only when checkIsGoh() and checkMode() are
                // both false, delete ads are enabled, and the remaining free delete count is 0 or
                // less. All other cases go straight to the confirmation.
                if(!SimplifyUtil.checkIsGoh()){
                    // 免费权限
                    if(!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                        showAdDialog("", 4);
                    } else {
                        showDeleteConfirm(images);
                    }
                }else{
                    showDeleteConfirm(images);
                }
            }

        }else{
            if(ListUtils.isNullOrEmpty(images)){
                showToast("请先选择要"+ actionWord +"的照片");
            }else{
                if(!SimplifyUtil.checkIsGoh()){
                    // 免费权限
                    if(!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && images.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                        // Example: with a free export limit of 3 and 5 selected images, the limit
                        // dialog reads "…最多可免费导出3个文件" and no export starts.
                        showFreeLimitDialog("您当前最多可免费"+ actionWord + SimplifyUtil.getOneWatchAdFreeExportNum()+"个文件");
                    } else {
                        showRecoverConfirm(images);
                    }
                }else{
                    showRecoverConfirm(images);
                }
            }
        }
    }

    /**
     * Same routing as onActionRequested without the empty-selection checks, so callers must pass a
     * non-empty list. The delete ad dialog here adds a note that batch delete needs membership.
     */
    public void checkSelectedOperate(List<ImageInfo> images, int checkFlag) {
        if(checkFlag == 3){
            if(images.size() == 1){
                ((AppController) mPresenter).shareImage(images.get(0));
            }else{
                showSharePopup(images);
            }
        }else if(checkFlag == 2){
            if(!SimplifyUtil.checkIsGoh()){
                if(!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdDelete() && SimplifyUtil.getNoTViPCanDeleteCount() <= 0) {
                    showAdDialog("（批量删除需会员权限）", 4);
                } else {
                    showDeleteConfirm(images);
                }
            }else{
                showDeleteConfirm(images);
            }
        }else{
            if(!SimplifyUtil.checkIsGoh()){
                if(!SimplifyUtil.checkMode() && SimplifyUtil.isShowAdFreeReorecover() && images.size() > SimplifyUtil.getOneWatchAdFreeExportNum()) {
                    showFreeLimitDialog("您当前最多可免费"+ actionWord + SimplifyUtil.getOneWatchAdFreeExportNum()+"个文件");
                } else {
                    showRecoverConfirm(images);
                }
            }else{
                showRecoverConfirm(images);
            }
        }
    }

    @Override
    public void onSelectAllChanged(List<ImageInfo> images) {
        // Flips the shared toggle, shows the list the presenter built, and updates both select-all
        // labels to match.
        allSelected = !allSelected;
        if(null != photoAdapter){
            photoAdapter.updateData(images);
        }
        if (allSelected) {
            rightText.setText("全不选");
            rightTwoText.setText("全不选");
        }else {
            rightText.setText("全选");
            rightTwoText.setText("全选");
        }
    }
    /**
     * Page key sent with VIP page requests. onClick reassigns it for export, delete and share, and
     * tv_go_vip and both purchase handlers read it.
     */
    public String adPageKey = "引导弹框_照片查找列表_导出";
    public final void showAdDialog(String msg,int type) {
        // Both dialogs are built once. Their listeners are replaced on every call so that the
        // handlers see the current adPageKey. Only vipDialog is shown here, with msg as its
        // content.
        if (null == vipDialog){
            vipDialog = new GuideDialog(mActivity, "引导弹框_照片查找列表_导出");
        }
        if(null == adPopup){
            adPopup = new SignUtil(mActivity);
        }
        adPopup.setListener(new SignUtil.OnSignClickListener() {
            @Override
            public void onBuyVip() {
                // The purchase page opens in an external viewer through ACTION_VIEW, and an empty
                // URL makes this a no-op.
                String url = AppConfig.getVipUrl(adPageKey);
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onWatchAd() {
                // For the two video ad types a loading dialog is shown and hidden again after 5
                // seconds. Any other stored type does nothing here.
                final String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if("video_full".equals(adType) || "video_incentive".equals(adType)) {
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
            public void onExperienceVip() {
                // Users who are not logged in are sent to the login URL. Logged-in users have the
                // click and its time recorded, then the market opens.
                if(!SimplifyUtil.checkLogin()){
                    showToast(getString(R.string.toast_login_give_vip));
                    String url = AppConfig.getLoginUrl();
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
        }, type, "recover_photo");
        vipDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String url = AppConfig.getVipUrl(adPageKey);
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        vipDialog.setContent(msg);
        vipDialog.setPageKey(adPageKey);
        vipDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before anything else runs.
        if(isFastRepeatClick()) {
            return;
        }
        // The filter buttons and the second select-all skip the open-popup check. Tapping the same
        // filter therefore toggles its own popup, while any other tap with a popup open only
        // closes it.
        if(v.getId() == R.id.ll_time_filter
                || v.getId() == R.id.ll_source_filter
                || v.getId() == R.id.ll_type_filter
                || v.getId() == R.id.iv_sort_filter
                || v.getId() == R.id.ll_size_filter){

        } else if(v.getId() == R.id.tv_right_two){

        }else if(hasOpenPopup()){
            dismissFilterPopups();
            return;
        }
        if(v.getId() == R.id.tv_sure){
            loadImages();
        }else if(v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title || v.getId() == R.id.iv_navback_two || v.getId() == R.id.tv_title_two) {
            showExitDialog();
        }else if(v.getId() == R.id.tv_right){
            // During a scan this button stops it: the animation ends, the view model stops, and a
            // loading dialog appears. One second later the filter controls return and scanFinished
            // becomes true. The STOP branch of ScanStateObserver is what dismisses the loading
            // dialog.
            if (!scanFinished) {
                stopScanAnimation();
                scanViewModel.stopScan();
                showLoadingDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filterButtonText.setVisibility(View.VISIBLE);
                        ToolbarAnimUtil.collapse(collapsingToolbar);
                        newFilterLayout.setVisibility(View.VISIBLE);
                        toolbarTwoLayout.setVisibility(View.VISIBLE);
                        scanStatusText.setText("扫描已停止");
                        rightText.setText("全选");
                        scanFinished = true;
                    }
                }, 1000);
            } else {
                // Once scanning is over, the same button toggles select-all across the view model
                // and then asks the presenter to recount. With no data it only shows a toast.
                if(ListUtils.isNullOrEmpty(photoAdapter.getData())) {
                    showToast("暂无数据");
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    rightText.setText("全不选");
                    scanViewModel.selectAll();
                    onSelectionChanged(null,0);
                } else {
                    rightText.setText("全选");
                    scanViewModel.unselectAll();
                    onSelectionChanged(null,0);
                }
            }

        } else if(v.getId() == R.id.tv_right_two){
                // The second toolbar's toggle has no scanning branch because that toolbar is
                // hidden until a scan stops or ends.
                if(ListUtils.isNullOrEmpty(photoAdapter.getData())) {
                    showToast("暂无数据");
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    rightTwoText.setText("全不选");
                    scanViewModel.selectAll();
                    onSelectionChanged(null,0);
                } else {
                    rightTwoText.setText("全选");
                    scanViewModel.unselectAll();
                    onSelectionChanged(null,0);
                }

        }
        else if(v.getId() == R.id.tv_rescan || v.getId() == R.id.ll_rescan){
            showRescanConfirm();
        } else if(v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2){
            ((AppController) mPresenter).checkSelected(photoAdapter.getData(), 1, freeNum);
            // The presenter receives the adapter's full list, the operation code and freeNum, and
            // answers through onActionRequested, onFreeLimitExceeded or onShowAdDialog.
            adPageKey = "引导弹框_照片查找列表_导出";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition", "扫描页",
                    "Um_Key_Type", "照片");
        }  else if(v.getId() == R.id.ll_delete){
            ((AppController) mPresenter).checkSelected(photoAdapter.getData(), 2, freeNum);
            adPageKey = "引导弹框_照片查找列表_删除";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickDel", "Um_Key_ClickPosition", "扫描页",
                    "Um_Key_Type", "照片");
        }  else if(v.getId() == R.id.ll_share){
            ((AppController) mPresenter).checkSelected(photoAdapter.getData(), 3, freeNum);
            adPageKey = "引导弹框_照片查找列表_分享";
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickShare", "Um_Key_ClickPosition", "扫描页",
                    "Um_Key_Type", "照片");
        } else if(v.getId() == R.id.ll_source_filter){
            // Each filter opens only when the view model holds images. The check uses the
            // unfiltered list, so filters stay available even when a filter has emptied the grid.
            if(ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("暂无数据");
                return;
            }
            showSourceFilterPopup();
        } else if(v.getId() == R.id.ll_time_filter){
            if(ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("暂无数据");
                return;
            }
            showTimeFilterPopup();
        } else if(v.getId() == R.id.ll_size_filter){
            if(ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("暂无数据");
                return;
            }
            showSizeFilterPopup();
        } else if(v.getId() == R.id.ll_type_filter){
            if(ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("暂无数据");
                return;
            }
            showTypeFilterPopup();
        } else if(v.getId() == R.id.iv_sort_filter){
            if(ListUtils.isNullOrEmpty(scanViewModel.getImages())) {
                showToast("暂无数据");
                return;
            }
            showSortFilterPopup();
        } else if(v.getId() == R.id.tv_go_vip){
            // Opens the VIP page with the key set by the last export, delete or share tap.
            AppConfig.openVipPage(this, adPageKey);
        } else if(v.getId() == R.id.iv_hit_close){
            freeHitLayout.setVisibility(View.GONE);
        }
    }

    public final void showRescanConfirm() {
        if (rescanDialog == null){
            rescanDialog = new MemberDialog(mActivity, "您确认重新扫描吗？", "取消", "确认");
        }
        rescanDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                rescanDialog.dismiss();
                // The confirm handler repeats the result-ad init from initToolbar, clears all
                // label highlights, and rebuilds the filter lists before resetState drops the
                // popups. As a result, new popups are built from fresh lists.
                if(!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode() && SimplifyUtil.isShowAdRecoverComplete()){
                    RxBus.getDefault().post(new InitScanResultAdEvent(14, CheckActivity.this));
                }
                setTextColorByState(sourceFilterText, false);
                setTextColorByState(timeFilterText, false);
                setTextColorByState(sizeFilterText, false);
                setTextColorByState(typeFilterText, false);
                BackUpListPop.initFilterLists(fileType,sourceFilterList,timeFilterList,sizeFilterList,typeFilterList, sortFilterList);
                resetState();
                showScanAnimation();
                restartScan();

            }

            @Override
            public void onCancel() {
                rescanDialog.dismiss();
            }

        });
        rescanDialog.show();
    }
    public final void showExitDialog() {
        // The window dim is cleared and any open filter popup is closed, so the exit prompt is not
        // covered.
        setWindowDimmed(this, false);
        if(sourceFilterPopup!=null && sourceFilterPopup.isShowing()){
            sourceFilterPopup.dismiss();
        }
        if(timeFilterPopup!=null && timeFilterPopup.isShowing()){
            timeFilterPopup.dismiss();
        }
        if(sizeFilterPopup!=null && sizeFilterPopup.isShowing()){
            sizeFilterPopup.dismiss();
        }
        if(typeFilterPopup!=null && typeFilterPopup.isShowing()){
            typeFilterPopup.dismiss();
        }
        if(sortFilterPopup!=null && sortFilterPopup.isShowing()){
            sortFilterPopup.dismiss();
        }
        if(exitDialog == null){
            exitDialog = new MemberDialog(mActivity, "退出后再次进入需重新扫描，确认退出吗？", "取消", "确认");
        }
        exitDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                if(!SimplifyUtil.checkIsGoh() && !SimplifyUtil.checkMode()) {
                    // When checkIsGoh() and checkMode() are both false, an ad event is posted
                    // whose id depends on sourceType: 1, 3, or any other value. releaseViewModel
                    // runs before finish so the forever-observer stops touching views.
                    if(sourceType == 1) {
                        RxBus.getDefault().post(new ShowAdEvent(7, "recover_photo"));
                    } else if(sourceType == 3) {
                        RxBus.getDefault().post(new ShowAdEvent(9, "recover_photo"));
                    } else {
                        RxBus.getDefault().post(new ShowAdEvent(8, "recover_photo"));
                    }
                }
                releaseViewModel();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }

        });
        exitDialog.show();
    }
    public final void showRecoverConfirm(List<ImageInfo> images) {
        // The dialog is reused, but its text and listener are replaced on each call, so confirming
        // acts on the images from this call.
        String tip = "确认"+actionWord+"选中照片吗？";
        if (exportConfirmDialog == null){
            exportConfirmDialog = new MemberDialog(mActivity, tip, "取消", "确认");
        }
        exportConfirmDialog.setContent(tip);
        exportConfirmDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                exportConfirmDialog.dismiss();
                ((AppController) mPresenter).recoverImages(images, recoverType);
            }

            @Override
            public void onCancel() {
                exportConfirmDialog.dismiss();
            }

        });
        exportConfirmDialog.show();
    }
    public final void showDeleteConfirm(List<ImageInfo> images) {
        // The prompt counts selectedCount from the last onSelectedCountChanged rather than
        // images.size(), so both need to agree.
        String tip = "确认删除这"+selectedCount+"张照片吗？";
        if (deleteConfirmDialog == null){
            deleteConfirmDialog = new MemberDialog(mActivity, tip, "取消", "确认");
        }
        deleteConfirmDialog.setContent(tip);
        deleteConfirmDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                deleteConfirmDialog.dismiss();
                ((AppController) mPresenter).deleteImages(images);
            }

            @Override
            public void onCancel() {
                deleteConfirmDialog.dismiss();
            }

        });
        deleteConfirmDialog.show();
    }

    public final void showSharePopup(List<ImageInfo> photos) {
        if(ListUtils.isNullOrEmpty(photos)) {
            showToast("请先选择需要分享的图片");
            return;
        }
        if(null == sharePopup) {
            sharePopup = new ShareWaySelecPopup(mActivity);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The direct option refuses more than nine images. Example: 12 selected images show a
        // toast pointing to zip sharing, while the zip option accepts any count.
        final int count = photos.size();
        String tip = "（含图片"+count+"张）";
        sharePopup.setShareInfo(true,true, tip, "(最大支持9张，多张以ZIP压缩包分享更清晰)");
        sharePopup.setOnShareWaySelecClickListener(new ShareWaySelecPopup.OnShareWaySelecClickListener() {
            @Override
            public void onDirectShare() {
                // 直接分享
                if(count > 9) {
                    showToast("最大支持9张，建议使用zip方式分享");
                    return;
                }
                ((AppController) mPresenter).shareImages(photos);
            }

            @Override
            public void onZipShare() {
                // 以zip方式发送
                showZipShareDialog(photos);
            }
        });
        sharePopup.showPopupWindow();
    }

    public final void showZipShareDialog(List<ImageInfo> photos) {
        // The default name is "Zip-" plus the current time formatted by TimeFormatUtil. The user
        // may edit it.
        final String name = "Zip-"+TimeFormatUtil.format(System.currentTimeMillis());
        if (zipNameDialog == null) {
            zipNameDialog = new ZipNameDialog(mActivity,"确定分享吗？", "分享zip文件名：", "取消", "确定");
        }
        zipNameDialog.getEditText().setText(name);
        zipNameDialog.setOnDialogClickListener(new ZipNameDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // A name that is blank after trimming keeps the dialog open with a toast.
                // Otherwise the presenter zips and shares under that name.
                String fileName = zipNameDialog.getEditText().getTrimmedString();
                if(TextUtils.isEmpty(fileName)){
                    showToast("文件名不能为空");
                    return;
                }
                zipNameDialog.dismiss();
                ((AppController) mPresenter).shareImagesAsZip(photos, fileName);
            }

            @Override
            public void onCancel() {
                zipNameDialog.dismiss();
            }
        });
        zipNameDialog.show();
    }

    @Override
    public void onDestroy() {
        // observeForever registrations are not removed with the lifecycle, so the observer is
        // removed here before the view model is released.
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down opens the exit dialog and does not call super. Leaving the screen happens
        // only through the dialog's confirm.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that restoreFreeNum, which reads getIntent, sees its extras.
        // The fields are re-read, but views are not rebuilt and no scan starts here.
        setIntent(intent);
        getBundleData();
    }
    public final void dismissFilterPopups() {
        // Closes whichever filter popups are showing and keeps them for reuse.
        if(timeFilterPopup!=null&&timeFilterPopup.isShowing()){
            timeFilterPopup.dismiss();
        }
        if(sourceFilterPopup!=null&&sourceFilterPopup.isShowing()){
            sourceFilterPopup.dismiss();
        }
        if(sizeFilterPopup!=null&&sizeFilterPopup.isShowing()){
            sizeFilterPopup.dismiss();
        }
        if(typeFilterPopup!=null&&typeFilterPopup.isShowing()){
            typeFilterPopup.dismiss();
        }
        if(sortFilterPopup!=null&&sortFilterPopup.isShowing()){
            sortFilterPopup.dismiss();
        }
    }

    @Override
    public void onFileSelected(FileSelectBean fileSelectBean, int position) {
        ((AppController) mPresenter).updateSelectedNum(photoAdapter.getData());
    }

    @Override
    public void onSelectionChanged(ImageInfo imageInfo, int position) {
        ((AppController) mPresenter).updateSelectedNum(photoAdapter.getData());
    }

    @Override
    public void updateImageCount() {
        picNumText.setText(""+photoAdapter.getData().size());
        picNumBottomText.setText(""+photoAdapter.getData().size());
    }

    @Override
    public void setScanTotal(int total) {
        scanTotal = total;
    }

    @Override
    public void onFreeLimitExceeded(int num) {
        showFreeLimitDialog("您当前最多可免费"+ actionWord + num +"张照片");
    }

    @Override
    public void onShowAdDialog(String msg, int type) {
        showAdDialog(msg, type);
    }

    public static void setWindowDimmed(AppCompatActivity activity, boolean isDimmed) {
        // Dims the window to 70% alpha with a dim-behind flag, or restores full alpha and clears
        // the flag. A null activity is ignored.
        if (activity != null) {
            if (isDimmed) {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 0.7f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(layoutParams);
            } else {
                WindowManager.LayoutParams layoutParams = activity.getWindow()
                        .getAttributes();
                layoutParams.alpha = 1.0f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(layoutParams);
            }
        }
    }

    public final void showFreeLimitDialog(String tip){
        // Free-limit prompts always use ad dialog type 1.
        showAdDialog(tip, 1);
    }
    public final void restoreFreeNum(){
        // The count is read from the intent, not from the field, because resetFreeSelection may
        // have set the field to 0. When checkIsGoh() is true the count is forced to 0.
        freeNum = getIntent().getIntExtra("key_free_num", 0);
        if(SimplifyUtil.checkIsGoh()){
            freeNum = 0;
        }
        photoAdapter.setFreeNum(freeNum);
        // Only the leading freeNum cells are redrawn, since only they carry the free marker.
        for(int i =0;i<freeNum;i++){
            photoAdapter.notifyItemChanged(i);
        }
        if(!SimplifyUtil.checkIsGoh() && freeNum > 0 && AppConfig.isShowFreeHint()){
            freeHitLayout.setVisibility(View.VISIBLE);
            freeNumHitText.setText("可免费试用列表中的前"+freeNum+"张，");
        }else{
            freeHitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedCountChanged(int num) {
        // A count of 0 or less hides both count labels and puts the grey colours and icons on
        // export, share and delete. Any positive count shows "(n)" and the active styles.
        selectedCount = num;
        if(num <=0){
            selectedNumText.setText("");
            selectedNumText.setVisibility(View.GONE);
            selectedNum2Text.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recover2Text.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            recover2Layout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
        }else{
            selectedNumText.setVisibility(View.VISIBLE);
            selectedNum2Text.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            recover2Text.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedNumText.setText("("+num+")");
            selectedNum2Text.setText("("+num+")");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            recover2Layout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomShareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            bottomDeleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
        }
    }

    public final void showScanResultPopup(){
        // Built once, and a tap outside closes it. The count comes from the adapter, which at this
        // point includes files that loadCachedTmpPics just added.
        if(null == scanResultPopup){
            scanResultPopup = new ScanResultPopup(this);
            scanResultPopup.setOutsideCancel(true);
        }
        final int count = photoAdapter.getData().size();
        if(!TextUtils.isEmpty(titleString)){
            titleTwoText.setText(titleString+"("+count+")");
        }
        scanResultPopup.setTitle(scanDoneMsg+count+"张照片");
        scanResultPopup.setContent(scanHint);
        scanResultPopup.setShowClose(false);
        scanResultPopup.show();
    }
    public final void loadImages() {
        // Shows loading and sends the full unfiltered view-model list plus every filter field. The
        // filtered list returns through onScanResult, and the argument order must match
        // filterImages.
        showLoading();
        ((AppController)mPresenter).filterImages(scanViewModel.getImages(), sortType, timeRangeStart, timeRangeEnd, sizeMin, sizeMax, typeFilterLabel, needReload, useDefaultPath, sourceFilterCode, fileType
                ,multiOption1, multiOption6, multiOption2, multiOption4, multiOption3, multiOption5);
    }

    public final void releaseViewModel() {
        // Removes the forever-observer and stops the scan, and is used before finish.
        scanViewModel.getScanState().removeObserver(scanObserver);
        scanViewModel.stopScan();
    }
    public final void initScanViewModel() {
        // The view model is scoped to this activity and built by a factory that receives the
        // Application.
        viewModelProvider = ViewModelProviders.of(this, new ImageScanViewModel.ImageInfoFactory(AppHolder.getApplication()));
        scanViewModel = viewModelProvider.get(ImageScanViewModel.class);
        scanObserver = new CheckActivity.ScanStateObserver();
        // Registered forever, so state changes reach the observer even while the activity is
        // stopped until releaseViewModel or onDestroy removes it.
        scanViewModel.getScanState().observeForever(scanObserver);
        // The file type is set before init so the view model is set up for the right kind of file.
        scanViewModel.setFileType(fileType);
        scanViewModel.init();
        // With storage permission already granted the scan starts at once. Otherwise the presenter
        // is asked to check permissions.
        if(PermissionChecker.hasStoragePermission()){
            showRegisterReadWritePermissionsSuccess();
        }else {
            ((AppController) mPresenter).checkPermissions();
        }

    }
    public void loadCachedTmpPics(){
        final List<ImageInfo> imageInfos = photoAdapter.getData();
        // Lists the TmpPic folder under the app cache directory.
        final String path = getCacheDir()+ File.separator+ "TmpPic";
        final List<File> files = FileUtils.listFilesInDir(path);
        List<File> imageLostedFiles = new ArrayList<>();
        // Only image files count. A cached image is added only when no adapter item has the same
        // file name, and "losted" becomes true when such a match exists. Example: the adapter
        // holds /x/a.jpg and the cache holds a.jpg and b.png, so only b.png is added. Added files
        // match on later calls, so repeated result popups do not duplicate them.
        for(File file :files){
            if(!ImageUtils.isImage(file)){

            }else{
                boolean losted = false;
                for(ImageInfo imageInfo : imageInfos){
                    if(null != imageInfo && new File(imageInfo.getImgPath()).getName().equals(file.getName())){
                        losted = true;
                    }
                }

                if(!losted) {
                    imageLostedFiles.add(file);
                }
            }
        }
        // Each missing file is inserted at position 0, so the last file found ends up first. One
        // full redraw follows all the inserts.
        for(File file:imageLostedFiles) {
            photoAdapter.getData().add(0, createImageInfo(file));
        }
        photoAdapter.notifyDataSetChanged();
    }
    public final ImageInfo createImageInfo(File file){
        // Describes a file found only in the cache. Cache is 0, item type 1, time from the
        // last-modified date, and size in bytes plus its formatted text. BitmapSizeUtil returns
        // width at index 0 and height at index 1.
        final ImageInfo imageInfo = new ImageInfo();
        imageInfo.setCache(0);
        imageInfo.setImgPath(file.getAbsolutePath());
        imageInfo.setItemType(1);
        imageInfo.setCreateTime(FileUtils.getFileLastModified(file.getAbsoluteFile()));
        imageInfo.setImageType(ImageType.IMAGE);

        imageInfo.setImgSize(file.length());
        imageInfo.setImgSizeStr(FileSizeUtil.formatSize(file.length()));
        int[] wh = BitmapSizeUtil.getImageSize(imageInfo.getImgPath());
        imageInfo.setImgWidth(wh[0]);
        imageInfo.setImgHeight(wh[1]);
        // The suffix follows the file extension; "hwbk" is treated like jpg. Any other extension
        // is kept as the file's own suffix.
        switch (FileUtils.getFileExtension(file.getPath())) {
            case "png":
                imageInfo.setImageSuffix(ImageSuffix.PNG);
                break;
            case "webp":
                imageInfo.setImageSuffix(ImageSuffix.WEBP);
                break;
            case "jpg":
            case "hwbk":
            case "jpeg":
                imageInfo.setImageSuffix(ImageSuffix.JPEG);
                break;
            case "gif":
                imageInfo.setImageSuffix(ImageSuffix.GIF);
                break;
            case "heic":
                imageInfo.setImageSuffix(ImageSuffix.HEIC);
                break;
            default:
                imageInfo.setImageSuffix(new ImageSuffix("." + FileUtils.getFileExtension(file.getPath())));
                break;
        }
        return imageInfo;
    }
    @Override
    public void onDialogButtonClick(Context context, int buttonType) {
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public boolean needRefreshList() {
        return false;
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void onStopLoading() {
    }

    private void submitFeedback(String message, String phone) {
        // An empty message keeps the dialog open with a toast. Otherwise the dialog closes and the
        // presenter receives phone first, then message.
        if(TextUtils.isEmpty(message)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        ((AppController) mPresenter).feedBackAdd(phone,message);
    }
}
