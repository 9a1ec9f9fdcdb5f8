/*
 * Shows one chat contact's voice messages in a selectable list. It gates playing, sharing and
 * merged export behind login, membership and ad-free checks. The intent extras give the contact
 * name, which AudioListPresenter2 uses to load items, and the title shown in the bar. The
 * presenter calls back into showAudioList, showFilteredAudioList, openAudioPreview and
 * onShareFileReady. The audioList field keeps the last full list, while select-all works on
 * whatever the adapter currently shows, which after a time filter is only the filtered subset.
 * Dialogs and helpers are built on first use and then reused.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.chatrecoverlib.core.event.UpdateShowNameEvent;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.blankj.utilcode.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bean.AudioItem;
import config.AppConfig;
import bus.RxBus;
import listener.AudioSelectListener;

import dialog.GuideDialog;
import dialog.SignUtil;
import dialog.ZipExportDialog;

import app.dialog.FileShareHelper;
import app.dialog.ProgressHelper;
import app.dialog.RenameDialog;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

/**
 * Implements the presenter's view callbacks, but only the full-list, filtered-list, preview and
 * share-ready callbacks do anything here; the rest are left empty.
 */
public class PersonalAudioListActivity extends BaseActivity<AudioListPresenter2> implements AudioListContract2.AudioListView, View.OnClickListener {
    /**
     * Extra keys shared by createArguments and getBundleData, so both sides must keep using the
     * same pair.
     */
    public static final String KEY_FOR_NAME = "key_for_name";
    public static final String KEY_FOR_TITLE = "key_for_title";
    public RelativeLayout navBarLayout;
    public ImageView navLeftIcon;
    public TextView navCloseText;
    public TextView navTitle;
    public ImageView timeFilterIcon;
    public TextView navRightText;
    public RecyclerView audioRecyclerView;
    public TextView exportText;

    /**
     * Both stay null when the activity starts without extras, and then the presenter is given a
     * null name.
     */
    public String name;
    public String title;
    /**
     * Last full list from showAudioList; rename and the time filter read from it, and showing a
     * filtered list does not narrow it.
     */
    public List<AudioItem> audioList = new ArrayList<>();
    public boolean isProcessing = false;
    /**
     * Select-all toggle state; onClick flips it before toggleSelectAll pushes it onto every shown
     * item.
     */
    public boolean selectAll = false;

