/*
 * Runs the recovery-chance question pages against the local AppServer. CheckRecoverActivity scans
 * storage and loads three questions. It refuses a submit until every question has an answer, then
 * starts CheckResultActivity with a score. The result page shows the score and its texts and leads
 * to BackUpNewActivity. CheckRecoverV2Activity with type 0 warns in a dialog after low-scoring
 * answers and still goes on to PayWxOrderV3Activity. CheckRecoverNewActivity with type 2 goes
 * straight to PayWxOrderActivity. Each started page is found by polling the started intents for
 * its class.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV3Activity;
import server.AppServer;
import testsupport.Screens;
import testsupport.Wait;

/**
 * The recovery-chance questions: the check after paying and its result page, which leads to the
 * backup page; the questions before an order (its low-score notice) and the order page after the
 * page config.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckRecoverFlowsTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Set before any page starts, since the pages reach the application through AppHolder.
        basecore.AppHolder.application = RuntimeEnvironment.getApplication();
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks an answer of each question, by its position among the question's answers. */
    private static void answer(RecyclerView questions, int... answers) {
        // Row i of the question list holds that question's own answer list, and answers[i] is a
        // position in it. So answer(q, 0, 0) answers only the first two of three questions.
        for (int i = 0; i < answers.length; i++) {
            RecyclerView choices = Screens.row(questions, i).findViewById(R.id.rv_answer);
            Screens.row(choices, answers[i]).performClick();
        }
    }

    /**
     * Polls started intents until one targets the given activity and returns that intent. The
     * array carries the match out of the lambda.
     */
    private static Intent next(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        Wait.until(screen.getSimpleName(), () -> {
            Intent next = Screens.nextStarted();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theCheckScoresTheAnswersAndItsResultLeadsToTheBackupPage() throws Exception {
        // An account folder with a database file gives the scan something to find. The test later
        // checks that the scan listed this path.
        File wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/a1");
        wechat.mkdirs();
        new File(wechat, "EnMicroMsg.db").createNewFile();
        CheckRecoverActivity check = Robolectric.buildActivity(CheckRecoverActivity.class).setup().get();
        Wait.until("the questions", () -> check.questionAdapter.getData().size() == 3);
        // Only two of the three questions are answered, so the submit must be refused with a
        // toast.
        answer(check.questionRecycler, 0, 0);
        Screens.click(check.submitView);
        Screens.toast("请勾选所有问题");
        answer(check.questionRecycler, 0, 0, 0);
        Screens.click(check.submitView);
        Intent result = next(CheckResultActivity.class);
        assertTrue(check.animAdapter.getData().contains(wechat.getPath()));
        // Picking the first answer of all three questions scores 100.
        assertEquals(100, result.getIntExtra(CheckResultActivity.KEY_SCORE, 0));

        // The result page is built from the intent the check started, so it reads the score extra
        // passed there.
        CheckResultActivity page = Robolectric.buildActivity(CheckResultActivity.class, result).setup().get();
        assertEquals("100%", page.tv_score.getText().toString());
        assertEquals("恢复成功率较高，点击去恢复", page.tv_des.getText().toString());
        assertEquals("您的数据恢复可能性较高，建议尽快恢复\n恢复前请勿在手机上写入大量新数据\n", page.tv_hint.getText().toString());
        Screens.click(page.findViewById(R.id.tv_recover));
        next(BackUpNewActivity.class);
    }

    @Test
    public void aLowScoreBeforeAnOrderIsToldAndStillLeadsToTheOrderPage() {
        // setParams(0) sets recover type 0, which reaches the order page's extra unchanged.
        CheckRecoverV2Activity page = Robolectric.buildActivity(CheckRecoverV2Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckRecoverV2Activity.class).putExtras(CheckRecoverV2Activity.setParams(0))).setup().get();
        // Waits until both the questions and the page's text have arrived from the server before
        // answering.
        Wait.until("the questions and texts", () -> page.questionAdapter.getData().size() == 3 && page.text != null);
        assertEquals(View.VISIBLE, page.tv_skip.getVisibility());
        // These answer positions score low, so the submit shows the notice dialog instead of going
        // straight on.
        answer(page.rv_question, 2, 1, 1);
        Screens.click(page.tv_submit);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("根据您的回答，恢复成功率较低，仍要预约工程师吗？", notice.getText().toString());
        // Choosing to order anyway continues to the order page with the page's type.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_try_order));
        assertEquals(0, next(PayWxOrderV3Activity.class).getIntExtra("key_for_recover_type", -1));
    }

    @Test
    public void withNoQuestionsForItsTypeTheCheckGoesToTheOrderPage() {
        // Only create() is run, not the full setup, and the order page is still started from it.
        CheckRecoverNewActivity page = Robolectric.buildActivity(CheckRecoverNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckRecoverNewActivity.class).putExtras(CheckRecoverNewActivity.setParams(2))).create().get();
        // its spinner turns for ever, and the test's looper would draw it for ever
        page.iv_loading.clearAnimation();
        // Type 2 has no questions, so the page passes its type straight to the order page.
        assertEquals(2, next(PayWxOrderActivity.class).getIntExtra("key_for_recover_type", -1));
    }
}
