/*
 * Drives the feedback page through its submit button against the local AppServer. An empty submit
 * must show a toast and leave the page open. A filled-in submit must close the page and leave
 * exactly one feedback record on the server. The before and after methods pair Screens.begin and
 * Screens.closeAll with the server's start and stop.
 */
package cn.misatix.app.general.module.mvp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belvotor.data.recovery.R;
import server.AppServer;
import testsupport.Screens;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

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
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        FeedBackActivity page = Screens.open(FeedBackActivity.class);
        Tap.on(page.findViewById(R.id.tv_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page.etContent.setText("扫描不到微信图片");
        page.etContact.setText("13800000000");
        Tap.on(page.findViewById(R.id.tv_submit));
        // The submit is answered asynchronously, so the test waits for the page to finish before
        // it reads the toast or the server's record.
        Wait.until("the answer", page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getFeedback().size());
        // The server holds the content and the contact joined into one content field, and that
        // joined text is what this compares.
        assertEquals("扫描不到微信图片 联系方式：13800000000", server.getFeedback().get(0).get("content").getAsString());
    }
}
