/*
 * Reuses the member layout with its text and labels fixed in the constructor; each button
 * dismisses the dialog before calling the listener, and with no listener a tap only closes it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Asks a user who gave five stars to praise the app in the app market: "go" answers onConfirm,
 * the other button cancel.
 */
public class PraiseDialog extends Dialog {

    /**
     * Its own listener type, separate from MemberDialog's, with cancel for the left "以后再说" button.
     */
    public interface DialogClickListener {
        void onConfirm();

        void cancel();
    }

    private DialogClickListener listener;

    public PraiseDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_member);
        ((TextView) findViewById(R.id.tv_content)).setText("感谢您的支持！去应用市场给我们一个五星好评吧");
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        cancel.setText("以后再说");
        confirm.setText("去好评");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    /**
     * Only the last listener set is kept; it is read at tap time, so it may be set after show.
     */
    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
