package popup;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import dialog.MemberDialog;

/**
 * The last step before an export that a rewarded ad pays for: the confirm button plays the ad
 * (the export follows its reward), "open VIP" answers onOpenVip, backing out onClose.
 */
public class ConfirmDialog extends MemberDialog {

    public interface ConfirmCloseListener {
        void onClose();

        void onOpenVip();
    }

    private final Context context;

    public ConfirmDialog(Context context) {
        super(context, "", "开通会员", "确认");
        this.context = context;
    }

    public void setConfirmText(String text) {
        ((TextView) findViewById(R.id.tv_confirm)).setText(text);
    }

    public void setOnColseListener(ConfirmCloseListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onOpenVip();
            }

            @Override
            public void onConfirm() {
                RxBus.getDefault().post(new ShowAdEvent(4, (Activity) context, "recover_audio"));
            }
        });
        setOnCancelListener(dialog -> listener.onClose());
    }
}
