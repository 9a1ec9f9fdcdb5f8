package popup;

import android.content.Context;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

import dialog.MemberDialog;

/**
 * The VIP guide with the text the server configured: "open VIP" answers onConfirm, the other
 * button onCancel.
 */
public class ImageGuidePopup extends MemberDialog {

    public interface GuidePopupListener {
        void onConfirm();

        void onCancel();
    }

    public ImageGuidePopup(Context context) {
        super(context, "", "取消", "开通会员");
    }

    public void setText(String text) {
        setContent(text);
    }

    public void setListener(GuidePopupListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        });
    }

    /** The close button works only after this many seconds, counted down on it. */
    public void setCountdown(int seconds) {
        TextView close = findViewById(R.id.tv_cancel);
        close.setEnabled(seconds <= 0);
        close.setText(seconds <= 0 ? "取消" : seconds + "s");
        if (seconds > 0) {
            close.postDelayed(() -> setCountdown(seconds - 1), 1000);
        }
    }
}
