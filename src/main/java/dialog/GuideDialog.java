package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

/**
 * Tells a user without VIP that this needs VIP: "open VIP" answers onConfirm, the other button
 * cancel. The page key names where it was shown (for the VIP page and the analytics).
 */
public class GuideDialog extends Dialog {

    public interface OnDialogClickListener {
        void onConfirm();

        void cancel();
    }

    private final TextView tvContent;
    private String pageKey;
    private OnDialogClickListener listener;

    public GuideDialog(Context context, String pageKey) {
        super(context, R.style.CommonAlertDialog);
        this.pageKey = pageKey;
        setContentView(R.layout.dialog_guide);
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        ZldMobclickAgent.onEvent(getContext(), "Um_Event_VipGuideShow", "Um_Key_PageKey", pageKey);
    }
}
