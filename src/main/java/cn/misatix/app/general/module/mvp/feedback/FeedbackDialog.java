package cn.misatix.app.general.module.mvp.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Asks for feedback: what went wrong and how to reach the user. Submit hands both to the listener,
 * which checks them and closes the dialog; cancel closes it.
 */
public class FeedbackDialog extends Dialog {

    private final TextView tvTitle;
    private final EditText etContent;
    private final EditText etContact;
    private OnFeedbackListener listener;

    public FeedbackDialog(Activity activity) {
        super(activity, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_feedback);
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmit(etContent.getText().toString().trim(), etContact.getText().toString().trim());
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnDialogClickListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    public interface OnFeedbackListener {
        void onSubmit(String content, String contact);
    }
}
