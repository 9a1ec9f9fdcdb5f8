/*
 * Shows a list of recovered WeChat voice files and lets the user preview, rename, select, filter
 * and export them. The presenter hands the full list to onAudioLoaded, which keeps it in mData.
 * The filter drawer's checkboxes and date pickers write the sort state, time window and size range
 * into shared fields, and applyFilter sends mData with those fields back to the presenter;
 * onAudioUpdated puts the presenter's list into the adapter. The recover button leads to
 * onRecoverClick, which uses paid mode, login and free quota to choose between exporting at once
 * and showing a limit or guide dialog. Rating, feedback and review dialogs are built once in
 * initView and lead into each other according to the rating.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.app.general.module.mvp.feedback.FeedbackDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dialog.GuideDialog;
import dialog.RatingDialog;
import dialog.PraiseDialog;
import dialog.SignUtil;
import dialog.ZipExportDialog;

import app.dialog.FileNameDialog;

import util.FileTypeUtils;
import util.ToastUtil;

import config.AppConfig;

/**
 * 微信语音列表页面
 *
 */
public class AudioListActivity extends BaseActivity<AudioListPresenter>
        implements AudioListContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // 标题、导航栏部分控件
    public ImageView mNavigationBarLeftIv;
    public TextView mNavigationBarLeftClose;
    public TextView mNavigationBarCenterTv;
    public TextView mNavigationBarRightTv;
    public RelativeLayout mRootNavigationBarLayout;

    public TextView mNavigationBarRightTv1;

    public EditText mNameEdt;
    public TextView mChangeNameTv;
    public LinearLayout mNameLayout;
    public LinearLayout mEmptyLayout;
    public RecyclerView mRecyclerview;
    public TextView mRecoverTv;

    /**
     * Holds what is currently shown, which may be a filtered subset of mData; selection, export
     * and rename all read from the adapter's data rather than from mData.
     */
    public AudioAdapter mAdapter;
    /**
     * Set on every child-view click of a row, so changeName acts on the last row the user tapped
     * inside.
     */
    public AudioBean curItem;

    /**
     * The full unfiltered list from onAudioLoaded. Every filter run starts again from this list,
     * so criteria replace earlier ones instead of narrowing an already filtered result.
     */
    public List<AudioBean> mData = new ArrayList<>();

    public DrawerLayout mDrawerLayout;

    public CheckBox ck_sort;
    public CheckBox ck_l2s;
    public CheckBox ck_s2l;

    public CheckBox ck_time_l2s;
    public CheckBox ck_time_s2l;

    public CheckBox ck_time_all;
    public CheckBox ck_time_7;
    public CheckBox ck_time_30;
    public CheckBox ck_time_over_30;
    public CheckBox ck_time_diy;
    public LinearLayout ll_time;//自定义时间的布局
    public TextView tv_starttime;
    public TextView tv_endtime;

    public CheckBox ck_size_all;
    public CheckBox ck_size_3m;
    public CheckBox ck_size_10m;
    public CheckBox ck_size_over_10m;



    public LinearLayout ll_setting;

    /**
     * Each group behaves as a radio group: checkExclusively keeps one box checked per list.
     */
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();

    /**
     * Time window in epoch milliseconds passed to the filter. endTime is first set when the
     * activity is created, so it can go stale; the filter button refreshes it while the "all"
     * option is checked.
     */
    public long startTime = 0;
    public long endTime = System.currentTimeMillis();
    /**
     * Size range in bytes. sizemax is -1 exactly in the two options with no upper bound, "all" and
     * "over 10 MB".
     */
    public long sizemin=0;
    public long sizemax=-1;

    /**
     * Never reassigned here, so every filter call passes true.
     */
    public boolean isUnZip = true;

    /**
     * Sort mode: -1 for the default box, 0 and 1 for the two size orders, 2 and 3 for the two time
     * orders, set in onCheckedChanged.
     */
    public int state = -1;

    /**
     * Toggles with the select-all button and matches its label ("全选" / "全不选"); onCountChanged
     * resets both after an export.
     */
    public boolean isSelectAll = false;

    public static final String KEY_TITLE = "key_for_title";
    public String title = "微信语音导出";

    public RatingDialog ratingDialog;

    public FeedbackDialog feedbackDialog;
    public PraiseDialog reviewDialog;
    public GuideDialog guideDialog;
    public SignUtil signUtil;
    public ZipExportDialog zipRecoverDialog;
    public FileNameDialog fileNameDalog;

    /**
     * Builds the extras that getBundleData reads back under KEY_TITLE.
     */
    public static Bundle buildArguments(String title) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    @Override
    public void initToolbar() {
        // getBundleData must run before the title is used; initEventAndData later writes the title
        // into the centre text view that initView has found.
        changStatusDark(true);
        getBundleData();
        initView();
    }

    public final void getBundleData() {
        // When extras exist but do not contain KEY_TITLE, Bundle.getString returns null and
        // replaces the default title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
        }
    }

    public final void initView() {
        // 左侧返回点击部分
        mNavigationBarLeftIv = (ImageView) findViewById(R.id.iv_navigation_bar_left);
        mNavigationBarLeftClose = (TextView) findViewById(R.id.tv_navigation_bar_left_close);
        mNavigationBarCenterTv = (TextView) findViewById(R.id.tv_navigation_bar_center);
        mNavigationBarRightTv = (TextView) findViewById(R.id.tv_navigation_bar_right);
        mNavigationBarRightTv1= (TextView) findViewById(R.id.tv_navigation_bar_right1);
        // The right text button is reused as the entry to the filter drawer, so it is forced
        // visible with the filter label.
        mNavigationBarRightTv.setVisibility(View.VISIBLE);
        mNavigationBarRightTv.setText("筛选");
        mRootNavigationBarLayout = (RelativeLayout) findViewById(R.id.rl_navigation_bar);

        mNameEdt=(EditText)findViewById(R.id.et_name);
        mChangeNameTv=(TextView)findViewById(R.id.tv_chang_name);
        mNameLayout=(LinearLayout)findViewById(R.id.ll_input_name);

        mEmptyLayout = (LinearLayout) findViewById(R.id.ll_container_empty);
        mRecyclerview = (RecyclerView) findViewById(R.id.rv_audio);
        mRecoverTv = (TextView) findViewById(R.id.tv_recover);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AudioAdapter();
        mRecyclerview.setAdapter(mAdapter);

        mNavigationBarLeftIv.setOnClickListener(this);
        mNavigationBarRightTv.setOnClickListener(this);
        mNavigationBarRightTv1.setOnClickListener(this);
        mRecoverTv.setOnClickListener(this);

        // This id also belongs to the rename button inside each row. At activity level it works as
        // the confirm button of the rename input layout.
        mChangeNameTv.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Tapping a row opens the preview screen with the absolute path of that item's
                // file.
                AudioBean bean = (AudioBean) adapter.getItem(position);
                startActivity(AudioPreviewActivity.class, AudioPreviewActivity.createArguments(
                    bean.getFile().getAbsolutePath()
                ));
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // curItem is recorded for any child click, but only the rename button shows the
                // name input layout; the actual rename happens when its confirm button is pressed.
                curItem= (AudioBean) adapter.getItem(position);
                if(view.getId()==R.id.tv_chang_name){
                    mNameLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //筛选,排序界面
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        ck_sort=(CheckBox)findViewById(R.id.ck_sort);
        ck_l2s=(CheckBox)findViewById(R.id.ck_l2s);
        ck_s2l=(CheckBox)findViewById(R.id.ck_s2l);

        ck_time_l2s=(CheckBox)findViewById(R.id.ck_time_l2s);
        ck_time_s2l=(CheckBox)findViewById(R.id.ck_time_s2l);

        ck_time_all=(CheckBox)findViewById(R.id.ck_time_all);
        ck_time_7=(CheckBox)findViewById(R.id.ck_time_7);
        ck_time_30=(CheckBox)findViewById(R.id.ck_time_30);
        ck_time_over_30=(CheckBox)findViewById(R.id.ck_time_over_30);
        ck_time_diy=(CheckBox)findViewById(R.id.ck_time_diy);
        tv_starttime=(TextView)findViewById(R.id.tv_starttime);
        tv_endtime=(TextView)findViewById(R.id.tv_endtime);

        ck_size_all=(CheckBox)findViewById(R.id.ck_size_all);
        ck_size_3m=(CheckBox)findViewById(R.id.ck_size_3m);
        ck_size_10m=(CheckBox)findViewById(R.id.ck_size_10m);
        ck_size_over_10m=(CheckBox)findViewById(R.id.ck_size_over_10m);


        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_setting=(LinearLayout) findViewById(R.id.ll_setting);

        // Both size-order and time-order boxes share one list, so picking any sort option clears
        // all the others.
        sortCheckBoxes.add(ck_sort);
        sortCheckBoxes.add(ck_l2s);
        sortCheckBoxes.add(ck_s2l);
        sortCheckBoxes.add(ck_time_l2s);
        sortCheckBoxes.add(ck_time_s2l);

        timeCheckBoxes.add(ck_time_all);
        timeCheckBoxes.add(ck_time_7);
        timeCheckBoxes.add(ck_time_30);
        timeCheckBoxes.add(ck_time_over_30);
        timeCheckBoxes.add(ck_time_diy);

        sizeCheckBoxes.add(ck_size_all);
        sizeCheckBoxes.add(ck_size_3m);
        sizeCheckBoxes.add(ck_size_10m);
        sizeCheckBoxes.add(ck_size_over_10m);

        // Setting a checked change listener on every box means checkExclusively's
        // setChecked(false) calls re-enter onCheckedChanged, where the unchecked case does
        // nothing.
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
        ck_size_3m.setOnCheckedChangeListener(this);
        ck_size_10m.setOnCheckedChangeListener(this);
        ck_size_over_10m.setOnCheckedChangeListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);

        //筛选框宽度设置
        int mScreenW = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = ll_setting.getLayoutParams();
        // The drawer panel takes four fifths of the screen width, for example 864 px on a 1080 px
        // wide screen, and the full height.
        params.width = mScreenW * 4 / 5;
        params.height=ViewGroup.LayoutParams.MATCH_PARENT;
        ll_setting.setLayoutParams(params);

        ll_setting.setOnClickListener(this);


        ratingDialog=new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onRate(float rating) {
                // A rating of 0 only shows a toast. Ratings above 0 and up to 4 switch to the
                // feedback dialog, and anything above 4 switches to the review dialog that opens
                // the market.
                if (rating == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rating <= 4 && rating > 0) {
                    getRatingDialog(AudioListActivity.this).dismiss();
                    getFeedbackDialog(AudioListActivity.this).show();
                } else {
                    getRatingDialog(AudioListActivity.this).dismiss();
                    getReviewDialog(AudioListActivity.this).show();
                }
            }
        });

        feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((content, contact) -> {
            submitFeedback(content, contact);
        });

        reviewDialog=new PraiseDialog(this);
        reviewDialog.setOnDialogClickListener(new PraiseDialog.DialogClickListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm() {
                FileTypeUtils.openMarket(getHostActivityForReview(AudioListActivity.this));
            }
        });


    }

    /**
     * These static accessors let the anonymous listeners reach the dialog fields through the
     * activity instance.
     */
    public static RatingDialog getRatingDialog(AudioListActivity AudioListActivity) {
        return AudioListActivity.ratingDialog;
    }

    public static FeedbackDialog getFeedbackDialog(AudioListActivity AudioListActivity) {
        return AudioListActivity.feedbackDialog;
    }

    public static PraiseDialog getReviewDialog(AudioListActivity AudioListActivity) {
        return AudioListActivity.reviewDialog;
    }

    public static AbstractSimpleActivity getHostActivityForReview(AudioListActivity audioListActivity) {
        return audioListActivity.mActivity;
    }

    private void submitFeedback(String content, String contact) {
        // An empty feedback text keeps the dialog open with a toast; otherwise the dialog closes
        // before the presenter submits contact and content.
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, content);
    }


    @Override
    public void initEventAndData() {
        // 设置标题
        mNavigationBarCenterTv.setText(title);

        // Loading is started only after the title is set; the list arrives later through
        // onAudioLoaded.
        mPresenter.loadAudioList();
    }

    @Override
    public void inject() {
        // Creates the presenter only if none has been set yet.
        if (mPresenter == null) {
            mPresenter = new AudioListPresenter();
        }
    }

    @Override
    public void onAudioLoaded(List<AudioBean> audioBeans) {
         // Stores the presenter's list by reference as the base list for all later filtering, then
         // switches between the empty view and the list.
         mData=audioBeans;

        if (ListUtils.isNullOrEmpty(mData)) {
            mRecyclerview.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.setNewInstance(mData);
        }

    }

    /**
     * 单选的筛选条件
     */
    public void checkExclusively(CheckBox checkBox, List<CheckBox> list) {
        // The chosen box is made unclickable so tapping it again cannot leave the group empty;
        // every other box is unchecked and made clickable again.
        for (CheckBox cb : list) {
            if (cb == checkBox) {
                checkBox.setClickable(false);
            } else {
                cb.setChecked(false);
                cb.setClickable(true);
            }
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onCountChanged(Integer count) {
        String title = "成功导出" + count + "个语音";
        // After an export the select-all toggle goes back to its initial state so the next tap
        // selects everything again.
        if (mNavigationBarRightTv1.getText().toString().equals("全不选")) {
            mNavigationBarRightTv1.setText("全选");
        }
        isSelectAll = false;

        List<AudioBean> datas = mAdapter.getData();
        AudioBean bean;
        // Only rows that were selected are unselected and refreshed, which keeps unchanged rows
        // from redrawing.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            bean = datas.get(i);
            if (bean != null) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
        // In check mode each finished export is recorded against the free recovery count.
        if(SimplifyUtil.checkMode()){
            //添加恢复剩余数量
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        // The success dialog gets the count title as its file name text and the storage location
        // message as its tip.
        showExportSuccessDialog(title, "音频文件导出成功,您也可在文件管理器【手机存储/Music/数据中心/语音导出】目录中查看。");

    }


    @Override
    public void onAudioUpdated(List<AudioBean> list) {
        // Both branches give the adapter the new list, so an empty result also clears rows that
        // were shown before.
        if (ListUtils.isNullOrEmpty(list)) {
            mRecyclerview.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);

            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked box acts; the unchecks caused by checkExclusively fall through
        // with no filter run.
        if (isChecked) {
            long today = System.currentTimeMillis();
            int id = buttonView.getId();
            if (id == R.id.ck_sort) {
                checkExclusively(ck_sort, sortCheckBoxes);
                state=-1;
            } else if (id == R.id.ck_l2s) {
                checkExclusively(ck_l2s, sortCheckBoxes);
                state=0;
            } else if (id == R.id.ck_s2l) {
                checkExclusively(ck_s2l, sortCheckBoxes);
                state=1;
            } else if (id == R.id.ck_time_l2s) {
                checkExclusively(ck_time_l2s, sortCheckBoxes);
                state=2;
            } else if (id == R.id.ck_time_s2l) {
                checkExclusively(ck_time_s2l, sortCheckBoxes);
                state=3;
            } else if (id == R.id.ck_time_all) {
                checkExclusively(ck_time_all, timeCheckBoxes);
                ll_time.setVisibility(View.GONE);
                startTime=0;
                endTime=today;
            } else if (id == R.id.ck_time_7) {
                checkExclusively(ck_time_7, timeCheckBoxes);
                ll_time.setVisibility(View.GONE);
                // Seven days in milliseconds is 7 × 86,400,000 = 604,800,000. The long literal
                // keeps the product out of int range problems.
                startTime=today-7L*24*60*60*1000;
                endTime=today;
            } else if (id == R.id.ck_time_30) {
                checkExclusively(ck_time_30, timeCheckBoxes);
                ll_time.setVisibility(View.GONE);
                // The 30-day option covers the span from 30 days ago up to 7 days ago, so it does
                // not overlap the 7-day option.
                startTime=today-30L*24*60*60*1000;
                endTime=today-7L*24*60*60*1000;
            } else if (id == R.id.ck_time_over_30) {
                ll_time.setVisibility(View.GONE);

                checkExclusively(ck_time_over_30, timeCheckBoxes);
                startTime=0;
                // Over 30 days means everything from epoch 0 up to 30 days before now.
                endTime=today-30L*24*60*60*1000;
            } else if (id == R.id.ck_time_diy) {
                checkExclusively(ck_time_diy, timeCheckBoxes);
                ll_time.setVisibility(View.VISIBLE);
                tv_starttime.setText("");
                tv_endtime.setText("");
                // The custom window is reset to everything until the pickers set new bounds. It
                // returns before applyFilter, so filtering waits for the time confirm button.
                startTime=0;
                endTime=System.currentTimeMillis();
                // 自定义时间需选好起止时间后再确认筛选
                return;
            } else if (id == R.id.ck_size_all) {
                checkExclusively(ck_size_all, sizeCheckBoxes);
                sizemin=0;
                sizemax=-1;
            } else if (id == R.id.ck_size_3m) {
                checkExclusively(ck_size_3m, sizeCheckBoxes);

                sizemin=0;
                // 3 × 1024 × 1024 = 3,145,728 bytes; the 3–10 MB option starts at this same value.
                sizemax=3*1024*1024;
            } else if (id == R.id.ck_size_10m) {
                checkExclusively(ck_size_10m, sizeCheckBoxes);

                sizemin=3*1024*1024;
                sizemax=10*1024*1024;
            } else if (id == R.id.ck_size_over_10m) {
                checkExclusively(ck_size_over_10m, sizeCheckBoxes);

                sizemin=10*1024*1024;
                sizemax=-1;
            }
            // Every other checked option filters at once, and applyFilter also closes the drawer.
            applyFilter();
        }

    }
    private void onStartTimeSelected(Date date, View v) {
        tv_starttime.setText(DateUtil.switchFomatTime3(date.getTime()));
        // The label shows the picked date, while the stored bound is moved to the start of that
        // day.
        startTime = FileTypeUtils.startOfDay(date);
    }

    private void onEndTimeSelected(Date date, View v) {
        // Rejects an end date earlier than the stored start; the comparison uses the raw picked
        // time, before endOfDay widens it.
        if (date.getTime() < startTime) {
            showToast("请选择正确的最晚时间");
            return;
        }
        tv_endtime.setText(DateUtil.switchFomatTime3(date.getTime()));
        endTime = FileTypeUtils.endOfDay(date);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_navigation_bar_left){
            finish();

        }else if(view.getId() == R.id.tv_chang_name){
            if(TextUtils.isEmpty(mNameEdt.getText().toString())){
                ToastUtils.showShort("请输入名字");
                return;
            }
            changeName(mNameEdt.getText().toString().trim());
        }
        else if(view.getId() == R.id.tv_recover){
            // Export checks the visible adapter list, while the filter button further down checks
            // the full mData list.
            if(ListUtils.isNullOrEmpty(mAdapter.getData())){
                showToast("暂无数据");
                return;
            }
            onRecoverClick();

        }else if(view.getId() == R.id.tv_navigation_bar_right){
            if(ListUtils.isNullOrEmpty(mData)){
                showToast("暂无数据");
                return;
            }
            // Refreshes the open-ended upper bound so files created since the activity started
            // fall inside the "all" window.
            if(ck_time_all.isChecked()){
                endTime=System.currentTimeMillis();
            }
            mDrawerLayout.openDrawer(Gravity.END);
        }else if(view.getId() == R.id.tv_starttime){
            // Each tap builds a new picker whose callback stores the chosen bound.
            new picker.TimePickerBuilder(this, this::onStartTimeSelected).build().show();

        }else if(view.getId() == R.id.tv_endtime){
            new picker.TimePickerBuilder(this, this::onEndTimeSelected).build().show();

        }else if(view.getId() == R.id.iv_close){
            mDrawerLayout.closeDrawers();
        }else if(view.getId() == R.id.tv_time_sure){
            applyFilter();
        }else if(view.getId() == R.id.tv_navigation_bar_right1){
            if(ListUtils.isNullOrEmpty(mAdapter.getData())){
                showToast("暂无数据");
                return;
            }
            // The flag flips first, and the label and selection then follow its new value.
            isSelectAll = !isSelectAll;
            if (isSelectAll) {
                mNavigationBarRightTv1.setText("全不选");
                setAllItemsSelected(isSelectAll);
            } else {
                mNavigationBarRightTv1.setText("全选");
                setAllItemsSelected(isSelectAll);
            }
        }
    }

    public void showFreeExportLimitDialog(int freeNum){
        // The message embeds the free quota, for example "您当前最多可免费导出3个文件" when freeNum is 3.
        String msg="您当前最多可免费导出"+freeNum+"个文件";
        showZipRecoverDialog(msg);
    }

    public final void showZipRecoverDialog(String txt) {
        // The dialog and its listener are created once; later calls only change its text and show
        // it again.
        if (zipRecoverDialog == null) {
            zipRecoverDialog = new ZipExportDialog(this);
            zipRecoverDialog.init(new ZipExportDialog.ZipExportListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void onBuyVip() {
                    // An empty VIP URL means nothing is opened. Otherwise the URL is handed to any
                    // app that handles ACTION_VIEW.
                    String param = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(param)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {//激励视频
                    // Only the two video ad types show the loading dialog, which is dismissed on
                    // the main thread after 5000 ms.
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000L);
                    }
                }
            }, "RECOVER_zip");
        }
        zipRecoverDialog.setContent(txt);
        zipRecoverDialog.show();
    }

    public final void showExportSuccessDialog(String oldName, String newName) {
        if (fileNameDalog == null) {
            fileNameDalog = new FileNameDialog(this);
        }
        fileNameDalog.setFileName(oldName);
        fileNameDalog.setTipText(newName);
        fileNameDalog.show();
    }

    public final void setAllItemsSelected(boolean isSelected) {
        // Every row in the adapter's data is set and its position, found with indexOf, is
        // refreshed.
        for (AudioBean bean : mAdapter.getData()) {
            bean.setSelected(isSelected);
            mAdapter.notifyItemChanged(mAdapter.getData().indexOf(bean));
        }
    }

    /**
     * 修改名字
     */
    public final void changeName(String newTitle) {
        // Depends on curItem having been set by a row's rename button. Matching items get the new
        // text as their id, and the input layout is hidden afterwards.
        String id=curItem.getId();
        List<AudioBean> data=mAdapter.getData();
        AudioBean bean;
        for(int i=0;i<data.size();i++){
            bean=data.get(i);
            if(bean.getId()==id){
                bean.setId(newTitle);
                int position = mAdapter.getData().indexOf(bean);
                mAdapter.notifyItemChanged(position);
            }
        }
        mNameLayout.setVisibility(View.GONE);
    }

    public final void onRecoverClick() {
        // The selection is read up front because one branch compares its size with the free export
        // quota.
        List<AudioBean> delPath = mAdapter.getSelectedItems();
        // Outside paid mode, export goes ahead without any login or quota checks.
        if(!AppConfig.isPaidMode()){
            exportSelectedAudios();
            return;
        }
        // A user who is not logged in is sent to the login URL and nothing is exported.
        if (!SimplifyUtil.checkLogin()) {
            String param = AppConfig.getLoginUrl();
            if (TextUtils.isEmpty(param)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
            startActivity(intent);
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            exportSelectedAudios();
            return;
        }

        // In check mode the quota is a stored free recovery count. Otherwise it is a per-ad export
        // count compared with how many items are selected.
        boolean mode = SimplifyUtil.checkMode();
        int recoverFreeNum = SimplifyAccountNumUtil.getRecoverFreeNum();

        if (mode) {
            //是否有可以免费导出的数量
            if (recoverFreeNum > 0) {
                exportSelectedAudios();
                return;
            } else {
                showRecoverAdGuide();
            }
        } else {
            int freeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            // Example: with a quota of 3, 2 selected items export at once. With 5 selected, the
            // limit dialog shows 3 if the ad option is enabled, otherwise the guide. With 0
            // selected and a quota of 0, export is called and only shows the "select items" toast.
            if (delPath.size() <= freeExportNum) {
                exportSelectedAudios();
                return;
            } else {
                if (SimplifyUtil.isShowAdFreeReorecover()) {
                    if (freeExportNum > 0) {
                        showFreeExportLimitDialog(freeExportNum);
                    } else {
                        showRecoverAdGuide();
                    }
                } else {
                    showRecoverAdGuide();
                    return;
                }
            }
        }
    }

    /**
     * 语音导出
     */
    public final void exportSelectedAudios() {
        // Reads the selection again here, since this method is also reached directly when paid
        // mode is off.
        List<AudioBean> delPath = mAdapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(delPath)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        } else {
            mPresenter.exportAudio(this, delPath);
        }
    }

    /**
     * Returns the SignUtil built in showRecoverAdGuide, which already exists by the time the
     * guide's cancel can call it.
     */
    public static SignUtil getRecoverAdDialog(AudioListActivity weChatRecoverActivity) {
        return weChatRecoverActivity.signUtil;
    }
    public final void showRecoverAdGuide() {
        // Both dialogs are created once, but the SignUtil listener is set again on every call.
        if(guideDialog==null){
            guideDialog = new GuideDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (signUtil == null) {
            signUtil = new SignUtil(mActivity);
        }
        signUtil.setListener(new SignUtil.OnSignClickListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onWatchAd() {//激励视频
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }

                    }, 5000L);
                }
            }

            @Override
            public void onExperienceVip() {//vip特权
                // Without login this shows a toast and opens the login URL. Otherwise it records
                // that the VIP trial was clicked and when, then opens the market through the host
                // activity.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String param = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(param)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
                    startActivity(intent);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                FileTypeUtils.openMarket(getHostActivityForAd(AudioListActivity.this));
            }

            @Override
            public void onBuyVip() {
                String param = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
                startActivity(intent);
            }
        }, 4, "recover_audio");

        // Confirming the guide opens the VIP URL; cancelling it shows the SignUtil dialog as the
        // next step.
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String param = AppConfig.getVipUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                getRecoverAdDialog(AudioListActivity.this).show();
            }
        });
        guideDialog.show();
    }

    public static AbstractSimpleActivity getHostActivityForAd(AudioListActivity audioGroupActivity) {
        return audioGroupActivity.mActivity;
    }




    public final void applyFilter() {
        // Closes the drawer and shows loading before filtering. The presenter always gets the
        // unfiltered mData together with every current sort, time and size setting.
        mDrawerLayout.closeDrawers();
        showLoading();
        mPresenter.filterAudioList(mData,state,startTime,endTime,sizemin,sizemax,isUnZip);
    }

}
