/*
 * Drives two free-order forms end to end against a local AppServer that is started before each
 * test and stopped after it. Each test begins signed out, so the first submit runs into the login
 * gate. The first test takes the home-page form from the login redirect through the field checks
 * to a stored order and the result page, whose back button leads to the main screen. The second
 * opens the backup-page form with a config read from the same server and checks that a confirm
 * dialog stands between the tap and the order. Submitted orders are read back from the server's
 * record.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.http.DataManager;
import server.AppServer;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Wait;

/** The free order forms and their result page, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test keeps getRecoveryOrders empty at the start, which the isEmpty
        // checks below rely on.
        server = AppServer.start();
        SignIn.out();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomePagesFreeFormChecksItsFieldsSubmitsAndShowsTheResult() {
        FreeWxOrderV2Activity form = Screens.open(FreeWxOrderV2Activity.class);
        RecyclerView kinds = form.findViewById(R.id.rv_type);
        assertEquals("聊天记录", ((TextView) Screens.row(kinds, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.rv_explain)).getAdapter().getItemCount());

        Screens.click(form.findViewById(R.id.ll_container_pay));
        // While signed out, the pay tap starts the login deep link instead of submitting.
        assertEquals("datarecovery://login", Screens.nextStarted().getDataString());
        SignIn.asNewUser("13800000000");
        Screens.click(form.findViewById(R.id.ll_container_pay));
        // Signed in but with no phone typed, the form stops at the phone prompt, and no order
        // reaches the server, as the next line checks.
        Screens.toast("请输入手机号");
        assertTrue(server.getRecoveryOrders().isEmpty());

        // Picks the kind at index 2; the stored order then carries order_type 3 and that kind's
        // label as user_check_result, so the index and the expected values must change together.
        Screens.row(kinds, 2).performClick();
        ((TextView) form.findViewById(R.id.et_phone)).setText("13912345678");
        Screens.click(form.findViewById(R.id.ll_container_pay));
        // Submission is asynchronous, and the form finishing marks that the result page has been
        // started, so nextStarted is read only after this wait.
        Wait.until("the result page", form::isFinishing);
        Intent result = Screens.nextStarted();
        assertEquals(FreeOrderResultActivity.class.getName(), result.getComponent().getClassName());
        JsonObject order = server.getRecoveryOrders().get(0);
        assertEquals(3, order.get("order_type").getAsInt());
        assertEquals("图片视频", order.get("user_check_result").getAsString());

        // The page is opened fresh rather than from the captured intent; its back-home button must
        // start the main screen on tab 1 and finish this page.
        FreeOrderResultActivity page = Screens.open(FreeOrderResultActivity.class);
        Screens.click(page.findViewById(R.id.tv_back_home));
        Intent home = Screens.nextStarted();
        assertEquals("cn.belvotor.data.recovery.ui.main.activity.MainActivity", home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("tab", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBackupPagesFreeFormConfirmsBeforeSubmittingAndTellsItWentThrough() {
        // The config is fetched through the app's own DataManager from the test server, so the
        // confirm text compared below is whatever that server serves.
        String json = DataManager.getInstance().getBusinessConfig().blockingFirst().getData().getConfig_value();
        RecoverPageConfigBean config = new Gson().fromJson(json, RecoverPageConfigBean.class);
        FreeWxOrderActivity form = Screens.open(FreeWxOrderActivity.class, FreeWxOrderActivity.createArguments(3, "wxid_a", config));
        assertEquals("微信聊天记录恢复检测", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        SignIn.asNewUser("13800000000");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13912345678");
        Screens.click(form.findViewById(R.id.ll_container_pay));

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(config.getBefore_submit_hint().getContent(), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // The first tap only opens the confirm dialog; nothing is sent until its confirm button is
        // pressed.
        assertTrue(server.getRecoveryOrders().isEmpty());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The success dialog is a new dialog, not the confirm one reused, so the wait requires a
        // different latest dialog that is showing and has a content view.
        Wait.until("the success dialog", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("提交成功，工程师将在24小时内联系您",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        JsonObject order = server.getRecoveryOrders().get(0);
        // The arguments 3 and "wxid_a" given to createArguments come back as recover_type 3, with
        // the id as user_check_result.
        assertEquals("wxid_a", order.get("user_check_result").getAsString());
        assertEquals(3, order.get("recover_type").getAsInt());
    }
}
