package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Explains why the app asks for WeChat's and QQ's folders (Android/data): grant (onConfirm) opens
 * the system's folder picker, skip (onCancel) goes on without them.
 */
public class PermissionDialog extends Dialog {

    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }

    public PermissionDialog(Activity activity, PermissionDialogListener listener) {
        super(activity, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_member);
        ((TextView) findViewById(R.id.tv_content)).setText("查找微信、QQ中的文件需要访问Android/data目录，请在接下来的页面中点击“使用此文件夹”并允许访问");
        ((TextView) findViewById(R.id.tv_cancel)).setText("跳过");
        ((TextView) findViewById(R.id.tv_confirm)).setText("去授权");
        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onCancel());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
