/*
 * Shows a two-button choice of recovery route on the shared member layout, with the message picked
 * by type. The left button reports onCoderListClick and the right onEngineerClick to whichever
 * listener was set last.
 */
package engineer;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * How to recover a disk or a card (type 3) or other data: through the engineers' list, or with a
 * recovery engineer.
 */
public class EngineerDialog extends Dialog {

    public interface DialogClickListener {
        void onCoderListClick();

        void onEngineerClick();
    }

    private final TextView tvContent;
    private DialogClickListener listener;

    public EngineerDialog(Activity activity, int type) {
        super(activity, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_member);
        tvContent = findViewById(R.id.tv_content);
        ((TextView) findViewById(R.id.tv_cancel)).setText("工程师列表");
        ((TextView) findViewById(R.id.tv_confirm)).setText("恢复工程师");
        // The listener is read when a button is tapped, not here, so setOnDialogClickListener must
        // have been called before either button is pressed.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCoderListClick());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onEngineerClick());
        setType(type);
    }

    public void setType(int type) {
        // Only type 3 gets the longer text; calling setType later replaces it.
        tvContent.setText(type == 3 ? "磁盘、存储卡的数据需由专业工程师恢复，请选择恢复方式" : "请选择恢复方式");
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
