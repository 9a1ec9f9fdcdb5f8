package p1;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;
import dialog.MemberDialog;

/**
 * A new version and what it brings (the server's remark): later (onCancel) or update (onConfirm).
 * The listener decides whether it closes; from status 4 on (a forced update) back does not close it.
 */
public class UpdateDialog extends Dialog {

    private MemberDialog.DialogClickListener listener;

    public UpdateDialog(Context context, String remark) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_content)).setText(remark);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCancel());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onConfirm());
    }

    public void setStatus(int status) {
        setCancelable(status < 4);
    }

    public void setOnDialogClickListener(MemberDialog.DialogClickListener listener) {
        this.listener = listener;
    }
}
