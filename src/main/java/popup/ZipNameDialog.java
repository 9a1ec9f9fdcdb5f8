/*
 * A dialog with a title, a label, a name field and two buttons, all of whose texts come from the
 * constructor; button taps only reach the listener, so closing the dialog and reading the name
 * stay with the caller.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.xw.repo.XEditText;

import cn.belvotor.data.recovery.R;

/**
 * Asks for a file name (the zip to share): the buttons answer onCancel and onConfirm; the
 * screen reads the name from getEditText() and closes the dialog.
 */
public class ZipNameDialog extends Dialog {

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    private final XEditText etName;
    private OnDialogClickListener listener;

    public ZipNameDialog(Context context, String title, String label, String cancel, String confirm) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_zip_name);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_label)).setText(label);
        etName = findViewById(R.id.et_name);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setText(cancel);
        tvConfirm.setText(confirm);
        // The listener is read at tap time, so setOnDialogClickListener must be called before the
        // user can tap either button.
        tvCancel.setOnClickListener(v -> listener.onCancel());
        tvConfirm.setOnClickListener(v -> listener.onConfirm());
    }

    /**
     * Returns the same field each time, so the caller can read or preset the name.
     */
    public XEditText getEditText() {
        return etName;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
