/*
 * Adapts MemberDialog's two buttons to its own listener: the left "残忍拒绝" button reaches onCancel,
 * the right "去好评" onConfirm.
 */
package dialog;

import android.app.Activity;

/**
 * The offer of a trial VIP for praising the app in the market.
 */
public class ExperienceDialog extends MemberDialog {

    public ExperienceDialog(Activity activity) {
        super(activity, "去应用市场好评，即可领取会员体验", "残忍拒绝", "去好评");
    }

    /**
     * An overload, not an override: it wraps the experience listener and hands it to
     * MemberDialog's setter.
     */
    public void setOnDialogClickListener(OnExperienceClickListener listener) {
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

    public interface OnExperienceClickListener {
        void onConfirm();

        void onCancel();
    }
}
