/*
 * Shows a result message with a close icon and two buttons. The close icon and the not-recover
 * button only dismiss; the try-order button dismisses and then calls the View.OnClickListener set
 * through setListener. show() displays it at 85% of screen width and lets outside taps cancel it.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.chatrecoverlib.R;

import listener.ViewClickListener;

public class CheckResultDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView contentText;
    public View dialogView;
    public View.OnClickListener listener;

    public CheckResultDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        // Kept in a public field, so the inflated layout stays reachable after construction.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_check_result,null);
        builder.setView(dialogView);
        contentText = dialogView.findViewById(R.id.tv_content);
        //关闭弹框
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        //关闭弹框
        dialogView.findViewById(R.id.tv_not_recover).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        //关闭弹框并回调监听
        dialogView.findViewById(R.id.tv_try_order).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
                // The tapped try-order view is passed to the listener; with none set, the tap only
                // closes the dialog.
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Sets plain text, unlike BackupHitDialog's HTML content.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    public void show() {
        // Exceptions while showing are swallowed; e.g. a 720 px wide screen gives (int)(720 *
        // 0.85) = 612 px.
        try {
            dialog.show();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int)(width * 0.85);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(layoutParams);
        }catch (Exception e){

        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the listener set by setListener, or null if none was set.
     */
    public static View.OnClickListener getListener(CheckResultDialog checkResultDialog) {
        return checkResultDialog.listener;
    }
}
