package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Before a VIP function: the server's hints, a try (when the user may try it) and open VIP, and a
 * close.
 */
public class RepairTipDialog extends Dialog {

    public interface DialogClickListener {
        void onOpenVipClick();

        void onTryClick();

        void close();
    }

    private final TextView tvContent;
    private final TextView tvTry;
    private final TextView tvOpenVip;
    private DialogClickListener listener;

    public RepairTipDialog(Activity activity) {
        super(activity, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_repair_tip);
        tvContent = findViewById(R.id.tv_content);
        tvTry = findViewById(R.id.tv_cancel);
        tvOpenVip = findViewById(R.id.tv_confirm);
        tvTry.setOnClickListener(v -> listener.onTryClick());
        tvOpenVip.setOnClickListener(v -> listener.onOpenVipClick());
        findViewById(R.id.iv_close).setOnClickListener(v -> listener.close());
    }

    /** With canTry the try hint and button show; else the VIP hint only. */
    public void setContent(boolean canTry, String tryHint, String vipHint, String tryBtn, String openVipBtn) {
        tvContent.setText(canTry ? tryHint : vipHint);
        tvTry.setText(tryBtn);
        tvTry.setVisibility(canTry ? View.VISIBLE : View.GONE);
        tvOpenVip.setText(openVipBtn);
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
