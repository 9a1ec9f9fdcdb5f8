/*
 * Shows one WeChat contact passed in through the launching Intent's extras and lets the user copy
 * its ids or export it. initToolbar reads the ContactBean, binds the views and calls refreshViews,
 * so contact must be set before any click handler runs. Copy and export actions pass through login
 * and membership gates. Their order depends on AppConfig.isVipRequired and on whether the running
 * package is the helper package. A failed gate shows a dialog or opens a configured URL. Exports
 * go to ContactExportPresenter, and showExportedFile and refreshView implement ExportView, the
 * view side of that presenter's contract.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.FormatDialog;
import app.dialog.LoginPcDialog;
import app.dialog.PcVipDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import dialog.GuideDialog;

import util.KeyUtil;

import config.AppConfig;

public class WxFriendDetailActivity extends BaseActivity<ContactExportPresenter> implements View.OnClickListener, ExportContract.ExportView {
    /**
     * Extras key shared by buildArguments and getBundleData; both must use it for the contact to
     * arrive.
     */
    public static final String KEY_FOR_DATA = "key_for_data";
    public TextView tv_navigation_bar_center;
    public ContactBean contact;
    public ImageView iv_header;
    public TextView tv_name;
    public TextView tv_name1;
    public TextView tv_wxid;
    public LinearLayout ll_export_contact;
    public GuideDialog guideDialog;
    public FormatDialog exportDialog;
    public TextView tv_old_wxid;
    public TextView tv_phone;
    public LoginPcDialog loginDialog;
    public PcVipDialog vipDialog;

    /**
     * Builds the extras a caller attaches when starting this screen. getBundleData later casts the
     * stored Serializable back to ContactBean.
     */
    public static Bundle buildArguments(ContactBean contact) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FOR_DATA, contact);
        return bundle;
    }

    /**
     * Creates the PcVipDialog once and reuses it on later calls, so repeated taps don't build new
     * instances.
     */
    public final void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new PcVipDialog(this);
        }
        vipDialog.showVipDialog();
    }

    @Override
    public void refreshView() {
        refreshViews();
    }

    @Override
    public void showExportedFile(String exportPath) {
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(exportPath));
    }

    /**
     * With no extras, contact is left as it was, which is null on first launch. refreshViews and
     * every click handler then dereference it without a check.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contact = (ContactBean) bundle.getSerializable(KEY_FOR_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_friend_detail;
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void initToolbar() {
        // Order matters: getBundleData must fill contact before initView, whose final refreshViews
        // call reads it.
        changStatusDark(true);
        getBundleData();
        initView();
    }

    /**
     * Binds the text and image fields, routes the four clickable views to onClick, then fills the
     * views once.
     */
    public final void initView() {
        tv_navigation_bar_center = findViewById(R.id.tv_navigation_bar_center);
        iv_header = findViewById(R.id.iv_header);
        tv_name = findViewById(R.id.tv_name);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_wxid = findViewById(R.id.tv_wxid);
        tv_old_wxid = findViewById(R.id.tv_old_wxid);
        tv_phone = findViewById(R.id.tv_phone);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_copy1).setOnClickListener(this);

        refreshViews();
    }

    @Override
    public void inject() {
        // Creates the presenter only if none exists, so a repeated inject call keeps the current
        // one.
        if (mPresenter == null) {
            mPresenter = new ContactExportPresenter();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The export tap records an analytics event before exportFriend
        // runs its gates.
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.ll_export_contact) {
            ZldMobclickAgent.onEvent(this, "Um_Event_ClickChatExport", "Um_Key_Type", "导出好友");
            exportFriend();
        } else if (v.getId() == R.id.tv_copy) {
            copyAlias();
        } else if (v.getId() == R.id.tv_copy1) {
            copyUsername();
        }
    }

    /**
     * Copies the alias, or the username when KeyUtil.isEmpty reports no alias, which is the same
     * value tv_wxid shows. When AppConfig.isVipRequired is false, the copy happens at once with no
     * login check. Otherwise the helper package shows the login dialog, then the VIP dialog. Other
     * packages open the login URL or the membership guide instead. The copy happens only once
     * checkLogin and checkIsGoh both pass.
     */
    public final void copyAlias() {
        if (!AppConfig.isPaidMode()) {
            ClipboardManager cmb = (ClipboardManager) Utils.getApp()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(Utils.getApp().getPackageName(),
                    KeyUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias());
            cmb.setPrimaryClip(clipData);
            showToast("复制成功，可以去微信添加好友了！");
            return;
        }

        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
            } else {
                ClipboardManager cmb = (ClipboardManager) Utils.getApp()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(Utils.getApp().getPackageName(),
                        KeyUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias());
                cmb.setPrimaryClip(clipData);
                showToast("复制成功，可以去微信添加好友了！");
            }

        } else {
            if (!SimplifyUtil.checkLogin()) {
                // An empty or null login URL ends the tap silently and nothing is opened.
                String goLogin = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(goLogin)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goLogin));
                startActivity(intent);
            } else if (!SimplifyUtil.checkIsGoh()) {
                showMembershipTip("复制微信ID导出属于会员功能，开通会员后可立即导出。");
            } else {
                ClipboardManager cmb = (ClipboardManager) Utils.getApp()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(Utils.getApp().getPackageName(),
                        KeyUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias());
                cmb.setPrimaryClip(clipData);
                showToast("复制成功，可以去微信添加好友了！");
            }
        }
    }

    /**
     * Follows the same gate sequence as copyAlias, but always copies the username, the value
     * tv_old_wxid shows masked.
     */
    public final void copyUsername() {
        if (!AppConfig.isPaidMode()) {
            ClipboardManager cmb = (ClipboardManager) Utils.getApp()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(Utils.getApp().getPackageName(), contact.getUsername());
            cmb.setPrimaryClip(clipData);
            showToast("复制成功，可以去微信添加好友了！");
            return;
        }

        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
            } else {
                ClipboardManager cmb = (ClipboardManager) Utils.getApp()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(Utils.getApp().getPackageName(), contact.getUsername());
                cmb.setPrimaryClip(clipData);
                showToast("复制成功，可以去微信添加好友了！");
            }

        } else {
            if (!SimplifyUtil.checkLogin()) {
                String goLogin = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(goLogin)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goLogin));
                startActivity(intent);
            } else if (!SimplifyUtil.checkIsGoh()) {
                showMembershipTip("复制微信ID导出属于会员功能，开通会员后可立即导出。");
            } else {
                ClipboardManager cmb = (ClipboardManager) Utils.getApp()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(Utils.getApp().getPackageName(), contact.getUsername());
                cmb.setPrimaryClip(clipData);
                showToast("复制成功，可以去微信添加好友了！");
            }
        }
    }

    /**
     * Wraps the single contact in a list because exportContacts and the presenter take a list. In
     * the helper package, membership is always required and isVipRequired is not consulted.
     * Elsewhere, login is checked before the isVipRequired switch, so a logged-out user is sent to
     * the login URL even when no VIP is required.
     */
    public final void exportFriend() {
        List<ContactBean> mChooseChat = new ArrayList<>();
        mChooseChat.add(contact);

        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
            } else {
                exportContacts(mChooseChat);
            }
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String goLogin = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(goLogin)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goLogin));
                startActivity(intent);
            } else if (!AppConfig.isPaidMode()) {
                exportContacts(mChooseChat);
            } else if (!SimplifyUtil.checkIsGoh()) {
                showMembershipTip("微信好友导出属于会员功能，开通会员后可立即导出。");
            } else {
                exportContacts(mChooseChat);
            }
        }

    }

    // Non-members only see the start of the id, the rest is masked in red
    public final CharSequence maskText(String content) {
        // Members get the raw string back, so the result may be a plain String rather than a span.
        if (SimplifyUtil.checkIsGoh()) {
            return content;
        }
        // Sets how many characters stay visible: 2 by default, or 7 (the keyword's length plus 3)
        // when the id contains the keyword. For example, "wxid_abc123xyz" (14 chars) gives start 7
        // and "wxid_ab*******", while "alice99" gives "al*****".
        int start = 2;
        String keyword = "wxid";
        if (content.contains(keyword)) {
            start = keyword.length() + 3;
        }
        StringBuilder mark = new StringBuilder();
        // Adds one asterisk per hidden character, so the masked text keeps the original length.
        for (int i = 0; i < content.length() - start; i++) {
            mark.append("*");
        }
        StringBuilder sb = new StringBuilder();
        //截取0到start的长度的content，拼接mark
        sb.append(content.substring(0, start));
        sb.append(mark);
        // The red span covers exactly the asterisks, from start to the end of the built string.
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        //使用ForegroundColorSpan设置红色
        style.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#f20b0b")), start, sb.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Both id rows go through maskText, so their masking follows the member state at call time.
     * refreshView, the ExportView callback, reruns this so the masking can change after the screen
     * opens.
     */
    public final void refreshViews() {
        Glide.with(this).load(contact.getHeadurl())
                .circleCrop()
                .placeholder(R.mipmap.ic_wx_header)
                .into(iv_header);
        tv_name.setText(contact.getNickname());
        tv_wxid.setText(maskText(KeyUtil.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias()));
        tv_old_wxid.setText(maskText(contact.getUsername()));
        tv_navigation_bar_center.setText(contact.getNickname());
        // An empty or null remark shows only the label, with nothing after it.
        tv_name1.setText("备注：" + (TextUtils.isEmpty(contact.getConRemark()) ? "" : contact.getConRemark()));
        tv_phone.setText(contact.getPhone());
    }

    public final void showMembershipTip(String content) {
        // Reuses one GuideDialog but sets a fresh listener on each call. Confirm dismisses the
        // dialog and opens the guide URL looked up by the same key the dialog was built with. An
        // empty URL just closes the dialog.
        if (guideDialog == null) {
            guideDialog = new GuideDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String goLogin = AppConfig.getVipUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(goLogin)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goLogin));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();

            }
        });
        guideDialog.setContent("");
        guideDialog.show();
    }

    public final void exportContacts(List<ContactBean> contacts) {
        // Each call replaces the dialog's listener so the chosen format applies to this contacts
        // list. The presenter receives the contact's nickname, the list, and the format as "txt",
        // "doc" or "html".
        if (exportDialog == null) {
            exportDialog = new FormatDialog(this);
        }
        exportDialog.setOnFormatClickListener(new FormatDialog.OnFormatClickListener() {
            @Override
            public void onTxtClick() {
                mPresenter.exportContacts(contact.getNickname(), contacts, "txt");
            }

            @Override
            public void onDocClick() {
                mPresenter.exportContacts(contact.getNickname(), contacts, "doc");
            }

            @Override
            public void onHtmlClick() {
                mPresenter.exportContacts(contact.getNickname(), contacts, "html");
            }
        });
        exportDialog.show();
    }

    public final void showLoginDialog() {
        // Built once and reused, like the VIP and guide dialogs.
        if (loginDialog == null) {
            loginDialog = new LoginPcDialog(this);
        }
        loginDialog.show();
    }
}
