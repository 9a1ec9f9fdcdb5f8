/*
 * Subclasses pass their text to the constructor and wire callbacks through
 * setOnDialogClickListener. Each tap dismisses the dialog first and only then calls the listener,
 * so a callback may show another dialog or finish the activity. With no listener set, a tap just
 * closes it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * A question with two buttons: the first (left) answers onCancel, the second (right) onConfirm.
 * Style 2 shows the first button as the main one.
 */
public class MemberDialog extends Dialog {

    public interface DialogClickListener {
        void onCancel();

        void onConfirm();
    }

    private final TextView tvContent;
    private final TextView tvFirst;
    private final TextView tvSecond;
    private DialogClickListener listener;

    public MemberDialog(Context context, String content, String firstButton, String secondButton) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_member);
        tvContent = findViewById(R.id.tv_content);
        // The layout ids keep cancel and confirm names, but the buttons are used by position:
        // tv_cancel is the first (left) one, whatever its label.
        tvFirst = findViewById(R.id.tv_cancel);
        tvSecond = findViewById(R.id.tv_confirm);
        tvContent.setText(content);
        tvFirst.setText(firstButton);
        tvSecond.setText(secondButton);
        tvFirst.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        tvSecond.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Any style other than 2 gives the default look: the second button gets the main background
     * and white text, the first the minor background and dark gray text.
     */
    public void setStyle(int style) {
        boolean firstIsMain = style == 2;
        tvFirst.setBackgroundResource(firstIsMain ? R.drawable.shape_bg_btn_main : R.drawable.shape_bg_btn_minor);
        tvFirst.setTextColor(firstIsMain ? Color.WHITE : getContext().getResources().getColor(R.color.text_gray_333333));
        tvSecond.setBackgroundResource(firstIsMain ? R.drawable.shape_bg_btn_minor : R.drawable.shape_bg_btn_main);
        tvSecond.setTextColor(firstIsMain ? getContext().getResources().getColor(R.color.text_gray_333333) : Color.WHITE);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
