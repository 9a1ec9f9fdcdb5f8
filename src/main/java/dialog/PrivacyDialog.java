/*
 * Each of the three buttons only forwards to the listener and none dismisses the dialog, so the
 * screen decides whether to close it after each choice.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;

import cn.belvotor.data.recovery.R;

/**
 * The privacy terms at first start: agree, disagree, or look at the app first (view detail).
 */
public class PrivacyDialog extends Dialog {

    public interface PrivacyClickListener {
        void onAgree();

        void onDisagree();

        void onViewDetail();
    }

    private PrivacyClickListener listener;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_privacy);
        // The listener is read at tap time, so setmOnDialogClickListener has to be called before
        // the user can tap.
        findViewById(R.id.tv_agree).setOnClickListener(v -> listener.onAgree());
        findViewById(R.id.tv_disagree).setOnClickListener(v -> listener.onDisagree());
        findViewById(R.id.tv_detail).setOnClickListener(v -> listener.onViewDetail());
    }

    public void setmOnDialogClickListener(PrivacyClickListener listener) {
        this.listener = listener;
    }
}
