package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Asks for a new name (of a voice contact); the name typed is handed to onRename.
 */
public class RenameDialog extends dialog.RenameDialog {

    public interface RenameListener {
        void onRename(String name);
    }

    public RenameDialog(Context context) {
        super(context, "重命名", "请输入名称", "");
    }

    public void setListener(RenameListener listener) {
        setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String name = getEditText().getTrimmedString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                listener.onRename(name);
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }
}
