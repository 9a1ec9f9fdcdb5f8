/*
 * Signs a user in through a third-party platform in two stages. A tap on a platform row passes the
 * repeat and agreement checks in login, then UMeng is asked for that platform's profile, and
 * authListener receives the answer. loginWithThird turns the profile into a server request through
 * DataManager and, on success, writes token, user and platform code to preferences before the
 * event is posted and the page finishes. Every request's Disposable is added to disposables, so
 * onDestroy can drop replies that come after the page is gone.
 */
package cn.belvotor.data.recovery.ui.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import io.reactivex.disposables.CompositeDisposable;
import util.FileTypeUtils;

/**
 * Sign-in with WeChat or QQ (through UMeng), after the user agrees to the terms. The platform's
 * account goes to the app's server, which answers with the user and their token; both are stored,
 * LoginEvent tells the other screens, and the page closes. Opened by the link datarecovery://login.
 */
public class AccountActivity extends AbstractSimpleActivity {

    /**
     * Null until initEventAndData assigns it, so login must not run before that; its checked state
     * is read on every tap.
     */
    public CheckBox ckAgree;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A single listener for both platform rows; only onComplete goes on to the server, the other
     * callbacks just toast.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Maps the platform to the server's type code: QQ gives 1 and any other platform 2, which
        // covers WEIXIN, the only other one login is given. Example: a QQ sign-in calls
        // loginWithThird(1, info).
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
            loginWithThird(platform == SHARE_MEDIA.QQ ? 1 : 2, info);
        }

        // Shows "login failed" and leaves the page open for another try; the Throwable itself is
        // not shown.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast("登录失败");
        }

        // Shows "login cancelled"; nothing is sent to the server.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("登录已取消");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("登录");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        ckAgree = findViewById(R.id.cb_agrreement);
        // Both rows go through login, so the repeat-tap and agreement checks apply before any
        // platform call.
        findViewById(R.id.tv_login_wx).setOnClickListener(v -> login(SHARE_MEDIA.WEIXIN));
        findViewById(R.id.tv_login_qq).setOnClickListener(v -> login(SHARE_MEDIA.QQ));
        findViewById(R.id.tv_agreement).setOnClickListener(v -> FileTypeUtils.openUserAgreement(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> FileTypeUtils.openPrivacyPolicy(this));
    }

    public void login(SHARE_MEDIA platform) {
        // Returns silently on a repeat tap, before the agreement check, so a fast second tap shows
        // no toast either.
        if (isFastRepeatClick()) {
            return;
        }
        // With the box unticked only the toast ("please read and agree to the User Agreement and
        // Privacy Policy first") appears, and UMeng is not asked.
        if (!ckAgree.isChecked()) {
            showToast("请先阅读并同意《用户协议》与《隐私政策》");
            return;
        }
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    /** Type 1 QQ, 2 WeChat. */
    public void loginWithThird(int type, Map<String, String> info) {
        // Reads seven keys from the UMeng profile map; a key the platform did not send is passed
        // on as null.
        disposables.add(DataManager.getInstance()
                .loginWithThird(type, info.get("name"), info.get("gender"), info.get("iconurl"), info.get("province"),
                        info.get("city"), info.get("openid"), info.get("unionid"))
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean user) {
                        // Token is stored apart from the full user, then the type as
                        // last_login_model, all before LoginEvent is posted, so subscribers that
                        // read preferences find the new user.
                        SPUserUitl.set("token", user.getToken());
                        SPUserUitl.setData(user);
                        SPCommonUtil.set("last_login_model", type);
                        showToast("登录成功");
                        RxBus.getDefault().post(new LoginEvent());
                        // getUserId() runs after the user is stored; type 1 logs the QQ label and
                        // anything else the WeChat label.
                        ZldMobclickAgent.onEvent(AccountActivity.this, "Um_Event_LoginSucceeded", "Um_Key_LoginMode",
                                type == 1 ? "QQ登录" : "微信登录", "Um_Key_UserID", SimplifyUtil.getUserId());
                        finish();
                    }

                    // A failed request toasts the error's message and keeps the page open.
                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy() so a reply arriving after the page closes does not
        // reach onNext and call finish or showToast on a destroyed activity; clear() also leaves
        // the container reusable.
        disposables.clear();
        super.onDestroy();
    }
}
