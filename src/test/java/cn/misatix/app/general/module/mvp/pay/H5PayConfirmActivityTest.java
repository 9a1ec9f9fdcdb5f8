/*
 * Opens the web pay confirm page and checks what it shows and how its confirm button reacts to the
 * order's pay status on the local AppServer. In the first test the order is made through
 * DataManager, so the server knows it. At first the order is unpaid, so confirm shows a failure
 * toast and the page stays open. Once the server's stored order has pay_status 2, confirm closes
 * the page and posts a PaySuccessEvent on RxBus. The second test builds an order from JSON that
 * the server never made, and the page refuses it with a toast.
 */
package cn.misatix.app.general.module.mvp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.http.DataManager;
import io.reactivex.disposables.Disposable;
import server.AppServer;
import testsupport.Screens;
import testsupport.Wait;

/** The web pay confirm page, started as the VIP page starts it for a web pay channel. */
@RunWith(RobolectricTestRunner.class)
public class H5PayConfirmActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void itShowsTheOrderAndTheServersPayStatus() {
        // blockingFirst makes the order request synchronous, so the page opens with an order
        // number and pay URL that the server actually issued.
        MakeOrderBean order = DataManager.getInstance().makeOrderOfVip("101", "3").blockingFirst().getData();
        H5PayConfirmActivity page = Screens.open(H5PayConfirmActivity.class,
                H5PayConfirmActivity.createBundle(order, "3", "主动触发_个人中心", "微信聊天记录恢复"));
        assertEquals("微信聊天记录恢复", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("订单号：" + order.getOrder_sn(), ((TextView) page.findViewById(R.id.tv_no)).getText().toString());
        page.findViewById(R.id.tv_pay).performClick();
        // The pay button hands the order's URL to another activity, so the next started intent
        // carries that URL as its data.
        assertEquals(order.getUrl(), Screens.nextStarted().getDataString());

        TextView status = page.findViewById(R.id.tv_status);
        Screens.click(page.findViewById(R.id.tv_confirm));
        Screens.toast("支付失败");
        assertEquals("未支付", status.getText().toString());
        assertFalse(page.isFinishing());

        // The one-element array lets the lambda set a flag that the test reads after the page
        // closes.
        boolean[] announced = {false};
        Disposable listening = RxBus.getDefault().toObservable(PaySuccessEvent.class).subscribe(e -> announced[0] = true);
        // The server's stored order is changed in place, and the next confirm reads this new
        // status back from the server.
        server.getOrder(order.getOrder_sn()).addProperty("pay_status", 2);
        Screens.click(page.findViewById(R.id.tv_confirm));
        Wait.until("the page to close", page::isFinishing);
        assertTrue(announced[0]);
        // Disposing the subscription keeps this subscriber from outliving the test on the shared
        // default bus.
        listening.dispose();
    }

    @Test
    public void anUnknownOrderIsRefusedOnThePage() {
        MakeOrderBean order = new com.google.gson.Gson().fromJson("{\"order_sn\":\"SN0\",\"url\":\"https://pay.example/SN0\"}", MakeOrderBean.class);
        H5PayConfirmActivity page = Screens.open(H5PayConfirmActivity.class, H5PayConfirmActivity.createBundle(order, "3", "", "VIP"));
        Screens.click(page.findViewById(R.id.tv_confirm));
        Screens.toast("订单不存在");
    }
}
