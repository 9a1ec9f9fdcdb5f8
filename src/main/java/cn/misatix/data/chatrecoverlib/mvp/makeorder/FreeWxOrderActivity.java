/*
 * Free recovery-check order form: the caller packs a recovery type, a check result and a page
 * config into the extras, and this screen collects the phone, wx, qq and content fields before
 * submitting through MakeOrderPresenter. initToolbar reads the extras and binds the views, and
 * initEventAndData then sets the header from the recovery type; that order matters because the
 * header views and configData are only assigned by the earlier step. The pay button checks login
 * and the phone number, optionally shows a confirmation dialog, and the presenter's
 * showMakeOrderResult callback opens the success dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import dialog.BeforeSubmitDialog;
import dialog.SubmitSucceedDialog;

import com.blankj.utilcode.util.RegexUtils;

import util.ImmersiveUtil;

import config.AppConfig;

public class FreeWxOrderActivity extends BaseActivity<MakeOrderPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {

    public ImageView headerImage;
    public TextView nameText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;
    public RecyclerView explainList;
    public ScrollView scrollView;
    public BeforeSubmitDialog beforeSubmitDialog;
    public SubmitSucceedDialog submitSucceedDialog;

    public int recoverType;
    public String checkResult;
    public RecoverPageConfigBean configData;

    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    /**
     * Builds the extras this activity expects; the keys must stay in step with getBundleData, and
     * configData must be non-null because initRecyclerView and submitOrder dereference it.
     */
    public static Bundle createArguments(int recoverType, String checkResult, RecoverPageConfigBean configData) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        args.putString(KEY_CHECK_RESULT, checkResult);
        args.putSerializable(KEY_CONFIG_DATA, configData);
        return args;
    }


    /**
     * Without extras the fields keep their defaults (type 0, null check result, null config); a
     * missing KEY_RECOVER_TYPE also reads as 0, which selects the friend header.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_CHECK_RESULT);
            configData = (RecoverPageConfigBean) bundle.getSerializable(KEY_CONFIG_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_order;
    }

    @Override
    public void initEventAndData() {
        // Type 3 chooses the chat-record header image and title; every other value, including the
        // default 0, chooses the friend header.
        if (recoverType != 3) {
            headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
            nameText.setText("微信好友恢复检测");
        } else {
            headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
            nameText.setText("微信聊天记录恢复检测");
        }
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(false);
        // getBundleData must run before initView, since initView builds the explain list from
        // configData.
        getBundleData();
        initView();
    }

    public final void initView() {
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        scrollView = findViewById(R.id.scroll_view);
        initRecyclerView();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MakeOrderPresenter();
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when the base class reports a repeated fast click, before any login or
        // phone check runs.
        if (isFastRepeatClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.ll_container_pay) {
            // Not logged in: opens login and stops, leaving the form as it is.
            if (!SimplifyUtil.checkLogin()) {
                AppConfig.goLogin(this);
                return;
            }
            // Only the empty-phone case scrolls the form towards the phone field; a non-empty but
            // malformed number just shows a toast. getLocationOnScreen fills location with the
            // field's x and y on screen, and the y value is passed on.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToInput(location[1]);
            } else if (!RegexUtils.isMobileExact(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
            } else {
                submitOrder();
            }
        }
    }

    public final void initRecyclerView() {
        explainList = findViewById(R.id.rv_explain);
        WxServiceExplainAdapter explainAdapter = new WxServiceExplainAdapter();
        explainList.setLayoutManager(new LinearLayoutManager(this));
        explainList.setAdapter(explainAdapter);
        // The list is filled with the content_free entries of the config's service explanation,
        // rendered by WxServiceExplainAdapter.
        explainAdapter.setNewInstance(configData.getService_explain().getContent_free());
    }

    public int scrollOffset;
    // Scrolls the form towards the given screen position; only runs while the scroll view's offset is still unmeasured
    public void scrollToInput(int location) {
        // scrollOffset starts at 0 and is set to the scroll view's top on first use, so later
        // calls skip scrolling; if that top is itself 0 the guard stays open and every call
        // scrolls again.
        if (scrollOffset == 0) {
            int[] scrollView_location = new int[2];
            scrollView.getLocationOnScreen(scrollView_location);
            scrollOffset = scrollView_location[1];

            // Example: phone field at screen y 900 and scroll view top at 200 give an offset of
            // 700; fling takes 700 as a vertical velocity while smoothScrollBy moves the content
            // 700 pixels. A field above the scroll view's top gives a negative offset and scrolls
            // up.
            int offset = location - scrollOffset;
            scrollView.fling(offset);
            scrollView.smoothScrollBy(0, offset);
        }
    }

    public final void submitOrder() {
        // Any onoff value other than exactly "on" submits at once; getOnoff() must not be null,
        // since equals is called on it. The type goes to the presenter as a string, so 3 becomes
        // "3".
        if (!configData.getBefore_submit_hint().getOnoff().equals("on")) {
            mPresenter.submitCheckOrder(recoverType + "", phoneEdit.getText().toString(),
                    qqEdit.getText().toString(), wxEdit.getText().toString(),
                    ZldMobclickAgent.getDeviceInfo(), checkResult, contentEdit.getText().toString(), false);
        } else {
            // The dialog is created once and reused; its listener is set again on each call and
            // reads the input fields only when it fires, so edits made before confirming are
            // included.
            if (beforeSubmitDialog == null) {
                beforeSubmitDialog = new BeforeSubmitDialog(this);
            }
            beforeSubmitDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.submitCheckOrder(recoverType + "", phoneEdit.getText().toString(),
                            qqEdit.getText().toString(), wxEdit.getText().toString(),
                            ZldMobclickAgent.getDeviceInfo(), checkResult, contentEdit.getText().toString(), false);
                }
            });
            beforeSubmitDialog.setContent(configData.getBefore_submit_hint().getContent());
            beforeSubmitDialog.show();
        }
    }

    /**
     * Reuses one success dialog and refreshes its text from the config's submit_succeed_hint each
     * time it is shown.
     */
    public final void showSubmitSucceedHint() {
        if (submitSucceedDialog == null) {
            submitSucceedDialog = new SubmitSucceedDialog(this);
        }
        submitSucceedDialog.setContent(configData.getSubmit_succeed_hint().getContent());
        submitSucceedDialog.show();
    }

    /**
     * Of the contract callbacks, only showMakeOrderResult reacts on this screen; the others,
     * including showErrorMessage, do nothing here.
     */
    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
    }

    /**
     * The returned MakeOrderBean is not read; a successful submit only opens the success dialog.
     */
    @Override
    public void showMakeOrderResult(MakeOrderBean data) {
        showSubmitSucceedHint();
    }

    @Override
    public void showOrderSuccess(MakeOrderBean data, String orderNo) {

    }

    @Override
    public void showGoodList(GoodListBean data) {
    }

    @Override
    public void showTextConfig(TextConfigBean data) {
    }

    @Override
    public void showOrderState(int state) {
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void showEmpty() {
    }
}
