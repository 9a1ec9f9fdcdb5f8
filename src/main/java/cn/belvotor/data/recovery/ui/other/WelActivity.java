/*
 * Runs the launch screen: it gates startup on stored privacy consent, fires the configuration
 * requests, shows a splash ad and then opens MainActivity. Without consent the privacy dialog
 * comes first; agreeing, or a reload callback, initialises the SDKs and calls loadAppConfig.
 * Presenter callbacks cache scan paths, free-use counts and ad time periods, and the common list
 * result chooses between main-entry preparation and the ad. The resumed flag is changed by
 * onResume, onPause, enterMain and onReloadConfig. It makes enterMain wait for a second trigger
 * instead of opening MainActivity at once.
 */
package cn.belvotor.data.recovery.ui.other;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.daltaro.zldkj.zldadlibrary.AdManager;
import cn.daltaro.zldkj.zldadlibrary.AdRuleDataGetManager;
import cn.daltaro.zldkj.zldadlibrary.listener.SplashADListener;
import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.app.App;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import mvp.AppContract;
import mvp.AppPresenter;

import java.util.List;

import cache.FreeUseCache;
import cache.ScanPathCache;

import dialog.MemberDialog;
import dialog.PrivacyDialog;

import adcache.AdTimeCache;

import adrule.AdSwitchUtil;

import adview.AdViewFactory;

public class WelActivity extends BaseActivity<AppPresenter> implements AppContract.AppView {
    @BindView(R.id.ad_container)
    public FrameLayout adContainer;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.tv_name)
    public TextView tvName;

    /**
     * Set false by onPause; enterMain proceeds only when it is true, and otherwise just sets it so
     * the next enterMain or onResume opens main.
     */
    public boolean resumed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    public MemberDialog exitDialog;
    public PrivacyDialog privacyDialog;

    @Override
    public void initEventAndData() {
        // Consent defaults to false when never stored, so a first launch shows the privacy dialog.
        if (!SPCommonUtil.get("is_agree_privacy", Boolean.FALSE)) {
            showPrivacyDialog();
        } else {
            loadAppConfig();
        }
    }

    @Override
    public void initToolbar() {
        tvName.setText(mActivity.getString(R.string.app_name));
        ivLogo.setImageResource(R.mipmap.icon);
    }

    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new AppPresenter();
        }
    }

    public void onMainEntryReady() {
        // Skips the start when the activity is already finishing.
        if (isFinishing()) return;
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onCommonListLoaded() {
        // Users who are logged in and have ads closed skip the splash ad and go through the
        // presenter's main-entry preparation instead.
        if (SimplifyUtil.checkLogin() && SimplifyUtil.isCloseAd()) {
            mPresenter.prepareMainEntry();
            return;
        }
        if (SimplifyUtil.isFirstInstallApp()) {
            // On a first install the ad waits 700 ms before showing; other launches show it at
            // once.
            new Handler().postDelayed(() -> showAdDelayed(), 700);
        } else {
            showAd();
        }
    }

    private void showAdDelayed() {
        showAd();
    }

    @Override
    public void onScanFilePathLoaded(ScanFilePathBean cacheBean) {
        ScanPathCache.save(cacheBean);
    }

    @Override
    public void onScanFreeUseNumLoaded(ScanFreeUseNumBean cacheBean) {
        FreeUseCache.save(cacheBean);
    }

    @Override
    public void onAdTimePeriodConfigLoaded(List<GetAdTimePeriodConfigBean> dataBeans) {
        AdTimeCache.getInstance().save(dataBeans);
    }

    @Override
    public void onReloadConfig() {
        // Setting the flag here lets the next enterMain open main immediately instead of waiting
        // for another call.
        resumed = true;
        if (privacyDialog != null) privacyDialog.dismiss();
        App.getAppInstance().initSdks();
        loadAppConfig();
    }

    @Override
    public void onPayFlagResult(boolean payFlag) {

    }

    @Override
    public void onStartupFinished() {
        enterMain();
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onPrepareMainEntry() {
        mPresenter.prepareMainEntry();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens main on resume only if enterMain or onReloadConfig set the flag while paused. For
        // example, an ad click pauses the activity (false), the ad then ends and enterMain sets
        // true, and returning here calls enterMain, which now starts MainActivity.
        if (resumed) {
            enterMain();
        }
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed, so key presses cannot leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showAd() {
        // When AdSwitchUtil reports the ad disabled, the flow goes straight to enterMain.
        if (!AdSwitchUtil.isAdEnabled(1)) {
            enterMain();
            return;
        }
        // Dismissal, error, skip and timeout all route to enterMain; a click does nothing here and
        // relies on the pause and resume handling of resumed.
        AdManager.getInstance().showSplashAd(this, 0, adContainer, new SplashADListener() {
            @Override
            public void onADDismissed() {
                enterMain();
            }

            @Override
            public void onAdError() {
                enterMain();
            }

            @Override
            public void onAdShow() {
                // Once the ad is visible, a view from AdViewFactory is laid over it inside
                // adContainer at its content size.
                View adView = AdViewFactory.createOverlayView(WelActivity.this, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(adView, layoutParams);
            }

            @Override
            public void onAdSkip() {
                enterMain();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdTimeout() {
                enterMain();
            }
        });
    }

    // Opens the main screen on the second call (e.g. once the ad has ended and the activity is resumed)
    public final void enterMain() {
        if (resumed) {
            if (isFinishing()) return;
            SPCommonUtil.set("is_first_install_app", 0);
            startActivity(MainActivity.class);
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ad configuration updating started by updataAdConfigInfo in loadAppConfig
        // before teardown.
        AdRuleDataGetManager.getInstance().destoryOfUpdatAdConfig();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public final void loadAppConfig() {
        // Starts ad rule updating and sends six presenter requests; results arrive in this class's
        // load callbacks, and onCommonListLoaded drives what happens next.
        AdRuleDataGetManager.getInstance().updataAdConfigInfo();
        mPresenter.loadConfigByType(2);
        mPresenter.loadScanFilePath();
        mPresenter.getCommonList();
        mPresenter.loadScanFreeUseNum();
        mPresenter.loadAdTimePeriodConfig();
        mPresenter.loadServiceConfig();
    }

    public final void showExitDialog() {
        if (exitDialog == null) {
            (exitDialog = new MemberDialog(mActivity, "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务", "退出应用", "再次查看")).setStyle(2);
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
        }
        exitDialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                WelActivity.this.exitDialog.dismiss();
                WelActivity.this.showPrivacyDialog();
            }

            @Override
            public void onCancel() {
                WelActivity.this.exitDialog.dismiss();
                // Refusing here finishes only this activity, unlike the exit dialog in
                // OnlyLookActivity.
                WelActivity.this.finish();
            }
        });
        exitDialog.show();
    }

    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyClickListener() {
            @Override
            public void onAgree() {
                WelActivity.this.privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", Boolean.TRUE);
                // Same startup path as onReloadConfig: SDKs are initialised only after consent is
                // stored.
                App.getAppInstance().initSdks();
                loadAppConfig();
            }

            @Override
            public void onDisagree() {
                WelActivity.this.privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", Boolean.FALSE);
                showExitDialog();
            }

            @Override
            public void onViewDetail() {
                // Opens the view-only OnlyLookActivity without dismissing this dialog.
                startActivity(OnlyLookActivity.class);
            }
        });
        privacyDialog.show();
    }
}
