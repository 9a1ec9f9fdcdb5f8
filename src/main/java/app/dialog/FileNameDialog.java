package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Tells the name of a file that was exported and where to find it; its callers give the confirm
 * button what it does.
 */
public class FileNameDialog extends Dialog {

    public final TextView confirmButton;
    private final TextView tvFileName;
    private final TextView tvTip;

    public FileNameDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_file_name);
        tvFileName = findViewById(R.id.tv_title);
        tvTip = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setFileName(String fileName) {
        tvFileName.setText(fileName);
    }

    public void setTipText(String tip) {
        tvTip.setText(tip);
    }
}