    public AudioV2Adapter audioAdapter;
    /**
     * Each helper and dialog is created on first use and reused, so a listener set on one replaces
     * the previous listener.
     */
    public ProgressHelper progressHelper;
    public RenameDialog renameDialog;
    public FileShareHelper fileShareHelper;
    public GuideDialog guideDialog;
    public SignUtil adFreeDialog;
    public ZipExportDialog zipExportDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pensonal_audio_list;
    }

    /**
     * Builds extras in exactly the form getBundleData reads back.
     */
    public static Bundle createArguments(String title, String name) {
        Bundle args = new Bundle();
        args.putString(KEY_FOR_TITLE, title);
        args.putString(KEY_FOR_NAME, name);
        return args;
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
        // Extras are read and views are bound here, because initEventAndData relies on both name
        // and navTitle.
        getBundleData();
        initView();
    }

    /**
     * Leaves name and title unchanged when there are no extras.
     */
    public final void getBundleData() {
        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {
            name = bundleExtras.getString(KEY_FOR_NAME);
            title = bundleExtras.getString(KEY_FOR_TITLE);
        }
    }

    @Override
    public void inject() {
        // Creates a presenter only when none has been supplied yet.
        if (mPresenter == null) {
            mPresenter = new AudioListPresenter2();
        }
    }

    @Override
    public void initEventAndData() {
        // Loaded items come back through showAudioList; the title is set right after the request
        // is made.
        mPresenter.loadAudioList(name);
        navTitle.setText(title);
    }

    /**
     * Binds the navigation bar, filter, export and list views and sends all their taps to onClick;
     * item actions go through the adapter's AudioSelectListener.
     */
    public final void initView() {
        navBarLayout = (RelativeLayout) findViewById(R.id.rl_navigation_bar);
        navLeftIcon = (ImageView) findViewById(R.id.iv_navigation_bar_left);
        navCloseText = (TextView) findViewById(R.id.tv_navigation_bar_left_close);
        navTitle = (TextView) findViewById(R.id.tv_navigation_bar_center);
        timeFilterIcon = findViewById(R.id.iv_time_filter);
        navRightText = (TextView) findViewById(R.id.tv_navigation_bar_right);
        audioRecyclerView = (RecyclerView) findViewById(R.id.rv_audio);
        exportText = findViewById(R.id.tv_export);

        navLeftIcon.setOnClickListener(this);
        navRightText.setOnClickListener(this);
        navTitle.setOnClickListener(this);
        timeFilterIcon.setOnClickListener(this);
        exportText.setOnClickListener(this);

        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioAdapter = new AudioV2Adapter();
        audioRecyclerView.setAdapter(audioAdapter);
        // Shown whenever the adapter holds no items, for example before data arrives or when a
        // filter matches nothing.
        audioAdapter.setEmptyView(R.layout.layout_audio_empty);
        audioAdapter.setEditMode(false);
        audioAdapter.setCallback(new AudioSelectListener() {
            @Override
            public void onItemClick(AudioItem item) {
                handleItemClick(item);
            }

            @Override
            public void onItemLongClick(AudioItem item) {
            }

            @Override
            public void onCheckedChanged(AudioItem item, boolean isChecked, CheckBox view) {
                // Every checkbox change redoes the export button's look from the adapter's current
                // selection.
                updateExportButton();
            }

            @Override
            public void onRenameClick(AudioItem item) {
                renameItem(item);
            }

            @Override
            public void onShareClick(AudioItem item) {
                // When FileUtils.isFileExists accepts the stored path, the file is shared directly.
                // Otherwise the presenter decodes the item first and hands the result back through
                // onShareFileReady.
                if (FileUtils.isFileExists(item.getFilePath())) {
                    shareFile(new File(item.getFilePath()));
                } else {
                    mPresenter.exportAudioForShare(item);
                }
            }
        });
    }

    /**
     * Reuses one dialog but sets the listener again on each call, so the callback always captures
     * the item passed this time.
     */
    public final void renameItem(AudioItem item) {
        if (renameDialog == null) {
            renameDialog = new RenameDialog(this);
        }
        renameDialog.setListener(new RenameDialog.RenameListener() {
            @Override
            public void onRename(String text) {
                // The presenter renames within audioList, the whole adapter is redrawn, and the
                // title bar takes the new text.
                mPresenter.renameAudio(audioList,item, text, 1);
                audioAdapter.notifyDataSetChanged();
                navTitle.setText(text);
                //发送事件
                RxBus.getDefault().post(new UpdateShowNameEvent());
            }
        });
        renameDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, so a double tap cannot toggle
        // select-all twice or start export twice.
        if (isFastRepeatClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.tv_navigation_bar_right) {
            // The label names what the next tap will do: after selecting all it offers to deselect
            // all, and the reverse.
            selectAll = !selectAll;
            if (selectAll) {
                navRightText.setText("全不选");
            } else {
                navRightText.setText("全选");
            }
            toggleSelectAll();
        } else if (i == R.id.tv_navigation_bar_center) {
            // Tapping the title renames using the first item; with an empty list nothing happens.
            if (audioList.size() > 0) {
                renameItem(audioList.get(0));
            }
        } else if (i == R.id.iv_time_filter) {
            showTimeFilter();
        } else if (i == R.id.tv_export) {
            // Export needs at least one checked item; otherwise only a toast appears and no
            // analytics event is sent.
            if (ListUtils.isNullOrEmpty(audioAdapter.getSelectedItems())) {
                showToast("请选择要合并导出的语音");
                return;
            }
            handleExport();
            // Logged after handleExport returns, whichever branch it took, including gated
            // branches that export nothing.
            MobclickAgent.onEvent(PersonalAudioListActivity.this, "Um_Event_Btn_wxAudio");
        }
    }

    /**
     * Switches between an active style and a grey style; this is visual only, since onClick still
     * checks the selection itself.
     */
    public final void updateExportButton() {
        if (audioAdapter.getSelectedItems().size() > 0) {
            exportText.setBackgroundResource(R.drawable.shape_btn_backup_r25);
            exportText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            exportText.setBackgroundResource(R.drawable.shape_bg_auio_list_top);
            exportText.setTextColor(Color.parseColor("#808080"));
        }
    }

    public final void toggleSelectAll() {
        List<AudioItem> data = audioAdapter.getData();
        // Works on the adapter's data, so after a time filter only the shown items change and
        // hidden items in audioList keep their flags.
        for (AudioItem it : data) {
            it.setSelected(selectAll);
        }
        audioAdapter.notifyDataSetChanged();
        updateExportButton();
    }

    /**
     * Checks run in this order. With pay restriction off, export happens at once. Otherwise a
     * logged-out user is sent to the login URL, and nothing happens if none is configured. A user
     * passing checkIsGoh exports freely, and everyone else is held to getOneWatchAdFreeExportNum
     * items.
     */
    public final void handleExport() {
        List<AudioItem> selected = audioAdapter.getSelectedItems();
        boolean isExportCondition = AppConfig.isPaidMode();
        if (!isExportCondition) {
            exportSelected();
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            String protocolUrl = AppConfig.getLoginUrl();
            if (TextUtils.isEmpty(protocolUrl)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(protocolUrl));
            startActivity(intent);
            return;
        }
        boolean isGoh = SimplifyUtil.checkIsGoh();
        if (isGoh) {
            exportSelected();
            return;
        }
        int oneWatchAdFreeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
        // Example: with a limit of 3 and 5 selected, the "at most 3 free" dialog appears when
        // isShowAdFreeReorecover is on, and the ad-free dialog appears otherwise. With a limit of
        // 3 and 3 selected, export runs directly. A limit of 0 always leads to the ad-free dialog.
        if (selected.size() > oneWatchAdFreeExportNum) {
            boolean isShowAdFreeReorecover = SimplifyUtil.isShowAdFreeReorecover();
            if (isShowAdFreeReorecover) {
                if (oneWatchAdFreeExportNum > 0) {
                    showFreeExportLimit(oneWatchAdFreeExportNum);
                } else {
                    showAdFreeDialog();
                }
            } else {
                showAdFreeDialog();
            }
        } else {
            exportSelected();
        }
    }

    /**
     * Checks again for an empty selection before handing the selected items to the presenter.
     */
    public final void exportSelected() {
        List<AudioItem> selected = audioAdapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selected)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        }
        mPresenter.exportAudioList(selected);
    }

    /**
     * Uses the same gates as export, except that an item whose isUnlocked returns true opens
     * without the checkIsGoh test, and there is no count limit.
     */
    public final void handleItemClick(AudioItem item) {
        boolean isExportCondition = AppConfig.isPaidMode();
        if (!isExportCondition) {
            openItem(item);
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String protocolUrl = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(protocolUrl)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(protocolUrl));
                startActivity(intent);
                return;
            }
            if (item.isFree()) {
                openItem(item);
                return;
            }
            boolean goh = SimplifyUtil.checkIsGoh();
            if (goh) {
                openItem(item);
            } else {
                showAdFreeDialog();
            }
        }
    }

    public final void openItem(AudioItem item) {
        // Uses the same path test as sharing: a ready file is posted on the event bus as a
        // ShareFileEvent, and otherwise the presenter is asked to decode it.
        if (FileUtils.isFileExists(item.getFilePath())) {
            RxBus.getDefault().post(new ShareFileEvent(PersonalAudioListActivity.this, item.getFilePath()));
        } else {
            mPresenter.exportAudio(item);
        }
    }

    /**
     * The guide dialog is shown first; the ad-free dialog appears only when the guide dialog is
     * cancelled.
     */
    public final void showAdFreeDialog() {
        if (PersonalAudioListActivity.this.guideDialog == null) {
            guideDialog = new GuideDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (PersonalAudioListActivity.this.adFreeDialog == null) {
            adFreeDialog = new SignUtil(mActivity);
        }
        // Set again on every call even though the dialog is reused.
        adFreeDialog.setListener(new SignUtil.OnSignClickListener() {
            @Override
            public void onBuyVip() {
                String protocolUrl = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(protocolUrl)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(protocolUrl));
                PersonalAudioListActivity.this.startActivity(intent);
            }

            @Override
            public void onWatchAd() {
                // For either of the two stored video types, a loading dialog is shown and then
                // dismissed after 5000 ms by a Handler on the current thread's looper.
                String freeExportTag = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(freeExportTag) || "video_incentive".equals(freeExportTag)) {
                    PersonalAudioListActivity.this.showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PersonalAudioListActivity.this.dismissLoadingDialog();
                        }
                    }, 5000L);
                }
            }

            @Override
            public void onExperienceVip() {
                // Logged-out users get a toast and the login URL. Only logged-in users are marked
                // as having clicked the trial, with the current time recorded, before the trial
                // screen opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    //登录页面
                    String protocolUrl = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(protocolUrl)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(protocolUrl));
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
        }, 4, "recover_audio");
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String guideBean = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(guideBean)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(guideBean));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the guide dialog is what brings up the ad-free dialog.
                adFreeDialog.show();
            }
        });
        guideDialog.show();
    }

    public void showFreeExportLimit(int oneExportCount) {
        // The free export count is placed into the dialog text, e.g. 3 gives a message allowing at
        // most 3 files.
        showZipExportDialog("您当前最多可免费导出" + oneExportCount + "个文件");
    }

    public final void showZipExportDialog(String title) {
        // Unlike showAdFreeDialog, the listener is attached only when the dialog is first created;
        // later calls only change the text and show it again.
        if (zipExportDialog == null) {
            zipExportDialog = new ZipExportDialog(this);
            zipExportDialog.init(new ZipExportDialog.ZipExportListener() {
                @Override
                public void onBuyVip() {
                    String guideBean = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(guideBean)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(guideBean));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    String freeExportTag = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(freeExportTag) || "video_incentive".equals(freeExportTag)) {
                        PersonalAudioListActivity.this.showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PersonalAudioListActivity.this.dismissLoadingDialog();
                            }
                        }, 5000L);
                    }

                }

                @Override
                public void cancel() {
                }
            }, "RECOVER_zip");
        }
        zipExportDialog.setContent(title);
        zipExportDialog.show();
    }

    @Override
    public void showAudioList(List<AudioItem> pageBeans) {
        // Stores the full list for rename and filtering before handing it to the adapter.
        audioList = pageBeans;
        audioAdapter.setNewInstance(pageBeans);
    }

    /**
     * Group, count and status callbacks are ignored, because this screen shows a flat list only.
     */
    @Override
    public void showAudioGroups(List<AudioGroupBean> pageBeans) {
    }

    @Override
    public void showFilteredAudioGroups(List<AudioGroupBean> pageBeans) {
    }

    @Override
    public void showAudioItems(List<AudioItem> pageBeans) {
    }

    @Override
    public void showFilteredAudioList(List<AudioItem> filteredItems) {
        // Only the adapter gets the filtered items, so audioList keeps the full set and the next
        // filter starts from all items again.
        audioAdapter.setNewInstance(filteredItems);
        audioRecyclerView.scrollToPosition(0);
    }

    @Override
    public void showCheckResult(Integer integer) {
    }

    @Override
    public void showAudioPreview(String path) {
        // Opens the preview screen for the decoded path the presenter returns.
        startActivity(AudioPreviewActivity.class, AudioPreviewActivity.createArguments(path));
    }


    @Override
    public void onRefreshCompleted() {

    }

    @Override
    public void onExportCompleted() {

    }

    @Override
    public void onTaskFinish() {

    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onAdRewarded(Context context, int from) {

    }

    @Override
    public void showMergedAudio(List<AudioItem> files) {
    }


    @Override
    public void showDeletedAudio(List<AudioItem> files) {

    }

    @Override
    public void showExportShare(String path) {
        // Reached after decodeAudioForShare completes; shares the file at the given path.
        shareFile(new File(path));
    }

    /**
     * Creates one share helper on first use and passes it the file's name and absolute path.
     */
    public void shareFile(File file) {
        if (fileShareHelper == null) {
            fileShareHelper = new FileShareHelper(this);
        }
        fileShareHelper.share(file.getName(), file.getAbsolutePath(), "");
    }

    public final void showTimeFilter() {
        if (progressHelper == null) {
            progressHelper = new ProgressHelper(this);
        }
        // The listener is replaced on each call, and the chosen range is applied by the presenter
        // to the full audioList rather than to the current filtered view.
        progressHelper.setListener(new ProgressHelper.ProgressListener() {
            @Override
            public void onTimeSelected(long startTime, long endTime) {
                // 处理时间范围过滤
                mPresenter.filterByTime(audioList,startTime, endTime);
            }
        });
        progressHelper.show();
    }

}
