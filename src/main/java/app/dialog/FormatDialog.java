package app.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.belvotor.data.recovery.R;

/**
 * Asks in which format to export: txt, doc or html. A choice closes the dialog and tells the
 * listener.
 */
public class FormatDialog extends Dialog {

    public interface OnFormatClickListener {
        void onTxtClick();

        void onDocClick();

        void onHtmlClick();
    }

    private OnFormatClickListener listener;

    public FormatDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_format);
        findViewById(R.id.tv_txt).setOnClickListener(v -> {
            dismiss();
            listener.onTxtClick();
        });
        findViewById(R.id.tv_doc).setOnClickListener(v -> {
            dismiss();
            listener.onDocClick();
        });
        findViewById(R.id.tv_html).setOnClickListener(v -> {
            dismiss();
            listener.onHtmlClick();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnFormatClickListener(OnFormatClickListener listener) {
        this.listener = listener;
    }
}
