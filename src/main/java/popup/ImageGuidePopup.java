package popup;

import android.content.Context;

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
}
