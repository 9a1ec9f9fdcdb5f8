/*
 * Uses the chat-recovery library's resources; the close icon only dismisses, while the confirm
 * button dismisses and then calls the listener with the tapped view.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.misatix.data.chatrecoverlib.R;

/** A tip before going on: its text, a button that goes on (the listener) and a close. */
public class TipDialog extends Dialog {

    private final TextView tvContent;
    /**
     * Optional: with no listener the confirm button just closes the dialog.
     */
    private View.OnClickListener listener;

    public TipDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_tip);
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Only the last listener set is kept.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
