/*
 * Shows recovered WeChat voice messages as grouped rows, grouped either by time or by user, and
 * lets the user select, export, share, rename, preview and time-filter them. initEventAndData asks
 * the presenter to load the flat list, the presenter answers through showAudioList, and
 * showAudioGroups then feeds the grouped result to the adapter. Selection lives in two places: the
 * selectedItems list kept by the checkbox listener, and the per-item selected flags that
 * adapter.getSelectedItems reads for export. Every export passes a gate of VIP, ad and free-quota
 * settings first, and it ends either in a presenter export call or in one of several guide dialogs
 * or popups.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.AudioItem;

import listener.AudioSelectListener;

import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;
import config.ConfigUtil;

import app.dialog.AwardHitDialog;
import app.dialog.FileShareHelper;
import app.dialog.ProgressHelper;
import app.dialog.RenameDialog;

import dialog.GuideDialog;
import dialog.SignUtil;
import dialog.ZipExportDialog;
import guide.RecoverGuideDialog;

import listener.ViewClickListener;

import audio.AudioFileHelper;

import popup.ConfirmDialog;
import popup.ImageGuidePopup;

import bus.RxBus;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信语音列表
 */
public class AudioListV2Activity extends BaseServiceActivity<AudioListPresenter2> implements AudioListContract2.AudioListView, View.OnClickListener {

    /**
     * Extras key that createArguments writes and getBundleData reads back.
     */
    public static final String TITLE_KEY = "key_for_title";

    public RelativeLayout navBar;
    public ImageView navLeftIcon;
    public TextView navCloseText;
    public TextView navCenterText;
    public TextView navTitleText;
    public TextView navRightText;
    public LinearLayout typeTimeLayout;
    public TextView typeTimeText;
    public ImageView typeTimeIcon;
    public LinearLayout typeUserLayout;
    public TextView typeNameText;
    public ImageView typeNameIcon;
    public ImageView timeFilterIcon;
    public RecyclerView audioRecyclerView;
    public TextView exportButton;
    public GuideDialog guideDialog;
    public SignUtil adDialog;
    public LinearLayout hitLayout;
    public TextView freeNumHitText;
    public RecoverGuideDialog recoverDialog;
    public ConfirmDialog exportConfirmDialog;
    public FirstVipGuidePop firstVipPop;
    public ImageGuidePopup guidePopup;
    public AwardHitDialog exportHelper;
    public RenameDialog renameDialog;
    public ProgressHelper progressHelper;
    public ZipExportDialog zipDialog;
    public FileShareHelper fileSender;

    /**
     * Holds AudioGroupBean rows whose AudioItem children carry the selected flags; the export
     * paths read the selection from here rather than from selectedItems.
     */
    public AudioGroupAdapter adapter;
    public List<String> pathList = new ArrayList<>();
    /**
     * Flat, ungrouped list last delivered by the presenter or by AudioDataLoader; every regroup,
     * time filter and rename starts from this list.
     */
    public List<AudioItem> audioItems = new ArrayList<>();
    /**
     * Also decides which field showAudioGroups stores groups in, and whether a rename regroups the
     * list or only redraws it.
     */
    public int filterType = 0; // 0为时间 1为用户
    /**
     * Replaced by getBundleData; if extras exist without TITLE_KEY, getString returns null and the
     * title text ends up empty.
     */
    public String title = "微信语音导出";

    /**
     * Set by showAudioGroups while filterType is 0.
     */
    public List<AudioGroupBean> allGroups;
    /**
     * Set by showAudioGroups while filterType is 1; onScanComplete only regroups while this is
     * still null or empty.
     */
    public List<AudioGroupBean> filteredGroups;
    /**
     * Changed only by the checkbox listener, to count selections against the per-selection cap;
     * toggleSelectAll and regrouping change item flags without touching this list.
     */
    public List<AudioItem> selectedItems = new ArrayList<>();
    /**
     * Flipped by the right nav button and passed to every presenter grouping or filter call, so
     * rebuilt groups start in the same all-selected state.
     */
    public boolean selectAll = false;

