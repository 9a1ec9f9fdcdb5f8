/*
 * Drives the VIP purchase page under Robolectric against a local AppServer that is started before
 * each test and stopped after it. Each test reaches the page by resolving the VIP link for a click
 * position through the package manager. It then checks the listed goods, the guest state, the
 * terms-then-sign-in gate, the service row, and what a WeChat pay result does. That result depends
 * on the order's pay_status as the server holds it. pay() taps a channel row and the pay button
 * and returns the new order number, which the tests look up on the server.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import config.AppConfig;
import server.AppServer;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        Screens.begin();
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        Screens.closeAll();
        server.stop();
    }

    /**
     * Returns the class the package manager resolves for the intent, so routing is checked through
     * the manifest rather than a hand-set component. If no activity matches, resolveActivity gives
     * null and the call fails with a NullPointerException.
     */
    private static String routed(Intent link) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
    }

    /** The page as the VIP link of a click position opens it, with the server's goods shown. */
    private static BuyVipActivity openVipPage() {
        // The link comes from the same config method the app uses, so the assert below shows that
        // the manifest sends that link to BuyVipActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getVipUrl("主动触发_个人中心")));
        assertEquals(BuyVipActivity.class.getName(), routed(link));
        BuyVipActivity page = Screens.open(BuyVipActivity.class, link);
        // The page's fields are read only after the server's three goods are in the adapter.
        Wait.until("the goods", () -> page.comboAdapter.getData().size() == 3);
        return page;
    }

    private String pay(BuyVipActivity page, int channelRow) {
        // The previous order number is kept so the wait can tell a newly made order from one left
        // by an earlier pay() on the same page. Without it, the second call in a test would return
        // at once with the old number.
        String before = page.orderSn;
        // channelRow is a child index of the pay channel view. The tests use row 0 and row 1, and
        // the server records row 1's order with pay_type 2.
        Tap.on(page.payChannelView.getChildAt(channelRow));
        Tap.on(page.findViewById(R.id.ll_container_pay));
        Wait.until("the order", () -> page.orderSn != null && !page.orderSn.equals(before));
        return page.orderSn;
    }

    @Test
    public void listsTheGoodsAndAGuestMustTickTheTermsThenSignIn() {
        BuyVipActivity page = openVipPage();
        assertTrue(page.isBack);
        assertEquals("主动触发_个人中心", page.clickPosition);
        assertEquals("月度会员", page.goodsName);
        assertEquals("28.00", page.tvSubmitPrice.getText().toString());
        assertEquals("游客模式", page.tvNilkname.getText().toString());

        // With the terms box unticked, the pay tap only raises the agreement toast. Once the box
        // is ticked, the same tap, still signed out, starts the account screen, again checked
        // through manifest resolution.
        Tap.on(page.findViewById(R.id.ll_container_pay));
        assertEquals("请先阅读并同意《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());
        page.ckAgree.setChecked(true);
        Tap.on(page.findViewById(R.id.ll_container_pay));
        assertEquals(AccountActivity.class.getName(), routed(shadowOf(page).getNextStartedActivity()));
    }

    @Test
    public void theServiceRowOpensTheServicePageWithItsText() {
        Screens.startApp();
        BuyVipActivity page = openVipPage();
        Tap.on(page.rlCustomService);
        Intent service = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("购买遇到问题？联系客服", service.getStringExtra(CustomerServiceActivity.KEY_TEXT));
    }

    @Test
    public void anOrderStaysUnpaidAndTheUserWithoutVip() {
        SignIn.withWeChat();
        BuyVipActivity page = openVipPage();
        assertEquals("未获得会员", page.tvDate.getText().toString());

        // A new order carries pay_status 1 on the server, which is the unpaid state this test
        // expects to persist.
        String alipayOrder = pay(page, 1);
        assertEquals("2", server.getOrder(alipayOrder).get("pay_type").getAsString());
        assertEquals(1, server.getOrder(alipayOrder).get("pay_status").getAsInt());

        String wechatOrder = pay(page, 0);
        // WeChat's answer that it took the payment; the server still has the order unpaid.
        RxBus.getDefault().post(new WXPayEvent(0));
        // A WeChat success code alone grants nothing here: the failure toast shows, the order
        // stays at status 1, the user has no VIP and the page stays open.
        Wait.until("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getOrder(wechatOrder).get("pay_status").getAsInt());
        assertFalse(SimplifyUtil.checkIsGoh());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anOrderSetPaidByTheTestGivesVip() {
        SignIn.withWeChat();
        BuyVipActivity page = openVipPage();
        String order = pay(page, 0);
        // Setting status 2 on the server's copy of the order is what makes the same event end in
        // VIP, a closed page and the renewal text on the button.
        server.getOrder(order).addProperty("pay_status", 2);
        RxBus.getDefault().post(new WXPayEvent(0));
        Wait.until("VIP", SimplifyUtil::checkIsGoh);
        Wait.until("the page to close", page::isFinishing);
        assertEquals("立即续费", page.tvBtnSubmit.getText().toString());
    }
}
