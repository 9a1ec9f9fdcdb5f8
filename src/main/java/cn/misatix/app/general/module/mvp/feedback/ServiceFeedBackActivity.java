package cn.misatix.app.general.module.mvp.feedback;

/**
 * Feedback on the recovery service (from the main screen), filed apart from the app's feedback.
 */
public class ServiceFeedBackActivity extends FeedBackActivity {

    public ServiceFeedBackActivity() {
        feedbackType = "3";
        title = "服务反馈";
    }
}
