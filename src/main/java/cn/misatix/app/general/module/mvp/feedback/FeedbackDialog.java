package cn.misatix.app.general.module.mvp.feedback;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Takes the user's feedback and a way to reach them; "submit" hands both to the listener (which
 * checks them and closes the dialog), the other button closes it.
 */
public class FeedbackDialog extends Dialog {

    public interface OnDialogClickListener {
        void onSubmit(String content, String contact);
    }

    private final TextView tvTitle;
    private final EditText etContent;
    private final EditText etContact;
    private OnDialogClickListener listener;

    public FeedbackDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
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

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
