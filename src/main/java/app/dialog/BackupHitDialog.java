/*
 * Shows a dialog with a title, HTML content, and start and close buttons. Callers build it with a
 * context, then set title, content, listener and cancelable before show(), which displays it at
 * 85% of screen width. The start button dismisses the dialog and then calls the
 * GuideDialog.ConfirmListener if one was set; the close button only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.chatrecoverlib.R;

public class BackupHitDialog {

    public Context context;
    public TextView titleText;
    public TextView contentText;
    public GuideDialog.ConfirmListener listener;
    public AlertDialog dialog;
    /**
     * Kept so show() can reapply it to outside taps; true by default.
     */
    private boolean cancelable = true;

    public BackupHitDialog(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_backup_hit,null);
        titleText = dialogView.findViewById(R.id.tv_title);
        contentText = dialogView.findViewById(R.id.tv_content);
        dialogView.findViewById(R.id.tv_start).setOnClickListener(this::onStartClick);
        dialogView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setContent(String content) {
        // Parsed with Html.fromHtml, so tags in content render as formatting and a literal < or &
        // must be escaped.
        contentText.setText(Html.fromHtml(content));
    }

    /**
     * Dismisses before calling the listener; with no listener set, the tap only closes the dialog.
     */
    private void onStartClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm(view);
        }
    }

    public void setListener(GuideDialog.ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        // Covers both the back key and outside taps. show() applies the same setting to outside
        // taps, so both settings last past a show.
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void show() {
        // Exceptions while showing are swallowed, so the dialog may just not appear; e.g. a 1080
        // px screen gives (int)(1080 * 0.85) = 918 px.
        try {
            dialog.show();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int)(width * 0.85);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.getWindow().setAttributes(layoutParams);
        }catch (Exception e){

        }
    }

    /**
     * Static accessor returning the dialog built in initView.
     */
    public static AlertDialog getDialog(BackupHitDialog backupHitDialog) {
        return backupHitDialog.dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ActionListener {
        void onAction(View view);
    }
}
