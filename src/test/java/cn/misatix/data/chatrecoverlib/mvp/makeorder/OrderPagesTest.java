/*
 * Opens each paid order page with the bundle its caller builds and checks it against the local
 * AppServer: the goods the server serves, the login gate, the order a pay tap creates and the pay
 * status the server keeps. Payment cannot complete here, so the orders stay unpaid with pay_status
 * 1. weChatPayAnswer fakes the callback WeChat delivers to the pay entry activity, so the cancel
 * path can run. Each test gets its own server, and the screens are closed before that server
 * stops. The last test stops the server first so that the network-error toast appears.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belvotor.data.recovery.wxapi.WXPayEntryActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.ordercoder.activity.OrderWxRecoverActivity;
import server.AppServer;
import testsupport.Screens;
import testsupport.SignIn;

/** The paid order pages, each started as its caller starts it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        SignIn.out();
    }

    @After
    public void stopServer() {
        Screens.closeAll();
        server.stop();
    }

    /**
     * Reads the text of the view with this id inside a row; the cast throws ClassCastException if
     * the id names something other than a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** WeChat's answer to a payment, sent to the app's pay entry the way WeChat's SDK sends one. */
    private static Intent weChatPayAnswer(int errCode) {
        // Builds the extras the SDK's own response carries: the PayResp fields through toBundle,
        // plus the token key put in by hand.
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets this app's package and the pay entry class, so the intent that send starts is
        // the one WXPayEntryActivity receives; send must return true, and the started intent is
        // handed back for building the activity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = extras;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return Screens.nextStarted();
    }

    @Test
    public void theHomePagesOrderPageMakesAnOrderForTheChosenGoodsThatStaysUnpaid() {
        // The value 18 given to getBundle comes back as recover_type 18 in the stored order.
        PayWxOrderV2Activity page = Screens.open(PayWxOrderV2Activity.class, PayWxOrderV2Activity.getBundle(18));
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        assertEquals("微信聊天记录恢复", text(Screens.row(goods, 0), R.id.tv_combo));
        // Row 1 is the second goods item; its price here and its name in the stored order below
        // are whatever the server serves for that row.
        assertEquals("168.00", text(Screens.row(goods, 1), R.id.tv_price));

        Screens.click(page.findViewById(R.id.tv_pay));
        assertEquals("datarecovery://login", Screens.nextStarted().getDataString());
        assertTrue(server.getRecoveryOrders().isEmpty());

        SignIn.asNewUser("13800000000");
        ((TextView) page.findViewById(R.id.et_phone)).setText("13912345678");
        // Choosing row 1 and the Alipay button before paying makes the order carry that goods name
        // and pay_type "2"; the payment itself fails, hence the failure toast and pay_status 1.
        Screens.row(goods, 1).performClick();
        page.findViewById(R.id.tv_pay_ali).performClick();
        Screens.click(page.findViewById(R.id.tv_pay));
        Screens.toast("支付失败");

        JsonObject order = server.getRecoveryOrders().get(0);
        assertEquals("加急恢复", order.get("order_goods_name").getAsString());
        assertEquals("13912345678", order.get("user_phone_number").getAsString());
        assertEquals(18, order.get("recover_type").getAsInt());
        // page.orderSn is the order number the page got back from the server, and the server's
        // order record is looked up by it.
        assertEquals("2", server.getOrder(page.orderSn).get("pay_type").getAsString());
        assertEquals(1, server.getOrder(page.orderSn).get("pay_status").getAsInt());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theWeChatIdPageNeedsTheFriendsIdAndLeavesItsWeChatPayOrderUnpaid() {
        WxIDAddFriendActivity page = Screens.open(WxIDAddFriendActivity.class, WxIDAddFriendActivity.getBundle(16));
        // Only lays out row 1 of the goods list; no row is clicked on this page.
        Screens.row(page.findViewById(R.id.rv_goods), 1);
        SignIn.asNewUser("13800000000");
        ((TextView) page.findViewById(R.id.et_phone)).setText("13912345678");
        Screens.click(page.findViewById(R.id.tv_pay));
        // The friend's WeChat id is checked before any request is made, so without it the server
        // holds no order.
        Screens.toast("请输入好友的微信号");
        assertTrue(server.getRecoveryOrders().isEmpty());

        ((TextView) page.findViewById(R.id.et_wx)).setText("wxid_friend");
        Screens.click(page.findViewById(R.id.tv_pay));
        // This page leaves no toast to wait on; orderSn being set marks that the order call has
        // returned.
        testsupport.Wait.until("the order", () -> page.orderSn != null);
        JsonObject order = server.getRecoveryOrders().get(0);
        assertEquals("wxid_friend", order.get("user_wechat_number").getAsString());
        assertEquals(16, order.get("recover_type").getAsInt());
        // This page stores pay type "1", where the Alipay choice above stored "2".
        assertEquals("1", server.getOrder(page.orderSn).get("pay_type").getAsString());

        // WeChat hands back that the payment was cancelled: the page asks the server, which has it unpaid.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertTrue(entry.isFinishing());
        Screens.toast("支付失败");
        assertEquals(1, server.getOrder(page.orderSn).get("pay_status").getAsInt());
    }

    @Test
    public void everyOtherOrderPageShowsTheServersGoods() {
        // Each page is opened with the arguments its caller passes; OrderWxRecoverActivity takes
        // none. The loop uses the class name as the failure message, so a failing page is named.
        Activity[] pages = {
                Screens.open(PayWxOrderActivity.class, PayWxOrderActivity.createArguments(3, "wxid_a", null)),
                Screens.open(PayWxOrderV3Activity.class, PayWxOrderV3Activity.setParams(2)),
                Screens.open(PayWxOrderV5Activity.class, PayWxOrderV5Activity.setParams(14)),
                Screens.open(OrderWxRecoverActivity.class)};
        for (Activity page : pages) {
            RecyclerView goods = page.findViewById(R.id.rv_goods);
            assertEquals(page.getLocalClassName(), "微信聊天记录恢复", text(Screens.row(goods, 0), R.id.tv_combo));
            assertEquals(page.getLocalClassName(), "加急恢复", text(Screens.row(goods, 1), R.id.tv_combo));
        }
        // the chosen goods carry the tick, the others don't
        RecyclerView goods = pages[0].findViewById(R.id.rv_goods);
        // The tick follows the click: row 1 shows it and row 0 hides it.
        Screens.row(goods, 1).performClick();
        assertEquals(View.VISIBLE, Screens.row(goods, 1).findViewById(R.id.iv_selec).getVisibility());
        assertEquals(View.GONE, Screens.row(goods, 0).findViewById(R.id.iv_selec).getVisibility());
    }

    @Test
    public void anOrderPageTellsWhenTheServerIsDown() {
        // With the server stopped before the page opens, its first request fails and the
        // network-error toast is shown.
        server.stop();
        Screens.open(PayWxOrderV2Activity.class, PayWxOrderV2Activity.getBundle(17));
        Screens.toast("网络连接失败，请检查网络");
    }
}
