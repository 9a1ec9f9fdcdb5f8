/*
 * Pops up a list of backup files over the current screen. A RecyclerView fed by BackUpAdapter sits
 * inside an AlertDialog whose background is transparent. Callers fill it with setBackUpFiles, open
 * it with showDialog, and get the chosen row through the listener set by setListener. Tapping a
 * row closes the dialog before the listener runs.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class BackUpListDialog {

    public Context context;
    public AlertDialog dialog;
    public BackUpAdapter adapter;
    public OnItemClickListener listener;
    public RecyclerView recyclerView;

    public BackUpListDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Called once from the constructor, so adapter, recyclerView and dialog are never null
     * afterwards. The click handler reads the listener only when a row is tapped, so setListener
     * may be called after construction.
     */
    public final void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dia_backup_list, null);
        recyclerView = inflate.findViewById(R.id.rv_file);
        adapter = new BackUpAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The dialog closes first, so anything the listener opens, such as a loading
                // dialog, is not covered by this list.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(adapter, view, position);
                }
            }
        });
        builder.setView(inflate);
        dialog = builder.create();
        // The transparent window background lets the rounded or custom background in the inflated
        // layout show without the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setBackUpFiles(List<BackUpFileBean> backUpFiles) {
        // Replaces the whole list, so showing the dialog again with new files does not append to
        // the old rows.
        adapter.setNewInstance(backUpFiles);
    }

    /**
     * The width is set only after show(), once the dialog window exists. For example, a
     * 1080-pixel-wide screen gives (int)(1080 * .8) = 864 pixels. Tapping outside the dialog
     * cancels it.
     */
    public void showDialog() {
        dialog.show();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (widthPixels * .8);
        dialog.setCanceledOnTouchOutside(true);
        window.setAttributes(attributes);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
