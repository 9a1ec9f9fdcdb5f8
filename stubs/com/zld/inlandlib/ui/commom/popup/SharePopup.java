/*
 * Replacement for the share popup of the maker's own library (not served): a panel from the bottom
 * with the places to share to (QQ, Qzone, WeChat, Moments) and cancel; a tap closes it and tells
 * the listener.
 */
package com.zld.inlandlib.ui.commom.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class SharePopup extends BasePopupWindow {

    private OnShareClickListener listener;

    public SharePopup(Context context) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        addItem(panel, "QQ", () -> listener.onQqClick());
        addItem(panel, "QQ空间", () -> listener.onQzoneClick());
        addItem(panel, "微信", () -> listener.onWeixinClick());
        addItem(panel, "朋友圈", () -> listener.onWeixinCircleClick());
        addItem(panel, "取消", () -> listener.onCancelClick());
        setContentView(panel);
    }

    private void addItem(LinearLayout panel, String text, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        item.setPadding(0, 36, 0, 36);
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                action.run();
            }
        });
        panel.addView(item);
    }

    /** Whether a tap outside or back closes it. */
    public void setCancelable(boolean cancelable) {
        setOutSideDismiss(cancelable);
        setBackPressEnable(cancelable);
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        showPopupWindow();
    }

    public interface OnShareClickListener {
        void onQqClick();

        void onQzoneClick();

        void onWeixinClick();

        void onWeixinCircleClick();

        void onCancelClick();
    }

    /** The main screen's listener: the same places, with "more" (the system's share sheet) in place of cancel. */
    public interface ShareClickListener {
        void onQqClick();

        void onQzoneClick();

        void onWeixinClick();

        void onMoreClick();

        void onWeixinCircleClick();
    }

    public void setOnShareClickListener(ShareClickListener more) {
        ((TextView) ((LinearLayout) getContentView()).getChildAt(4)).setText("更多");
        setOnShareClickListener(new OnShareClickListener() {
            @Override
            public void onQqClick() {
                more.onQqClick();
            }

            @Override
            public void onQzoneClick() {
                more.onQzoneClick();
            }

            @Override
            public void onWeixinClick() {
                more.onWeixinClick();
            }

            @Override
            public void onWeixinCircleClick() {
                more.onWeixinCircleClick();
            }

            @Override
            public void onCancelClick() {
                more.onMoreClick();
            }
        });
    }
}
