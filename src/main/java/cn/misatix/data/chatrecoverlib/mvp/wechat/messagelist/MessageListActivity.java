/*
 * Shows the recovered chat messages of one contact or group and lets the user export them. The
 * caller passes the title, user and id as extras built by buildArguments. initToolbar reads those
 * extras and builds the views. initEventAndData then asks the presenter to load messages, and the
 * presenter reports back through loadMessages, refresh and showError. The export button runs login
 * and payment checks that differ by package name and paid mode, and ends in a format dialog whose
 * choice goes to the presenter with the adapter's data. A static helper can also render the whole
 * list, off-screen items included, into one tall bitmap.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomMemberListActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import java.util.List;

import dialog.GuideDialog;

import app.dialog.FileNameDialog;
import app.dialog.FormatDialog;
import app.dialog.LoginPcDialog;
import app.dialog.PcVipDialog;

import config.AppConfig;

/**
 * Most view and data fields are set by getBundleData and initView, so they stay null until
 * initToolbar has run.
 */
public class MessageListActivity extends BaseActivity<ChatExportPresenter> implements MessageContract.View,
        View.OnClickListener {

    /**
     * These keys are shared by buildArguments and getBundleData, so both sides must use the same
     * constants.
     */
    public static final String KEY_FOR_DATA = "key_for_data";
    public static final String KEY_FOR_ID = "key_for_id";
    public static final String KEY_FOR_TITLE = "key_for_title";

    public RecyclerView messageList;
    public LinearLayout emptyView;
    public WxMessageAdapter adapter;
    public WxUserBean user;
    /**
     * A group chat id ends with "chatroom", and that suffix decides whether the member-list button
     * is shown.
     */
    public String groupId;
    public String title;
    public TextView titleView;
    public ImageView rightButton;
    /**
     * Each dialog is created on first use and then reused for later clicks.
     */
    public GuideDialog guideDialog;
    public FileNameDialog fileTipDialog;
    public FormatDialog exportDialog;
    public LoginPcDialog loginDialog;
    public PcVipDialog vipDialog;

    /**
     * Builds a fresh view holder for every adapter position, measures it at the list's width with
     * unbounded height, snapshots it, and stacks the snapshots top to bottom; with no adapter
     * attached it returns null. Example: three items 100, 200 and 50 pixels tall give a bitmap 350
     * tall, drawn at y offsets 0, 100 and 300.
     */
    public static Bitmap createLongScreenshot(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }
        int itemCount = adapter.getItemCount();
        Bitmap resultBitmap;
        int bitmapHeight = 0;

        Paint paint = new Paint();

        // The value is in kilobytes, since the byte count is divided by 1024.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大内存的1/8来存储图片
        int cacheSize = maxMemory / 8;
        LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
        // 遍历所有的条目缓存图片并且计算整个列表的高度
        for (int i = 0; i < itemCount; i++) {
            int type = adapter.getItemViewType(i);

            // Holders are created here rather than taken from the list's children, so items that
            // are not on screen are laid out too.
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView, type);
            adapter.onBindViewHolder(viewHolder, i);
            //宽度测量规则
            int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
            // 高度测量规则 不限制高度
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            viewHolder.itemView.measure(
                    widthSpec,
                    heightSpec
            );

            // Laying the view out at the origin gives it the measured size, which the drawing
            // cache needs before it can be built.
            viewHolder.itemView.layout(
                    0,
                    0,
                    viewHolder.itemView.getMeasuredWidth(),
                    viewHolder.itemView.getMeasuredHeight()
            );

            viewHolder.itemView.setDrawingCacheEnabled(true);
            viewHolder.itemView.buildDrawingCache();

            Bitmap drawingCache = viewHolder.itemView.getDrawingCache();

            // An item whose cache is null adds no height and is skipped in the drawing loop, so it
            // leaves no blank gap.
            if (drawingCache != null) {
                bitmaCache.put(String.valueOf(i), drawingCache);
                bitmapHeight += viewHolder.itemView.getMeasuredHeight();
            }
        }
        // 创建对应大小的bitmap
        resultBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        // Only a solid-colour background is painted; with any other background the area behind the
        // items stays transparent.
        Drawable bgDrawable = recyclerView.getBackground();
        if (bgDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
            int color = colorDrawable.getColor();
            canvas.drawColor(color);
        }
        // The counter is reset so it can serve as the running y offset while drawing.
        bitmapHeight = 0;
        // 遍历集合 把所有图片画到Bitmap上
        for (int i = 0; i < itemCount; i++) {
            Bitmap bitmap = bitmaCache.get(String.valueOf(i));
            if (bitmap == null) {
                continue;
            }
            canvas.drawBitmap(bitmap, 0f, bitmapHeight, paint);
            bitmapHeight += bitmap.getHeight();
            // Each snapshot is recycled once it has been copied onto the canvas.
            bitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Builds the extras for launching this screen; getBundleData reads them back with the same
     * keys.
     */
    public static Bundle buildArguments(String title, WxUserBean user, String groupId) {
        Bundle args = new Bundle();
        args.putString(KEY_FOR_TITLE, title);
        args.putSerializable(KEY_FOR_DATA, user);
        args.putString(KEY_FOR_ID, groupId);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_msg_list;
    }

    @Override
    public void initEventAndData() {
        // Needs user and groupId, which getBundleData sets when initToolbar calls it.
        mPresenter.loadChatMessages(user, groupId);
    }

    @Override
    public void initToolbar() {
        // This must come before initView, which reads groupId; a null groupId would throw
        // NullPointerException at endsWith.
        getBundleData();
        initView();
        titleView.setText(this.title);

        changStatusDark(true);
    }

    @Override
    public void inject() {
        // A presenter is created only when none has been assigned yet.
        if (mPresenter == null) {
            mPresenter = new ChatExportPresenter();
        }
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        rightButton = findViewById(R.id.iv_navigation_bar_right);
        // 群聊才显示成员入口
        if (groupId.endsWith("chatroom")) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        messageList = findViewById(R.id.rv_wx_user);
        emptyView = findViewById(R.id.ll_container_empty);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        // The listener is registered even when the button is hidden, but a hidden button receives
        // no clicks.
        findViewById(R.id.iv_navigation_bar_right).setOnClickListener(this);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        adapter = new WxMessageAdapter();
        messageList.setAdapter(adapter);
    }

    public final void getBundleData() {
        // Assumes the activity was started with extras; without them the bundle is null and the
        // next line throws.
        Bundle bundle = getIntent().getExtras();
        user = (WxUserBean) bundle.getSerializable(KEY_FOR_DATA);
        groupId = bundle.getString(KEY_FOR_ID);
        title = bundle.getString(KEY_FOR_TITLE);
    }

    @Override
    public void loadMessages(List<WxMessageBean> beans) {
        // The empty view and the list are swapped before the data reaches the adapter, so an empty
        // result shows the placeholder.
        if (beans.size() > 0) {
            emptyView.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        }
        // The given list becomes the adapter's data, and the export dialog later reads that data
        // back from the adapter.
        adapter.setNewInstance(beans);
    }

    @Override
    public void refresh() {
        // Redraws every row without replacing the data list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.ll_export_contact) {//导出
            // For this one package, a logged-out user gets the login dialog, a logged-in unpaid
            // user gets the VIP dialog, and only a paid user reaches export. Other packages open a
            // login URL instead, and check payment only when paid mode is on.
            if (getPackageName().equals("com.datarec.wxrec.helper")) {
                if (!SimplifyUtil.checkLogin()) {//未登录
                    showLoginDialog();
                } else {
                    if (!SimplifyUtil.checkIsGoh()) {//未付费
                        showVipDialog();
                    } else {//已付费
                        showExportTypeDialog();
                    }
                }
            } else {
                if (!SimplifyUtil.checkLogin()) {//未登录
                    String wx_helper_url = AppConfig.getLoginUrl();
                    if (TextUtils.isEmpty(wx_helper_url)) {
                        // If no login URL is configured, the click does nothing.
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(wx_helper_url));
                    startActivity(intent);
                } else {//已登录
                    if (!AppConfig.isPaidMode()) {
                        showExportTypeDialog();
                    } else {
                        if (!SimplifyUtil.checkIsGoh()) {//未付费
                            showUpgradeDialog();
                        } else {//已付费
                            // The analytics event is sent only on the paid-mode path, just before
                            // export.
                            ZldMobclickAgent.onEvent(this, "Um_Event_ClickChatExport", "Um_Key_Type", "导出消息");
                            showExportTypeDialog();
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.iv_navigation_bar_right) {
            // The member list receives the same title, user and group id that this screen was
            // opened with.
            startActivity(ChatRoomMemberListActivity.class, ChatRoomMemberListActivity.buildBundleWithId(
                    this.title, this.user, this.groupId
            ));
        }
    }

    /**
     * Snapshots a view at its current size on a white background; the view must already be laid
     * out, because a zero width or height makes createBitmap throw.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    public final void showUpgradeDialog() {
        if (guideDialog == null) {
            guideDialog = new GuideDialog(MessageListActivity.this, "引导弹窗_聊天记录_消息恢复");
        }
        // The listener is set again on every call, and both callbacks dismiss the dialog first.
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String advertUrl = AppConfig.getVipUrl("引导弹窗_聊天记录_消息恢复");
                if (TextUtils.isEmpty(advertUrl)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(advertUrl));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        // The content is cleared each time before the dialog is shown.
        guideDialog.setContent("");
        guideDialog.show();
    }

    public final void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new PcVipDialog(this);
        }
        vipDialog.showVipDialog();
    }

    public final void showExportTypeDialog() {
        if (exportDialog == null) {
            exportDialog = new FormatDialog(this);
        }
        // The three formats differ only in the format string; export info and data are read from
        // the adapter at click time, so they reflect the latest list.
        exportDialog.setOnFormatClickListener(new FormatDialog.OnFormatClickListener() {
            @Override
            public void onTxtClick() {
                mPresenter.exportMessages(user, title, adapter.getExportInfo(), adapter.getData(), "txt");
            }

            @Override
            public void onDocClick() {
                mPresenter.exportMessages(user, title, adapter.getExportInfo(), adapter.getData(), "doc");
            }

            @Override
            public void onHtmlClick() {
                mPresenter.exportMessages(user, title, adapter.getExportInfo(), adapter.getData(), "html");
            }
        });
        exportDialog.show();
    }

    public final void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginPcDialog(this);
        }
        loginDialog.show();
    }

    @Override
    public void showError(String path) {
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(path));
    }

    /**
     * Reuses one dialog, setting the given file name and a fixed tip that names the storage folder
     * where exported files can be found.
     */
    public final void showFileTip(String content) {
        if (fileTipDialog == null) {
            fileTipDialog = new FileNameDialog(this);
        }
        fileTipDialog.setFileName(content);
        fileTipDialog.setTipText("您可以在文件管理器【手机存储/数据中心】目录中查看。");
        fileTipDialog.show();
    }

}
