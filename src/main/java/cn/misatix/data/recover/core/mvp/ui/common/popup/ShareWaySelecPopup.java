/*
 * Offers two ways to share several files as a popup. Each option row closes the popup and then
 * calls the matching method of the listener given through the setter, while cancel only closes it.
 * setShareInfo picks which rows show and what each row reads.
 */
package cn.misatix.data.recover.core.mvp.ui.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.misatix.data.recover.core.R;
import razerdp.basepopup.BasePopupWindow;

/** How to share several files: each on its own (onDirectShare) or in one zip (onZipShare). */
public class ShareWaySelecPopup extends BasePopupWindow {

    public interface OnShareWaySelecClickListener {
        void onDirectShare();

        void onZipShare();
    }

    private final TextView tvDirect;
    private final TextView tvZip;
    private OnShareWaySelecClickListener listener;

    public ShareWaySelecPopup(Context context) {
        super(context);
        setContentView(R.layout.popup_share_way);
        tvDirect = findViewById(R.id.tv_share_direct);
        tvZip = findViewById(R.id.tv_share_zip);
        // The listener is read when the row is tapped, not when the popup is built, so setting it
        // after construction still takes effect.
        tvDirect.setOnClickListener(v -> {
            dismiss();
            listener.onDirectShare();
        });
        tvZip.setOnClickListener(v -> {
            dismiss();
            listener.onZipShare();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /** Which ways are offered, with the line under each. */
    public void setShareInfo(boolean showDirect, boolean showZip, String directTip, String zipTip) {
        // A hidden row is GONE, so it takes no space and the other row moves up.
        tvDirect.setVisibility(showDirect ? View.VISIBLE : View.GONE);
        tvZip.setVisibility(showZip ? View.VISIBLE : View.GONE);
        // The tip is joined straight onto the fixed label with nothing between, so any spacing or
        // brackets must come with the tip itself.
        tvDirect.setText("直接分享图片" + directTip);
        tvZip.setText("以ZIP压缩包分享" + zipTip);
    }

    public void setOnShareWaySelecClickListener(OnShareWaySelecClickListener listener) {
        this.listener = listener;
    }
}
