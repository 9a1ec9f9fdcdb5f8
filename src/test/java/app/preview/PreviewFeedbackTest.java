/*
 * Checks PreviewPresenter's feedback path against a local AppServer: a presenter attached to a
 * recording view calls feedBackAdd, and each test reads both what the view was told and what the
 * server stored. Each test gets a server started before it and stopped after it.
 */
package app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import testsupport.RecordingView;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PreviewFeedbackTest {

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
     * Every View2 method here does nothing except showFeedbackDone, which sets the flag the tests
     * wait on; toasts are collected by RecordingView.
     */
    static class PreviewView extends RecordingView implements FeedbackContract.View2 {
        boolean feedbackDone;

        public void showDeleteSuccess() { }
        public void showExportedPath(String path) { }
        public void showExportProgress(Context context, int reachedCount) { }
        public void refreshUserInfo() { }
        public void showFeedbackDone() { feedbackDone = true; }
    }

    @Test
    public void feedbackReachesTheServerAndTheViewHearsSuccess() {
        PreviewView view = new PreviewView();
        PreviewPresenter presenter = new PreviewPresenter();
        presenter.attachView(view);
        // The content, phone number included, must reach the server unchanged, stored with type 2.
        presenter.feedBackAdd("2", "图片模糊 13800000000");
        Wait.until("the answer", () -> view.feedbackDone);
        assertEquals("提交成功", view.toasts.get(0));
        assertEquals(1, server.getFeedback().size());
        assertEquals("图片模糊 13800000000", server.getFeedback().get(0).get("content").getAsString());
        assertEquals("2", server.getFeedback().get(0).get("type").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheViewIsNotToldOfSuccess() {
        PreviewView view = new PreviewView();
        PreviewPresenter presenter = new PreviewPresenter();
        presenter.attachView(view);
        // A single space is refused like empty text: the presenter toasts a prompt, sends nothing
        // and never reports success, so the first toast is the sign that the answer has come.
        presenter.feedBackAdd("2", " ");
        Wait.until("the answer", () -> !view.toasts.isEmpty());
        assertEquals("请填写反馈内容", view.toasts.get(0));
        assertFalse(view.feedbackDone);
        assertEquals(0, server.getFeedback().size());
    }
}
