/*
 * Tests MyFragment, the my tab, hosted alone in a HostActivity against a local AppServer. The tap
 * helper clicks a view in the fragment and returns the activity that click started, as recorded by
 * Robolectric. Tests cover the change from signed out to signed in, the terms check on the sign-in
 * page, where each row leads and which URL its web page loads, the version check with and without
 * an update, and the share popup. Where a test changes stored config, it builds a fresh fragment
 * and host afterwards.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.my.activity.AppSetActivity;
import cn.belvotor.data.recovery.ui.my.activity.BuyVipActivity;
import cn.misatix.app.general.module.mvp.feedback.FeedBackActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonStaticLoadWebviewActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import server.AppServer;
import testsupport.HostActivity;
import testsupport.Screens;
import testsupport.ServerData;
import testsupport.SignIn;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private AppServer server;
    private MyFragment my;
    private HostActivity host;

    @Before
    public void start() throws Exception {
        Screens.begin();
        server = AppServer.start();
        my = MyFragment.newInstance();
        host = HostActivity.with(my);
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    private Intent tap(int id) {
        Tap.on(my.getView().findViewById(id));
        // getNextStartedActivity returns null when the click started nothing, so callers that read
        // the result rely on a start having happened.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void signedOutTabSignsInThroughAccountActivityToAUserWithoutVip() {
        assertEquals(View.VISIBLE, my.tvLogout.getVisibility());
        assertEquals(View.GONE, my.llContainerLogin.getVisibility());
        // Signed out, the logout label is shown, the signed-in block is hidden, and tapping the
        // label leads to AccountActivity.
        assertEquals(AccountActivity.class.getName(), tap(R.id.tv_logout).getComponent().getClassName());

        SignIn.withWeChat();
        // Signing in updates the existing fragment without rebuilding it, and the wait covers the
        // asynchronous refresh until the name appears.
        Wait.until("the signed-in user", () -> "微信用户".equals(my.tvName.getText().toString()));
        assertEquals(View.VISIBLE, my.llContainerLogin.getVisibility());
        // The uid label is a fixed prefix followed by the signed-in user's id.
        assertEquals("uid：" + SimplifyUtil.getUserId(), my.tvUid.getText().toString());
        assertEquals("立即开通", my.tvKt.getText().toString());
        // The new user has no VIP: the button offers to open one, and checkIsGoh returns false.
        assertFalse(SimplifyUtil.checkIsGoh());
    }

    @Test
    public void signInIsRefusedUntilTheTermsAreTicked() {
        AccountActivity page = Screens.open(AccountActivity.class);
        // Clicking the WeChat sign-in without ticking the terms only shows the toast and leaves
        // the user signed out.
        page.findViewById(R.id.tv_login_wx).performClick();
        assertEquals("请先阅读并同意《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(SimplifyUtil.checkLogin());
    }

    @Test
    public void rowsLeadToTheirPagesAndWebPagesOpenOnTheirUrls() {
        // The help, agreement, refund and VIP guide config is stored before the fragment is
        // rebuilt below; the refund entry is set to show with its own title and URL.
        SPCommonUtil.set("help_url", "https://help.example/recovery");
        SPCommonUtil.set("user_agreement_url", "https://help.example/agreement");
        SPCommonUtil.set("refund_config", "{\"is_show\": 1, \"title\": \"申请退款\", \"url\": \"https://help.example/refund\"}");
        SPCommonUtil.set("vip_guide_config", "[{\"is_show\": 1}]");
        my = MyFragment.newInstance();
        host = HostActivity.with(my);

        Intent help = tap(R.id.ll_item_help);
        assertEquals(CommonStaticLoadWebviewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://help.example/recovery", help.getStringExtra(CommonWebviewActivity.KEY_URL));
        Intent agreement = tap(R.id.ll_item_useragreement);
        assertEquals("https://help.example/agreement", agreement.getStringExtra(CommonWebviewActivity.KEY_URL));
        Intent refund = tap(R.id.ll_item_refund);
        // The refund intent is opened as a real screen to see what it loads: the stored URL with
        // "?user_id=" appended and nothing after it, because no user is signed in.
        CommonWebviewActivity page = Screens.open(CommonWebviewActivity.class, refund);
        assertEquals("https://help.example/refund?user_id=", shadowOf(page.webView).getLastLoadedUrl());
        // The navigation bar title comes from the refund config's title.
        assertEquals("申请退款", ((TextView) page.findViewById(R.id.tv_navigation_bar_center)).getText().toString());

        assertEquals(FeedBackActivity.class.getName(), tap(R.id.ll_item_feedback).getComponent().getClassName());
        assertEquals(AppSetActivity.class.getName(), tap(R.id.ll_item_set).getComponent().getClassName());
        assertEquals(CustomerServiceActivity.class.getName(), tap(R.id.ll_item_service).getComponent().getClassName());
        // The VIP row is expected visible with the guide config stored above, and its button opens
        // BuyVipActivity with KEY_IS_BACK set true.
        assertEquals(View.VISIBLE, my.llVip.getVisibility());
        Intent vip = tap(R.id.tv_kt);
        assertEquals(BuyVipActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getBooleanExtra(BuyVipActivity.KEY_IS_BACK, false));
    }

    @Test
    public void versionCheckAnswersFromTheServer() throws Exception {
        // With the default server, the check answers with the up-to-date toast and stores
        // update_status -1.
        tap(R.id.ll_item_version);
        Wait.until("the answer", () -> "您当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, (int) SPCommonUtil.get("update_status", 0));

        server.stop();
        // A fresh server with version_code raised to 561 and a fresh fragment make the same check
        // show the update dialog, store 3 and show the red dot.
        server = ServerData.startWith("\"version_code\": 560", "\"version_code\": 561");
        my = MyFragment.newInstance();
        host = HostActivity.with(my);
        tap(R.id.ll_item_version);
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, (int) SPCommonUtil.get("update_status", 0));
        assertEquals(View.VISIBLE, my.ivUpdateRed.getVisibility());
    }

    @Test
    public void shareSendsTheAppsLinkOnceStorageIsAllowed() {
        SPCommonUtil.set("share_url", "https://help.example/download");
        // Storage permission is granted up front so the share proceeds without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.ll_item_share);
        Wait.until("the share popup", () -> my.sharePopup != null && my.sharePopup.isShowing());
        // Child 2 of the popup's content view opens the system chooser, whose send text is
        // expected to end with the stored share_url.
        Tap.on(((android.view.ViewGroup) my.sharePopup.getContentView()).getChildAt(2));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://help.example/download"));
    }
}
