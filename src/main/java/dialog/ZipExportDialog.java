package dialog;

import android.content.Context;

/**
 * Tells a user without VIP how many files may be exported free: open VIP (onBuyVip) or watch an
 * ad for more (onWatchAd); backing out answers cancel.
 */
public class ZipExportDialog extends MemberDialog {

    public interface ZipExportListener {
        void onBuyVip();

        void onWatchAd();

        void cancel();
    }

    public ZipExportDialog(Context context) {
        super(context, "", "看视频免费导出", "开通会员");
    }

    public void init(ZipExportListener listener, String page) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onWatchAd();
            }

            @Override
            public void onConfirm() {
                listener.onBuyVip();
            }
        });
        setOnCancelListener(dialog -> listener.cancel());
    }
}
