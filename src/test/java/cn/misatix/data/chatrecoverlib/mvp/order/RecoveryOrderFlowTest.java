/*
 * Drives the order presenters directly, without screens, through three recording views.
 * MakeOrderPresenter submits an order, RecoveryOrderListPresenter lists it,
 * RecoveryDetailPresenter reads it back, and queryOrderDetail asks for its pay status. The order
 * number from the first step matches the list entry, and that entry's id feeds the detail call, so
 * the steps must run in this order against the one server started for the test. The second test
 * sends the error cases, an unknown order id and a stopped server, and checks that each reaches
 * its view as a toast with the loading closed once.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.misatix.data.chatrecoverlib.mvp.makeorder.MakeOrderPresenter;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.OrderDetailContract;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import server.AppServer;
import testsupport.RecordingView;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class RecoveryOrderFlowTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Keeps the made order, the string passed along with it and the order detail; the other
     * callbacks are ignored.
     */
    static class OrderView extends RecordingView implements OrderDetailContract.OrderDetailView {
        MakeOrderBean made;
        String payChannel;
        CallbackGetOrderDetailBean detail;

        public void showOrderDetail(CallbackGetOrderDetailBean bean) { detail = bean; }
        public void showGoodList(GoodListBean bean) { }
        public void showTextConfig(TextConfigBean config) { }
        /**
         * Only this callback sets payChannel, so a "2" there proves the submit took this path
         * rather than showMakeOrderResult.
         */
        public void showOrderSuccess(MakeOrderBean result, String isPayForSubmit) { made = result; payChannel = isPayForSubmit; }
        public void showOrderState(int state) { }
        public void showMakeOrderResult(MakeOrderBean result) { made = result; }
        public void showErrorMessage(String message) { }
        public void showEmpty() { }
    }

    static class ListView extends RecordingView implements RecoveryOrderContract.OrderListView {
        List<RecoveryOrderBean> orders;

        public void showOrderList(List<RecoveryOrderBean> list) { orders = list; }
        public void onDeleteSuccess(int position) { }
        public void onDeleteFailed(int position) { }
        public void onCommentSaved() { }
    }

    static class DetailView extends RecordingView implements ChatGroupContract.GroupListView {
        RecoveryOrderBean order;

        public void showRecoverPageConfig(RecoverPageConfigBean config) { }
        public void showOrderDetail(RecoveryOrderBean bean) { order = bean; }
        public void showTextConfig(TextConfigBean config) { }
        public void onCommentSaved() { }
    }

    @Test
    public void anOrderMadeIsListedAndReadBackUnpaid() {
        OrderView orderView = new OrderView();
        MakeOrderPresenter makeOrder = new MakeOrderPresenter();
        makeOrder.attachView(orderView);
        // The order has to arrive through showOrderSuccess: made must be set, and the channel
        // check below needs payChannel, which only that callback fills.
        makeOrder.submitRecoveryOrder("3", "13800000000", "", "wxid_a", "device", "", "remark", "101", "2", false);
        Wait.until("the order", () -> orderView.made != null);
        assertEquals("2", orderView.payChannel);
        // Every loading shown must also be dismissed, so the two counts must match however many
        // requests the submit made.
        assertEquals(orderView.loadingShown, orderView.loadingDismissed);

        ListView listView = new ListView();
        RecoveryOrderListPresenter list = new RecoveryOrderListPresenter();
        list.attachView(listView);
        // On a fresh server, page 1 holds only the order just made, hence exactly one entry.
        list.loadOrderList(1);
        Wait.until("the list", () -> listView.orders != null);
        assertEquals(1, listView.orders.size());
        RecoveryOrderBean listed = listView.orders.get(0);
        assertEquals(orderView.made.getOrder_sn(), listed.getSn());
        assertEquals("微信聊天记录恢复", listed.getOrder_goods_name());

        DetailView detailView = new DetailView();
        RecoveryDetailPresenter detail = new RecoveryDetailPresenter();
        detail.attachView(detailView);
        // The detail call takes the list entry's id, not the order number.
        detail.loadOrderDetail(listed.getId());
        Wait.until("the detail", () -> detailView.order != null);
        assertEquals("98.00", detailView.order.getOrder_money());
        assertEquals("待支付", detailView.order.getStatus_user_txt());

        // Takes the order number; for this unpaid order the view gets pay_status 1 and the failure
        // toast.
        makeOrder.queryOrderDetail(orderView.made.getOrder_sn());
        Wait.until("the pay status", () -> orderView.detail != null);
        assertEquals(1, orderView.detail.getPay_status());
        assertTrue(orderView.toasts.contains("支付失败"));
    }

    @Test
    public void errorsReachTheView() {
        DetailView detailView = new DetailView();
        RecoveryDetailPresenter detail = new RecoveryDetailPresenter();
        detail.attachView(detailView);
        // No order has id 42, so the refusal arrives as a toast, and the loading is dismissed
        // exactly once.
        detail.loadOrderDetail(42);
        Wait.until("the server's refusal", () -> !detailView.toasts.isEmpty());
        assertEquals("订单不存在", detailView.toasts.get(0));
        assertEquals(1, detailView.loadingDismissed);

        // Stopping the server mid-test turns the next request into a network error.
        server.stop();
        ListView listView = new ListView();
        RecoveryOrderListPresenter list = new RecoveryOrderListPresenter();
        list.attachView(listView);
        list.loadOrderList(1);
        Wait.until("the network error", () -> !listView.toasts.isEmpty());
        assertEquals("网络连接失败，请检查网络", listView.toasts.get(0));
        assertEquals(1, listView.loadingDismissed);
    }
}
