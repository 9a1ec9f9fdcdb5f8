/*
 * A dialog with a title, a message, an optional close icon and one confirm button; the caller
 * fills the texts through setters and may register a single listener for the confirm tap.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/** The summary shown when a scan ends: how many were found, and a hint. */
public class ScanResultPopup extends Dialog {

    public interface ScanResultListener {
        void onConfirm();
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final View ivClose;
    private ScanResultListener listener;

    public ScanResultPopup(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_scan_result);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ivClose = findViewById(R.id.iv_close);
        // The close icon only dismisses the dialog; the listener is not told.
        ivClose.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Dismisses before notifying, so a listener that opens another screen finds this
            // dialog already gone; without a listener the tap just closes it.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Writes into the layout's title view, not the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setShowClose(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setListener(ScanResultListener listener) {
        this.listener = listener;
    }
}
