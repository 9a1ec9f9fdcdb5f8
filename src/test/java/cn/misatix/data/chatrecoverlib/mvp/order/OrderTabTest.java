/*
 * Hosts the order tab in a bare AppCompatActivity, added the way the main screen adds it, after
 * one recovery order has been made through DataManager. The test then checks the listed row, the
 * reload when another order is made through MakeOrderPresenterImpl, and the detail page the row
 * opens. OrderView gives that presenter a view to report to. The second test opens the detail for
 * an id the server doesn't know and expects its refusal as a toast.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.MakeOrderContract;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.MakeOrderPresenterImpl;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.http.DataManager;
import server.AppServer;
import testsupport.RecordingView;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Wait;

/** The order tab as the main screen shows it (newInstance()), and the order detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        SignIn.out();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the order handed to showMakeOrderResult so the presenter has a view to report to; the
     * test itself checks the tab, not this field.
     */
    static class OrderView extends RecordingView implements MakeOrderContract.MakeOrderView {
        MakeOrderBean made;

        public void showMakeOrderResult(MakeOrderBean result) {
            made = result;
        }
    }

    @Test
    public void theOrderTabListsTheUsersOrdersReloadsOnANewOneAndOpensTheirDetail() {
        SignIn.asNewUser("13800000000");
        // The order is made before the tab exists, so the tab's first load already lists it as
        // unpaid at ¥98.00.
        String sn = DataManager.getInstance().makeOrderOfRecovery("2", "18", "13912345678", "", "", "", "", "", "101", "2", "0")
                .blockingFirst().getData().getOrder_sn();
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WxOrderListFragment tab = WxOrderListFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view and order list exist on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView orders = tab.getView().findViewById(R.id.rv_order);
        View row = Screens.row(orders, 0);
        assertEquals("订单号：" + sn, text(row, R.id.tv_no));
        assertEquals("￥98.00", text(row, R.id.tv_price));
        assertEquals("待支付", text(row, R.id.tv_status));

        // an order made elsewhere in the app shows up at once
        OrderView view = new OrderView();
        MakeOrderPresenterImpl makeOrder = new MakeOrderPresenterImpl();
        makeOrder.attachView(view);
        // The order comes from a presenter other than the tab's, so the list growing to two rows
        // shows the tab heard about it and reloaded; the new order is the free one in row 1.
        makeOrder.makeOrder("3", "device", "13912345678", "", "", "", "工程师：张工");
        Wait.until("the reloaded list", () -> orders.getAdapter().getItemCount() == 2);
        assertEquals("免费", text(Screens.row(orders, 1), R.id.tv_price));

        // Clicking row 0 starts the detail page; the test then opens that page itself with the
        // same extras.
        Screens.row(orders, 0).performClick();
        Intent detail = Screens.nextStarted();
        assertEquals(WxOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        WxOrderDetailActivity page = Screens.open(WxOrderDetailActivity.class, detail.getExtras());
        Wait.until("the detail", () -> text(page.getWindow().getDecorView(), R.id.tv_no).equals("订单号：" + sn));
        assertEquals("微信聊天记录恢复", text(page.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("待支付", text(page.getWindow().getDecorView(), R.id.tv_status));
        // An unpaid order shows no evaluation section.
        assertEquals(View.GONE, page.findViewById(R.id.ll_evaluate).getVisibility());
    }

    @Test
    public void theDetailTellsWhenTheServerRefuses() {
        // The server has no order 42, so its refusal message appears as a toast.
        Screens.open(WxOrderDetailActivity.class, WxOrderDetailActivity.getBundle(42));
        Screens.toast("订单不存在");
    }
}
