/*
 * Lays out labels left to right, starting a new row when the next tag would pass the width.
 * setLabels rebuilds the child tags from strings. onMeasure and onLayout run the same wrapping
 * rule, so the measured height matches where tags are placed.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.misatix.data.chatrecoverlib.R;

/** Labels in rows, as many to a row as fit, each a small rounded tag. */
public class MyLabelsView extends ViewGroup {

    /**
     * 8dp in pixels, e.g. 24px at density 3. It sets both the space between tags and between rows,
     * and the tag padding.
     */
    private final int gap;

    public MyLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        // Replaces any earlier labels rather than adding to them.
        removeAllViews();
        for (String label : labels) {
            TextView tag = new TextView(getContext());
            tag.setText(label);
            tag.setTextColor(getResources().getColor(R.color.text_gray_666666));
            tag.setBackgroundResource(R.drawable.shape_bg_label);
            // Horizontal padding is the full gap and vertical padding half of it.
            tag.setPadding(gap, gap / 2, gap, gap / 2);
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps at least one tag on each row, so a tag wider than the row still gets a
            // row of its own. E.g. width 300, tags 100 wide, gap 24: the first ends at x 124, the
            // second fits (224 ≤ 300) and ends at 248, and the third (348 > 300) wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its tallest tag. The width is the spec size as given.
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the laid-out width with the same rule as onMeasure, so rows break at the same
            // tags.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
