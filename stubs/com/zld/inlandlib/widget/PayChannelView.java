/*
 * Replacement for the pay-channel picker of the maker's own library (not served): one row per
 * channel the server offers (1 WeChat, 2 Alipay), one of them selected, with the discount a channel
 * gives written beside it.
 */
package com.zld.inlandlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayChannelView extends LinearLayout {

    private static final String[] NAMES = {"微信支付", "支付宝支付"};

    private final TextView[] rows = new TextView[NAMES.length];
    private final String[] hints = new String[NAMES.length];
    private int selectChannel;
    private OnSelectPayChangeListener listener;

    public PayChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < NAMES.length; i++) {
            int channel = i + 1;
            rows[i] = new TextView(context);
            rows[i].setPadding(24, 24, 24, 24);
            rows[i].setOnClickListener(v -> select(channel));
            addView(rows[i]);
        }
    }

    /** Which channels show: index 0 WeChat, index 1 Alipay. */
    public void setPayChannelView(Boolean[] shown) {
        for (int i = 0; i < rows.length; i++) {
            rows[i].setVisibility(i < shown.length && Boolean.TRUE.equals(shown[i]) ? View.VISIBLE : View.GONE);
        }
    }

    /** Selects the first channel of a list such as "1,2". */
    public void setInitDefSelectPayChannel(String channels) {
        String first = channels == null ? "" : channels.split(",")[0].trim();
        selectChannel = "2".equals(first) ? 2 : 1;
        refresh();
    }

    public void setOnSelectPayChangeListener(OnSelectPayChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectPayChannel() {
        return selectChannel;
    }

    /** Writes the discount explanation beside the channel it applies to (none for another channel). */
    public void d(int channel, String explanation) {
        for (int i = 0; i < hints.length; i++) {
            hints[i] = i + 1 == channel ? explanation : null;
        }
        refresh();
    }

    private void select(int channel) {
        selectChannel = channel;
        refresh();
        if (listener != null) {
            listener.onSelectPayChange(channel);
        }
    }

    private void refresh() {
        for (int i = 0; i < rows.length; i++) {
            boolean selected = i + 1 == selectChannel;
            String hint = hints[i] == null || hints[i].isEmpty() ? "" : "  " + hints[i];
            rows[i].setText((selected ? "● " : "○ ") + NAMES[i] + hint);
            rows[i].setSelected(selected);
            rows[i].setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            rows[i].setBackgroundColor(selected ? Color.parseColor("#2F7BF6") : Color.WHITE);
        }
    }

    public interface OnSelectPayChangeListener {
        void onSelectPayChange(int channel);
    }
}
