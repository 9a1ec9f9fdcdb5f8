/*
 * Shows a one-button notice. The constructor inflates dialog_single_btn under the
 * CommonAlertDialog style and finds the three text views, and the setters can then fill them in
 * any order. A tap on the button calls whatever listener is set at that moment. With no listener
 * the tap does nothing, and the click handler itself never dismisses the dialog.
 */
package cn.misatix.data.business.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.misatix.data.chatrecoverlib.R;

/** A notice with a title, a text and one button. */
public class SingleBtnDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvConfirm;
    private OnConfirmListener listener;

    public SingleBtnDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_single_btn);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        // The listener is read when the button is tapped, not here, so setOnConfirmListener may be
        // called before or after the dialog is shown.
        tvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setButtonText(String text) {
        tvConfirm.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
