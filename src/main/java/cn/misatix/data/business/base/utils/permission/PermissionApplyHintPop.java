package cn.misatix.data.business.base.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/** Tells why a permission is asked, at the top of the screen, while the system asks for it. */
public class PermissionApplyHintPop extends Dialog {

    private final TextView text;

    public PermissionApplyHintPop(Context context, String hint) {
        super(context, R.style.CommonAlertDialog);
        text = new TextView(context);
        text.setBackgroundResource(R.drawable.shape_bg_dialog);
        text.setPadding(32, 24, 32, 24);
        text.setText(hint);
        setContentView(text);
        getWindow().setGravity(Gravity.TOP);
    }

    public void showPopup() {
        show();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void setHintText(String hint) {
        text.setText(hint);
    }
}
