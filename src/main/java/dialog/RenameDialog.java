/*
 * Fills the title, hint and starting text from the constructor; its buttons only call the listener
 * and never dismiss, and the typed name is read through getEditText.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.TextView;

import com.xw.repo.XEditText;

import cn.belvotor.data.recovery.R;

/**
 * A title and a field to type a new name in; the callers close it from the listener.
 */
public class RenameDialog extends Dialog {

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    private final XEditText etName;
    private OnDialogClickListener listener;

    public RenameDialog(Context context, String title, String hint, String text) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_rename);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        etName = findViewById(R.id.et_name);
        etName.setHint(hint);
        etName.setText(text);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCancel());
        // The listener is read at tap time, so it has to be set before either button can be
        // tapped.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onConfirm());
    }

    public XEditText getEditText() {
        return etName;
    }

    /**
     * Replaces any filters set before with a single length limit on what is typed; for example 20
     * caps the name at 20 characters.
     */
    public void setInputMaxLength(int maxLength) {
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
