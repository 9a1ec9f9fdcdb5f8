/*
 * Shows a login form that takes an order number and a phone number and logs in against the server
 * through DataManager. Tapping login checks that both fields are filled and the agreement box is
 * ticked. It then runs pcLogin, stores the returned token and user id, and fetches the user detail
 * in one RxJava chain. On success it saves the detail, posts a LoginEvent on RxBus, logs an
 * analytics event and closes; on error it shows the message in a toast. A shared QMUITipDialog
 * covers the request and is hidden in both callbacks.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import bus.RxBus;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.disposables.CompositeDisposable;

import util.ToastUtil;

public class LoginPcDialog {

    public Context context;
    public int dialogType = -1;
    public AlertDialog loginDialog;
    public int defaultType = -2;
    /**
     * Read by show(); false by default, so outside taps do not close the form unless changed.
     */
    public boolean cancelOnTouchOutside = false;
    public EditText phoneInput ;
    public EditText orderSnInput ;
    public CheckBox agreementCheckBox;
    /**
     * Mirrors the checkbox; onLoginClick refuses to log in while this is false.
     */
    public boolean agreed = false;
    public QMUITipDialog tipDialog;

    public LoginPcDialog(Context context) {
        this.context = context;
        initView();
    }

    public void setCancelable(boolean cancelable) {
        // Affects the underlying dialog right away; show() later reapplies the outside-tap setting
        // from cancelOnTouchOutside.
        loginDialog.setCancelable(cancelable);
    }

    public void dismissLoginDialog() {
        loginDialog.dismiss();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login_pc, null);
        orderSnInput = (EditText)dialogView.findViewById(R.id.ed_order_sn);
        phoneInput = (EditText)dialogView.findViewById(R.id.ed_phone);
        // Places the cursor after any text already in the order field.
        orderSnInput.setSelection(orderSnInput.getText().toString().length());
        phoneInput.setOnClickListener(this::focusPhoneInput);
        agreementCheckBox = dialogView.findViewById(R.id.cb_agrreement);
        agreementCheckBox.setOnCheckedChangeListener(this::onAgreementChecked);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        dialogView.findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);
        builder.setView(dialogView);
        loginDialog = builder.create();
        loginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void focusPhoneInput(View view) {
        // Tapping the phone field moves the cursor to the end of its text.
        phoneInput.setSelection(phoneInput.getText().toString().length());
        phoneInput.setFocusable(true);
    }

    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        // Reads the button's state rather than isChecked; both hold the same value inside this
        // callback.
        agreed = buttonView.isChecked();
    }

    private void onCloseClick(View view) {
        dismissLoginDialog();
    }

    private void onLoginClick(View view) {
        KeyboardUtils.hideSoftInput(view);
        String orderSn = orderSnInput.getText().toString();
        String phoneStr = phoneInput.getText().toString();
        // Checks run in order: order number, phone, agreement. The first failure shows its toast
        // and stops. Inputs are not trimmed, so text of only spaces passes.
        if (TextUtils.isEmpty(orderSn)) {
            ToastUtil.show("请输入订单号");
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!agreed) {
            ToastUtil.show("请先阅读并同意用户协议");
            return;
        }
        loginByOrder(orderSn,phoneStr);
    }

    public final void loginByOrder(String orderSn,String phone) {
        showTipDialog();
        // This bag belongs to one login attempt: dismissing the form disposes it, cancelling the
        // request chain and its callbacks if they are still pending. Each call replaces the
        // dismiss listener with one for the newest bag.
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        loginDialog.setOnDismissListener(dialog -> mCompositeDisposable.dispose());
        // 登录成功后保存 token 和用户 id，再拉取用户详情
        BaseObserver<UserDetailBean> disposableObserver = DataManager
                .getInstance().pcLogin(phone,orderSn)
                .compose(RxUtils.handleResult())
                .flatMap(res -> {
                    SPUserUitl.set("token", res.getToken());
                    SPUserUitl.set("user_id", res.getUser_id());
                    return DataManager.getInstance().pcUserDetail();
                })
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
            @Override
            public void onNext(UserDetailBean data) {
                // tipDialog is non-null here because loginByOrder called showTipDialog first.
                hideTipDialog(LoginPcDialog.this);
                SPUserUitl.setData(data);
                ToastUtil.show("登录成功");
                RxBus.getDefault().post(new LoginEvent());
                ZldMobclickAgent.onEvent(LoginPcDialog.getContext(LoginPcDialog.this), "Um_Event_LoginSucceeded", "Um_Key_LoginMode", "订单号登录", "Um_Key_UserID", SimplifyUtil.getUserId());
                // Dismissing also fires the dismiss listener set above, which disposes this
                // attempt's bag.
                dismissLoginDialog();
            }

            @Override
            public void onError(Throwable e) {
                // After the base error handling, the message is shown in a toast and the form
                // stays open for another try.
                super.onError(e);
                e.printStackTrace();
                hideTipDialog(LoginPcDialog.this);
                ToastUtil.show(e.getMessage());
            }
        });
        mCompositeDisposable.add(disposableObserver);
    }

    public static void hideTipDialog(LoginPcDialog loginPcDialog) {
        loginPcDialog.dismissTipDialog();
    }

    public final void dismissTipDialog() {
        // Requires showTipDialog to have run first, since tipDialog is created there.
        tipDialog.dismiss();
    }

    public final void showTipDialog() {
        // Created once on first use and reused for every later request.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(context)
                    .setIconType(1)
                    .setTipWord("正在加载")
                    .create();
        }
        tipDialog.show();
    }

    public static Context getContext(LoginPcDialog loginPcDialog) {
        return loginPcDialog.context;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void show() {
        loginDialog.show();
        // Width is set after show(), once the window exists with its default layout. It ends up
        // 120 px less than ScreenUtils.getScreenWidth().
        WindowManager.LayoutParams layoutParams = loginDialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - 120;
        loginDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loginDialog.getWindow().setAttributes(layoutParams);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Stored so a later show() reapplies it, and applied now as well, since the dialog already
        // exists from the constructor.
        this.cancelOnTouchOutside = canceledOnTouchOutside;
        if (loginDialog != null) {
            loginDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }
}
