/*
 * Opens the engineer lists with the bundles their callers build, and reads rows from the rv_coder
 * list filled from the local AppServer. On the home page's list, a tap while signed out starts the
 * login link. Once signed in, a tap needs a phone number, and with one it sends a recovery order
 * to the server, closes the page and opens FreeOrderResultActivity. The backup pages' lists are
 * only checked to show the engineers and to send no order.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.ordercoder.activity.CoderListActivity;
import server.AppServer;
import testsupport.Screens;
import testsupport.SignIn;

/** The engineer lists, started as their callers start them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class EngineerListTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Each test starts signed out, so the first tap on an engineer goes to login.
        SignIn.out();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the tv_name text of the row at that position in rv_coder.
     */
    private static String name(Activity page, int position) {
        View row = Screens.row(page.findViewById(R.id.rv_coder), position);
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theHomePagesEngineerListShowsTheServersEngineersAndPickingOneMakesACoderOrder() {
        CoderListActivity page = Screens.open(CoderListActivity.class, CoderListActivity.getBundle(Arrays.asList("找回音频", "找回附件")));
        assertEquals("张工", name(page, 0));
        assertEquals("王工", name(page, 2));
        RecyclerView coders = page.findViewById(R.id.rv_coder);
        assertEquals("普通工程师", ((TextView) Screens.row(coders, 2).findViewById(R.id.tv_level)).getText().toString());

        // Row 1 is the engineer whose name the order's remark later carries.
        Screens.click(Screens.row(coders, 1));
        assertEquals("datarecovery://login", Screens.nextStarted().getDataString());
        SignIn.asNewUser("13800000000");
        Screens.click(Screens.row(coders, 1));
        // The user is signed in but the phone field is empty, so the tap is refused with a toast.
        Screens.toast("请输入手机号");

        ((TextView) page.findViewById(R.id.et_phone)).setText("13912345678");
        Screens.click(Screens.row(coders, 1));
        testsupport.Wait.until("the result page", page::isFinishing);
        assertEquals(FreeOrderResultActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // The order sent has type 3, the typed phone and an empty QQ field. Its remark joins the
        // bundle's two items, then names the picked engineer.
        JsonObject order = server.getRecoveryOrders().get(0);
        assertEquals(3, order.get("order_type").getAsInt());
        assertEquals("13912345678", order.get("user_phone_number").getAsString());
        assertEquals("", order.get("user_qq_number").getAsString());
        assertEquals("找回音频、找回附件；工程师：李工", order.get("user_remark").getAsString());
    }

    @Test
    public void theBackupPagesEngineerListsShowTheServersEngineers() {
        assertEquals("李工", name(Screens.open(WxCoderListActivity.class, WxCoderListActivity.createArguments("wxid_a", 2, null)), 1));
        Activity v3 = Screens.open(WxCoderListV3Activity.class, WxCoderListV3Activity.createArgs(3));
        View row = Screens.row(v3.findViewById(R.id.rv_coder), 0);
        assertEquals("8年", ((TextView) row.findViewById(R.id.tv_years)).getText().toString());
        // Opening these two lists sends no recovery order.
        assertTrue(server.getRecoveryOrders().isEmpty());
    }
}
