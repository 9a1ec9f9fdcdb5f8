package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.misatix.data.chatrecoverlib.R;

/** The backup's steps in short, before the user turns the app's accessibility service on. */
public class GuideDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(View view);
    }

    private ConfirmListener listener;

    public GuideDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_backup_guide);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(v);
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