    /**
     * Builds the extras Bundle a caller passes when launching this screen, so the nav title can be
     * set.
     */
    public static Bundle createArguments(String title) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        return args;
    }

    /**
     * Keeps the default title when the launching Intent carries no extras.
     */
    public final void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (null != args) {
            title = args.getString(TITLE_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list_v2;
    }

    @Override
    public void initToolbar() {
        // The bundle must be read before initView so that title is ready; initView must run before
        // initEventAndData, which writes to navTitleText.
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
        getBundleData();
        initView();
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so a repeated inject call keeps the existing instance
        // and its state.
        if (mPresenter == null) {
            mPresenter = new AudioListPresenter2();
        }
    }

    @Override
    public void initEventAndData() {
        navTitleText.setText(title);
        // The loaded list comes back through showAudioList, not as a return value.
        mPresenter.loadAudioList();
        mPresenter.subscribeShowNameUpdate();
        updateHitLayout();
    }

    /**
     * Binds every view, routes clicks to onClick, and wires the adapter callbacks that carry
     * per-item actions back into this activity.
     */
    public final void initView() {
        navBar = findViewById(R.id.rl_navigation_bar);
        navLeftIcon = findViewById(R.id.iv_navigation_bar_left);
        navCloseText = findViewById(R.id.tv_navigation_bar_left_close);
        navCenterText = findViewById(R.id.tv_navigation_bar_center);
        navTitleText = findViewById(R.id.tv_navigation_bar_center1);
        navRightText = findViewById(R.id.tv_navigation_bar_right);
        typeTimeLayout = findViewById(R.id.ll_type_time);
        typeTimeText = findViewById(R.id.tv_type_time);
        typeTimeIcon = findViewById(R.id.iv_type_time);
        typeUserLayout = findViewById(R.id.ll_type_user);
        typeNameText = findViewById(R.id.tv_type_name);
        typeNameIcon = findViewById(R.id.iv_type_name);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        audioRecyclerView = findViewById(R.id.rv_audio);
        exportButton = findViewById(R.id.tv_export);
        hitLayout = findViewById(R.id.ll_hit);
        freeNumHitText = findViewById(R.id.tv_free_num_hit);

        findViewById(R.id.iv_hit_close).setOnClickListener(this);
        navLeftIcon.setOnClickListener(this);
        navRightText.setOnClickListener(this);
        navCenterText.setOnClickListener(this);
        typeTimeLayout.setOnClickListener(this);
        typeUserLayout.setOnClickListener(this);
        timeFilterIcon.setOnClickListener(this);
        exportButton.setOnClickListener(this);

        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioGroupAdapter();
        audioRecyclerView.setAdapter(adapter);
        // The adapter shows this layout whenever its data list is empty.
        adapter.setEmptyView(R.layout.layout_audio_empty);

        // Receives per-item events from the adapter: checkbox changes, single export, rename,
        // opening one user's list, and share.
        adapter.setCheckListener(new AudioSelectListener() {
            @Override
            public void onCheckedChanged(AudioItem audioItem, boolean isChecked, CheckBox checkBox) {
                // The contains checks stop duplicate adds and skip removal of an item that is not
                // in the list.
                if (isChecked) {
                    if (!selectedItems.contains(audioItem)) {
                        selectedItems.add(audioItem);
                    }
                } else {
                    if (selectedItems.contains(audioItem)) {
                        selectedItems.remove(audioItem);
                    }
                }

                new StringBuilder().append("selectNum:").append(selectedItems.size());
                // Cap check runs only for a newly checked item under the new export config and
                // only when checkIsGoh is false. Example: with select_count_max 5, the sixth check
                // makes size 6 > 5, so a toast is shown, the item flag, list entry and checkbox
                // are all rolled back, and the method returns before refreshExportButton.
                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean exportConfigNewBean = ConfigUtil.getExportConfig();
                    // 选中回调时
                    if (null != exportConfigNewBean && isChecked) {
                        int selectCountMax = exportConfigNewBean.getSelect_count_max();
                        if (!SimplifyUtil.checkIsGoh()) {
                            // 超出单次勾选上限时取消勾选
                            if ((AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree())
                                    || SimplifyUtil.isShowAdFreeReorecover()) {
                                if (selectedItems.size() > selectCountMax) {
                                    // VIP mode adds a second line to the toast; ad-only mode shows
                                    // the limit alone.
                                    if (AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree()) {
                                        ToastUtil.show("单次最多勾选" + selectCountMax + "个" + "\n会员无限制");
                                    } else {
                                        ToastUtil.show("单次最多勾选" + selectCountMax + "个");
                                    }
                                    audioItem.setSelected(false);
                                    selectedItems.remove(audioItem);
                                    checkBox.setChecked(false);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Recolours the export button from the adapter's selected flags after every
                // accepted change.
                refreshExportButton();
            }

            @Override
            public void onItemClick(AudioItem audioItem) {
                checkAndExportItem(audioItem);
            }

            @Override
            public void onRenameClick(AudioItem audioItem) {
                showRenameDialog(audioItem);
            }

            @Override
            public void onUserClick(AudioItem audioItem) {
                // Uses the nickname as the title and falls back to the user name when it is empty;
                // the user name is always passed as the second argument.
                String audioListTitle = TextUtils.isEmpty(audioItem.getTitle()) ? audioItem.getVoiceId() : audioItem.getTitle();
                startActivity(PersonalAudioListActivity.class, PersonalAudioListActivity.createArguments(audioListTitle, audioItem.getVoiceId()));
            }

            @Override
            public void onShareClick(AudioItem audioItem) {
                // When FileUtils.isFileExists is true for the item's path, the file is shared
                // straight away; otherwise the presenter exports it first for sharing.
                if (FileUtils.isFileExists(audioItem.getFilePath())) {
                    shareFile(new File(audioItem.getFilePath()));
                } else {
                    mPresenter.exportAudioForShare(audioItem);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps on every button handled here.
        if (isFastRepeatClick())
            return;
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {
            // The flag flips before the cap check; the label and the item flags only change if the
            // check lets the method go on.
            selectAll = !selectAll;
            if (SimplifyUtil.isNewExportConfig()) {
                ExportConfigNewBean exportConfigNewBean = ConfigUtil.getExportConfig();
                if (null != exportConfigNewBean) {
                    int selectCountMax = exportConfigNewBean.getSelect_count_max();
                    if (!SimplifyUtil.checkIsGoh()) {
                        // 超出单次勾选上限时不全选
                        if ((AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree())
                                || SimplifyUtil.isShowAdFreeReorecover()) {
                            // Compares adapter.getData().size(), the number of group rows, against
                            // select_count_max.
                            if (adapter.getData().size() > selectCountMax) {
                                if (AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree()) {
                                    ToastUtil.show("单次最多勾选" + selectCountMax + "个" + "\n会员无限制");
                                } else {
                                    ToastUtil.show("单次最多勾选" + selectCountMax + "个");
                                }
                                return;
                            }
                        }
                    }
                }
            }

            if (selectAll) {
                navRightText.setText("全不选");
            } else {
                navRightText.setText("全选");
            }
            // Applies the new selectAll to every group and item and redraws.
            toggleSelectAll();
        } else if (id == R.id.ll_type_time) {
            // Switches to time grouping: the presenter regroups the full list, and the active tab
            // is styled green at 17dp with its indicator, the other grey at 15dp.
            filterType = 0;
            mPresenter.groupAudioList(audioItems, filterType, selectAll);
            typeTimeText.setTextColor(Color.parseColor("#30BF72"));
            typeTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            typeTimeIcon.setVisibility(View.VISIBLE);
            typeNameText.setTextColor(Color.parseColor("#808080"));
            typeNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            typeNameIcon.setVisibility(View.INVISIBLE);
        } else if (id == R.id.ll_type_user) {
            // Same as the time tab, but selects user grouping and swaps the styling.
            filterType = 1;
            mPresenter.groupAudioList(audioItems, filterType, selectAll);
            typeNameText.setTextColor(Color.parseColor("#30BF72"));
            typeNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            typeNameIcon.setVisibility(View.VISIBLE);
            typeTimeText.setTextColor(Color.parseColor("#808080"));
            typeTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            typeTimeIcon.setVisibility(View.INVISIBLE);
        } else if (id == R.id.iv_time_filter) {
            showTimeFilter();
        } else if (id == R.id.iv_hit_close) {
            hideHitLayout();
        } else if (id == R.id.tv_export) {
            // Checks the adapter's flagged items, not selectedItems, so selections made by
            // toggleSelectAll count too.
            if (ListUtils.isNullOrEmpty(adapter.getSelectedItems())) {
                showToast("请选择要合并导出的语音");
                return;
            }
            startExportFlow();
            // Logs an analytics event once the export flow has been entered, whatever the flow
            // then decides.
            MobclickAgent.onEvent(this, "Um_Event_Btn_wxAudio");
        }
    }

    /**
     * Uses the filled background with white text when at least one item is flagged, and the grey
     * style otherwise.
     */
    public final void refreshExportButton() {
        List<AudioItem> selected = adapter.getSelectedItems();
        if (selected.size() > 0) {
            exportButton.setBackgroundResource(R.drawable.shape_btn_backup_r25);
            exportButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            exportButton.setBackgroundResource(R.drawable.shape_bg_auio_list_top);
            exportButton.setTextColor(Color.parseColor("#808080"));
        }
    }

    /**
     * Decides whether the selected items can be exported now or need a guide dialog. Example: with
     * 3 free exports left, 2 paid items export at once; 5 paid items open the low-count dialog in
     * ad mode, and with 0 left the recover dialog opens.
     */
    public final void startExportFlow() {
        List<AudioItem> audioItems1 = adapter.getSelectedItems();
        new StringBuilder().append("SimplifyUtil.isShowAdFreeReorecover():").append(SimplifyUtil.isShowAdFreeReorecover());
        if ((AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree())
                || SimplifyUtil.isShowAdFreeReorecover()) {
            // When login is required and missing, opens the login URL in a VIEW intent; with no
            // URL configured nothing happens.
            if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
                String link = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                startActivity(phoneIntent);
                return;
            }
            // Stays true only if every non-null selected item is free; null entries are skipped
            // and an empty selection also stays true.
            boolean isVip = true;
            for (int i = 0; i < audioItems1.size(); i++) {
                if (audioItems1.get(i) != null) {
                    if (!audioItems1.get(i).isFree()) {
                        isVip = false;
                    }
                }
            }
            if (isVip) {
                exportSelectedNow();
                return;
            } else {
                // Each of these settings lets paid items through without using up the free count.
                if (SimplifyUtil.isAdRecoverAllFree()) {
                    exportSelectedNow();
                    return;
                }
                if (SimplifyUtil.checkIsGoh()) {
                    exportSelectedNow();
                    return;
                }
                int freeNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                // A selection no larger than the remaining free count is exported directly.
                if (audioItems1.size() <= freeNum) {
                    exportSelectedNow();
                    return;
                } else {
                    if (SimplifyUtil.isShowAdFreeReorecover()) {
                        if (freeNum > 0) {
                            showLowFreeCountDialog(freeNum);
                            return;
                        } else {
                            showRecoverDialog();
                            return;
                        }
                    } else {
                        showRecoverDialog();
                        return;
                    }
                }
            }
        } else {
            // With neither VIP nor ad mode on, no gate applies.
            exportSelectedNow();
        }
    }

    public final void exportSelectedNow() {
        submitExport();
    }

    /**
     * Reads the selection again, because a dialog or ad may have come between the gate and this
     * call.
     */
    public final void submitExport() {
        List<AudioItem> selected = adapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selected)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        }
        mPresenter.exportAudioList(selected);
    }


    /**
     * 隐藏提示栏
     */
    public final void hideHitLayout() {
        hitLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the flag on both each group and each child item so headers and rows agree, then redraws
     * everything and recolours the export button.
     */
    public final void toggleSelectAll() {
        List<AudioGroupBean> groups = adapter.getData();
        for (AudioGroupBean group : groups) {
            group.setSelected(selectAll);
            List<AudioItem> items = group.getData();
            for (AudioItem item : items) {
                item.setSelected(selectAll);
            }
        }
        adapter.notifyDataSetChanged();
        refreshExportButton();
    }

    @Override
    public void showAudioList(List<AudioItem> list) {
        // Replaces the list reference; an empty list only switches the presenter to the empty
        // state and does not regroup.
        this.audioItems = list;
        new StringBuilder().append("list.size():").append(list.size());
        if (ListUtils.isNullOrEmpty(audioItems)) {
            mPresenter.updateEmptyState(true);
        } else {
            mPresenter.updateEmptyState(false);
            mPresenter.groupAudioList(audioItems, filterType, selectAll);
        }
    }

    @Override
    public void refreshFreeNum() {
        updateHitLayout();
    }

    /**
     * 用户信息更新后刷新页面
     */
    @Override
    public void showUpdateUserInfo() {
        new StringBuilder().append("showUpdateUserInfo:").append(SimplifyUtil.checkIsGoh());
        // Only acts when checkIsGoh is now true: it redraws the first row and hides the hint bar.
        if (SimplifyUtil.checkIsGoh()) {
            adapter.notifyItemChanged(0);
            hitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskFinish() {

    }

    @Override
    public void showCheckResult(Integer result) {

    }

    @Override
    public void onAdRewarded(Context activity, int type) {
        // The export dialog opens only when the reward belongs to this activity instance; the
        // type-1000000 branch runs for any context.
        if (activity == AudioListV2Activity.this) {
            showExportDialog(type);
        }
        if (type == 1000000) {
            hitLayout.setVisibility(View.GONE);
            // Redraws adapter position 1 after hiding the hint bar.
            adapter.notifyItemChanged(1);
        }
    }

    public final void showExportDialog(int adsType) {
        // Under the new export config a reward leads straight to export, with no award dialog.
        if (SimplifyUtil.isNewExportConfig()) {
            exportSelectedNow();
            return;
        }
        if (exportHelper == null) {
            exportHelper = new AwardHitDialog(this);
        }
        // Passes the reward type together with the constants 4 and "recover_photo" to the award
        // dialog.
        exportHelper.showAwardState(adsType, 4, "recover_photo");
        exportHelper.show();
    }

    /**
     * Reuses one popup but installs a new listener on every call, so only the latest listener is
     * active.
     */
    public final void showGuidePopup(String content, int interval) {
        if (guidePopup == null) {
            guidePopup = new ImageGuidePopup(this);
        }
        guidePopup.setContent(content);
        guidePopup.setCountdown(interval);
        guidePopup.setListener(new ImageGuidePopup.GuidePopupListener() {
            @Override
            public void onConfirm() {
                String link = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                startActivity(phoneIntent);
            }

            @Override
            public void onCancel() {

            }
        });
        guidePopup.show();
    }

    /**
     * Creates both dialogs once and then re-installs their listeners on every call; the block from
     * the VIP check onwards picks which dialog, if any, to show.
     */
    public final void showRecoverDialog() {
        if (guideDialog == null) {
            guideDialog = new GuideDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (adDialog == null) {
            adDialog = new SignUtil(mActivity);
        }
        adDialog.setListener(new SignUtil.OnSignClickListener() {
            @Override
            public void onBuyVip() {
                // 开通会员
                String link = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                startActivity(phoneIntent);
            }

            @Override
            public void onWatchAd() {
                // 显示广告加载中的View
                String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");// 广告类型
                // Only these two ad types show a loading dialog, which is dismissed after 5000 ms
                // through a Handler on the calling thread's looper; other types show nothing here.
                if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                    showLoadingDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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

            @Override
            public void onExperienceVip() {
                // A trial needs a logged-in user: without login a toast is shown and the login URL
                // opened instead.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String link = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    startActivity(phoneIntent);
                    return;
                }
                // 体验vip逻辑
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                FileTypeUtils.openMarket(mActivity);
            }
        }, 4, "recover_audio");

        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void cancel() {
                // 关闭
                ExportConfigNewBean exportConfigNewBean = ConfigUtil.getExportConfig();
                // Under the new config, with guide_popup_show 0 and ad_guidePopup_closeClick 1,
                // closing does nothing more; otherwise the ad guide follows when ads are both
                // allowed and watchable.
                if (SimplifyUtil.isNewExportConfig() && null != exportConfigNewBean
                        && exportConfigNewBean.getGuide_popup_show() == 0
                        && exportConfigNewBean.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    showAdGuide();
                }
            }

            @Override
            public void onConfirm() {
                // 开通会员
                VipGuideConfigBean vipGuideConfigBean = ConfigUtil.getVipGuideConfig(4);
                // Shows the configured text popup with its countdown when is_show is 1; otherwise
                // opens the VIP URL.
                if (null != vipGuideConfigBean && vipGuideConfigBean.getIs_show() == 1) {
                    showGuidePopup(vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String link = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    startActivity(phoneIntent);
                }
            }
        });

        if (AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree()) {
            // 可看广告导出时直接引导看广告
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                // When ads can be watched and getAdNumFromSaveSuccess is non-zero, goes straight
                // to the ad guide and skips the guide dialog.
                if (SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                    showAdGuide();
                    return;
                }
            }

            // Defaults to 0 when the preference has never been written.
            int firstExport = SPCommonUtil.get("first_guide_popup_show", 0);
            if (!SimplifyUtil.isShowAdFreeReorecover()) {
                guideDialog.show();
            } else {
                // Shows the guide dialog under the old config while firstExport is 0, or whenever
                // ads cannot be watched; otherwise shows the ad guide.
                if ((!SimplifyUtil.isNewExportConfig() && firstExport == 0)
                        || !SimplifyUtil.isCanWatchAdRecover()) {
                    guideDialog.show();
                } else {
                    showAdGuide();
                }
            }
        } else {
            // Without VIP only ad mode leads anywhere: a toast when ads cannot be watched, which
            // wording depends on whether free exports remain, otherwise the ad guide.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (!SimplifyUtil.isCanWatchAdRecover()) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                } else {
                    showAdGuide();
                }
            }
        }
    }

    /**
     * Confirmation step used by the new-config ad flow; the dialog is reused and its listener
     * replaced on each call.
     */
    public final void showExportConfirm() {
        if (exportConfirmDialog == null) {
            exportConfirmDialog = new ConfirmDialog(this);
        }
        exportConfirmDialog.setContent("确认导出选中音频吗？");
        exportConfirmDialog.setConfirmText("导出");
        exportConfirmDialog.setOnColseListener(new ConfirmDialog.ConfirmCloseListener() {
            @Override
            public void onClose() {
                // 关闭
                ExportConfigNewBean exportConfigNewBean = ConfigUtil.getExportConfig();
                // Reopens the guide dialog on close only under the new config with
                // guide_popup_show 0, ad_guidePopup_closeClick 1 and VIP mode on; the null check
                // covers a guideDialog that showRecoverDialog has not created yet.
                if (SimplifyUtil.isNewExportConfig() && null != exportConfigNewBean
                        && exportConfigNewBean.getGuide_popup_show() == 0
                        && exportConfigNewBean.getAd_guidePopup_closeClick() == 1
                        && AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree()) {
                    if (guideDialog != null) {
                        guideDialog.show();
                    }
                }
            }

            @Override
            public void onOpenVip() {
                VipGuideConfigBean vipGuideConfigBean = ConfigUtil.getVipGuideConfig(4);
                if (null != vipGuideConfigBean && vipGuideConfigBean.getIs_show() == 1) {
                    showGuidePopup(vipGuideConfigBean.getText(), vipGuideConfigBean.getCountdown());
                } else {
                    String link = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    startActivity(phoneIntent);
                }
            }

        });
        exportConfirmDialog.show();
    }

    /**
     * Reused popup whose close listener does nothing.
     */
    public final void showFirstVipGuide() {
        if (firstVipPop == null) {
            firstVipPop = new FirstVipGuidePop(this);
        }
        firstVipPop.setOnColseListener(new FirstVipGuidePop.VipGuideCloseListener() {
            @Override
            public void onClose() {

            }
        });
        firstVipPop.showGuide();
    }

    /**
     * Runs showRecoverDialog first so that guideDialog exists, then overwrites its text with the
     * low-count message; adsType is not read.
     */
    public void showLowFreeCountDialog(int adsType) {
        showRecoverDialog();
        guideDialog.setContent("剩余免费使用数量不足\n开通会员无限制使用");
    }

    /**
     * Under the new config, guide_popup_show 1 in VIP-plus-ad mode shows the first-VIP guide;
     * otherwise a confirmation when ads can be watched, or a limit toast. The old config uses
     * RecoverGuideDialog.
     */
    public final void showAdGuide() {
        ExportConfigNewBean exportConfigNewBean = ConfigUtil.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            if (null != exportConfigNewBean && AppConfig.isPaidMode() && !SimplifyUtil.isRecoverFree()
                    && SimplifyUtil.isShowAdFreeReorecover()) {
                if (exportConfigNewBean.getGuide_popup_show() == 1) {
                    showFirstVipGuide();
                    return;
                }
            }
            if (SimplifyUtil.isCanWatchAdRecover()) {
                showExportConfirm();
            } else {
                showToast("您当前使用次数已达上限");
            }
        } else {
            if (recoverDialog == null) {
                recoverDialog = new RecoverGuideDialog(this);
            }
            recoverDialog.setListener(new RecoverGuideDialog.RecoverGuideListener() {
                @Override
                public void onConfirm() {
                    recoverDialog.dismiss();
                }

                @Override
                public void onOpenVip() {
                    recoverDialog.dismiss();
                    String link = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    startActivity(phoneIntent);
                }

                @Override
                public void onCancel() {

                }
            });

            // Refreshes the dialog content before every showing so the counts are current.
            recoverDialog.refreshContent();
            recoverDialog.show();
        }
    }

    /**
     * 更新提示layout
     */
    public final void updateHitLayout() {
        if (SimplifyUtil.isNewExportConfig()) {
            hitLayout.setVisibility(View.GONE);
            return;
        }

        if (SimplifyUtil.checkIsGoh()) {
            hitLayout.setVisibility(View.GONE);
            return;
        }

        hitLayout.setVisibility((SimplifyUtil.isAdRecoverAllFree()) ? View.GONE : View.VISIBLE);
        if (SimplifyUtil.isAdRecoverAllFree()) {
            hitLayout.setVisibility(View.GONE);
            return;
        }
        // Replaces any click handler left from an earlier call with a no-op, so only the
        // ad-watchable branch below makes the bar act on a tap.
        hitLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {

            }
        });

        if ((!AppConfig.isPaidMode() && !SimplifyUtil.isShowAdFreeReorecover())) {
            // 隐藏hitLayout
            hideHitLayout();
        } else if (!AppConfig.isPaidMode() && SimplifyUtil.isShowAdFreeReorecover()) {
            if (SimplifyUtil.isCanWatchAdRecover()) {
                hitLayout.setVisibility(View.VISIBLE);
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    // Example: with 2 free exports left the text states 2 remaining and adds the
                    // ad prompt; with 0 only the ad prompt is shown.
                    freeNumHitText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个，观看广告获取免费导出机会 >>");
                } else {
                    freeNumHitText.setText("观看广告获取免费导出机会 >>");
                }
                hitLayout.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Under an unchanged old config, showAdGuide has just created
                        // recoverDialog, so the setContent call below has a dialog to work on.
                        showAdGuide();
                        String descAll = "看广告可免费获得导出/分享" + SimplifyUtil.getWatchAdExportNum() + "个";
                        // The 1000000 value switches to the alternative description text.
                        if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                            descAll = "看广告可领取无限导出/分享福利";
                        }
                        recoverDialog.setContent(descAll, "");

                    }
                });
            } else {
                // 存在剩余的免费次数
                if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                    freeNumHitText.setText("剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个");
                } else {
                    hideHitLayout();
                }
            }
        } else if (AppConfig.isPaidMode() && !SimplifyUtil.isShowAdFreeReorecover()) {
            // Both VIP branches show the bracketed count when exports remain and hide the bar at
            // 0.
            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                freeNumHitText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】");
            } else {
                hideHitLayout();
            }
        } else if (AppConfig.isPaidMode() && SimplifyUtil.isShowAdFreeReorecover()) {
            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                freeNumHitText.setText("【剩余免费导出" + SimplifyUtil.getOneWatchAdFreeExportNum() + "个】");
            } else {
                hideHitLayout();
            }
        }
    }


    /**
     * Shares by file name and absolute path through one reused helper, with an empty third
     * argument.
     */
    public void shareFile(File file) {
        if (fileSender == null) {
            fileSender = new FileShareHelper(this);
        }
        fileSender.share(file.getName(), file.getAbsolutePath(), "");
    }

    /**
     * The filter always starts from the full audioItems list with the current grouping and
     * selectAll; results arrive through showFilteredAudioGroups.
     */
    public final void showTimeFilter() {
        if (progressHelper == null) {
            progressHelper = new ProgressHelper(this);
        }
        progressHelper.setListener(new ProgressHelper.ProgressListener() {
            @Override
            public void onTimeSelected(long startTime, long entTime) {
                mPresenter.filterAudioByTime(audioItems, startTime, entTime, filterType, selectAll);
            }
        });
        progressHelper.show();
    }

    @Override
    public void onScanComplete(List<AudioItem> list) {
        if (ListUtils.isNullOrEmpty(audioItems)) {
            audioItems = AudioFileHelper.loadAllRecords();
            if (ListUtils.isNullOrEmpty(filteredGroups)) {
                mPresenter.groupAudioList(audioItems, filterType, selectAll);
            }
        }
    }

    @Override
    public void showAudioItems(List<AudioItem> list) {
    }

    /**
     * Gate for exporting one item. Unlike startExportFlow it applies when VIP or ad mode is on,
     * always requires login, and needs only one remaining free export.
     */
    public final void checkAndExportItem(AudioItem audioItem) {
        if (AppConfig.isPaidMode() || SimplifyUtil.isShowAdFreeReorecover()) {
            if (!SimplifyUtil.checkLogin()) {
                // 引导登录
                String link = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                startActivity(phoneIntent);
                return;
            }
            if (audioItem.isFree()) {
                exportSingleItem(audioItem);
            } else {
                if (SimplifyUtil.isAdRecoverAllFree()) {
                    exportSingleItem(audioItem);
                } else {
                    if (SimplifyUtil.checkIsGoh()) {
                        exportSingleItem(audioItem);
                    } else {
                        int freeNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                        if (freeNum >= 1) {
                            exportSingleItem(audioItem);
                            return;
                        } else {
                            showRecoverDialog();
                        }
                    }
                }
            }
        } else {
            exportSingleItem(audioItem);
        }
    }

    public final void exportSingleItem(AudioItem audioItem) {
        // When FileUtils.isFileExists is true for the path, a ShareFileEvent with that path is
        // posted on RxBus; otherwise the presenter exports the item.
        if (FileUtils.isFileExists(audioItem.getFilePath())) {
            RxBus.getDefault().post(new ShareFileEvent(this, audioItem.getFilePath()));
        } else {
            mPresenter.exportAudio(audioItem);
        }
    }

    @Override
    public void showAudioGroups(List<AudioGroupBean> groups) {
        // Stores the result in allGroups or filteredGroups depending on the current grouping, and
        // setNewInstance replaces the adapter data.
        if (filterType == 0) {
            allGroups = groups;
            adapter.setNewInstance(allGroups);
        } else {
            filteredGroups = groups;
            adapter.setNewInstance(filteredGroups);
        }

        // Only for this one package name, a spacer footer sized by t.w(150.0F) is added after the
        // rows.
        if (getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
            View TopView = FileTypeUtils.createFooter(this, SizeUtils.dp2px(150.0F));
            adapter.addFooterView(TopView);
        }
    }

    @Override
    public void showMergedAudio(List<AudioItem> selectedItems) {
    }

    public final void showRenameDialog(AudioItem item) {
        if (renameDialog == null) {
            renameDialog = new RenameDialog(this);
        }
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String newName) {
                // The presenter renames inside audioItems; user grouping then regroups the list,
                // while time grouping only redraws the existing rows.
                mPresenter.renameAudio(audioItems, item, newName, filterType);
                if (filterType == 1) {
                    mPresenter.groupAudioList(audioItems, filterType, selectAll);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        renameDialog.show();
    }

    @Override
    public void showAudioPreview(String path) {
        // 打开语音预览
        Bundle bundle = AudioPreviewActivity.createArguments(path);
        startActivity(AudioPreviewActivity.class, bundle);
    }

    @Override
    public void showDeletedAudio(List<AudioItem> list) {
    }

    /**
     * Reused zip-export dialog whose ad handler matches the recover dialog: a 5000 ms loading
     * dialog for the two video ad types; it then shows the given path.
     */
    public final void showZipExportDialog(String path) {
        if (zipDialog == null) {
            zipDialog = new ZipExportDialog(this);
        }
        zipDialog.init(new ZipExportDialog.ZipExportListener() {
            @Override
            public void onBuyVip() {
                String link = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                startActivity(phoneIntent);
            }

            @Override
            public void onWatchAd() {
                String adType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");// 广告类型
                if ("video_full".equals(adType) || "video_incentive".equals(adType)) {
                    showLoadingDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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
        }, "RECOVER_zip");
        zipDialog.setContent(path);
        zipDialog.show();
    }

    @Override
    public void showExportShare(String path) {
        // 导出完成后分享文件
        shareFile(new File(path));
    }

    @Override
    public void showFilteredAudioGroups(List<AudioGroupBean> list) {
        adapter.setNewInstance(list);
        audioRecyclerView.scrollToPosition(0);
    }
}
