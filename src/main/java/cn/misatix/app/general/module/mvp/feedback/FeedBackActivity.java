/*
 * Feedback form. submit drops repeated taps, trims both fields, refuses an empty text with a
 * toast, then hides the keyboard and posts one message through DataManager.feedBackAdd under
 * feedbackType; the contact is appended to that message only when given. The server's message is
 * always toasted, and the screen closes only when the reply has status 1; a request error shows a
 * network toast instead.
 */
package cn.misatix.app.general.module.mvp.feedback;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Feedback to the app's server: the user's text, with a way to reach them when given. An empty
 * text is refused before anything is sent.
 */
public class FeedBackActivity extends AbstractSimpleActivity {

    /** The kind of feedback the server files it under. */
    public String feedbackType = "1";
    /**
     * Read by initToolbar, so a subclass changes the bar title by setting it in its constructor,
     * as ServiceFeedBackActivity does together with feedbackType.
     */
    public String title = "意见反馈";
    public EditText etContent;
    public EditText etContact;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText(title);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    public void submit() {
        // A second tap within the base class's window is dropped, so one press does not send the
        // feedback twice.
        if (isFastRepeatClick()) {
            return;
        }
        String content = etContent.getText().toString().trim();
        String contact = etContact.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        hideSoftInput(etContent);
        // Example: content "slow scan" with contact "abc" is sent as "slow scan", then the contact
        // label, then "abc"; an empty contact sends "slow scan" alone.
        disposables.add(DataManager.getInstance()
                .feedBackAdd(TextUtils.isEmpty(contact) ? content : content + " 联系方式：" + contact, feedbackType)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<Object>>(null) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        showToast(response.getMsg());
                        // Status 1 is the only reply that closes the screen; any other status
                        // keeps the form filled so the user can try again.
                        if (response.getStatus() == 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("提交失败，请检查网络");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so a reply that arrives later does not toast or finish a destroyed
        // screen.
        disposables.clear();
        super.onDestroy();
    }
}
