/*
 * Drives the PC VIP purchase dialog and the order-number sign-in dialog against a local AppServer
 * under Robolectric, in one test that chains them: the order the VIP dialog creates is the order
 * the sign-in later uses. Screens.begin and AppServer.start run before the test, and
 * Screens.closeAll then server.stop run after it, so the test starts with no open screens and its
 * own running server.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import server.AppServer;
import testsupport.HostActivity;
import testsupport.Screens;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PcDialogsTest {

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

    @Test
    public void vipDialogMakesAnOrderThatStaysUnpaidAndSignInTakesItsNumber() {
        HostActivity host = Screens.open(HostActivity.class);
        PcVipDialog vip = new PcVipDialog(host);
        vip.showVipDialog();
        // The price text is filled in after showVipDialog returns, so the test polls for it
        // instead of reading it at once.
        Wait.until("the price", () -> "38.00元".equals(vip.priceText.getText().toString()));
        Tap.on(vip.payButtonText);
        Wait.until("the order", () -> vip.orderSn != null);
        // Tapping pay only creates the order: the server holds it with pay_status 1 and money
        // 38.00, matching the shown price, and the VIP dialog stays open because nothing pays it.
        assertEquals(1, server.getOrder(vip.orderSn).get("pay_status").getAsInt());
        assertEquals("38.00", server.getOrder(vip.orderSn).get("money").getAsString());
        assertTrue(vip.dialog.isShowing());

        LoginPcDialog login = new LoginPcDialog(host);
        login.show();
        Tap.on(login.loginDialog.findViewById(R.id.btn_login));
        // The sign-in checks come in order: an empty order number is refused first, then the
        // unticked agreement, and only after both pass does a request go out.
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        login.orderSnInput.setText("SN0");
        login.phoneInput.setText("13800000000");
        Tap.on(login.loginDialog.findViewById(R.id.btn_login));
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        Tap.on(login.agreementCheckBox);
        Tap.on(login.loginDialog.findViewById(R.id.btn_login));
        // SN0 is not among the server's orders, so the refusal comes back as a toast and nobody is
        // signed in.
        Wait.until("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SimplifyUtil.checkLogin());

        // With the real order number the sign-in succeeds and the dialog closes, while checkIsGoh
        // stays false for this unpaid order.
        login.orderSnInput.setText(vip.orderSn);
        Tap.on(login.loginDialog.findViewById(R.id.btn_login));
        Wait.until("the sign-in", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SimplifyUtil.checkLogin());
        assertFalse(SimplifyUtil.checkIsGoh());
        assertFalse(login.loginDialog.isShowing());
    }
}
