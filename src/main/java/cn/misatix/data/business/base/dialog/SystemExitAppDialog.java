/*
 * Asks whether to leave the app, as a fragment dialog. onCreateView inflates dialog_member,
 * replaces its content and both button labels with fixed exit-prompt text, and sends the cancel
 * and confirm taps to the listener. The listener is set from outside and can be cleared by
 * release. Taps before a listener is set, or after release, do nothing, and neither handler
 * dismisses the dialog itself.
 */
package cn.misatix.data.business.base.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.belvotor.data.recovery.R;

/**
 * Asks whether to leave the app: stay (cancel) or exit (onExit).
 */
public class SystemExitAppDialog extends DialogFragment {

    public interface ExitDialogListener {
        void cancel();

        void onExit();
    }

    private ExitDialogListener listener;

    public void setOnExitListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, so the dialog keeps no hold on its screen. */
    public void release() {
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's own texts are overwritten just below, so this layout reads as the exit
        // prompt whatever it holds by default.
        View view = inflater.inflate(R.layout.dialog_member, container, false);
        ((android.widget.TextView) view.findViewById(R.id.tv_content)).setText("确定要退出应用吗？");
        ((android.widget.TextView) view.findViewById(R.id.tv_cancel)).setText("取消");
        ((android.widget.TextView) view.findViewById(R.id.tv_confirm)).setText("退出");
        // Both handlers check the listener when tapped, because release may have set it to null
        // while the dialog is still on screen.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onExit();
            }
        });
        return view;
    }
}
