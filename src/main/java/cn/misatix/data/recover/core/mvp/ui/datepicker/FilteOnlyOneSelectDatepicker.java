/*
 * Builds one tappable text row per FilterSelectBean in a vertical list. A tap marks only that bean
 * chosen, recolours every row, reports the bean and its index, then closes. addRow and refreshRows
 * are shared with the other filter popups, which keep their own selection rules.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.misatix.data.recover.core.R;
import razerdp.basepopup.BasePopupWindow;

/** A filter popup where one choice holds: tapping a row chooses it, tells onSelect and closes. */
public class FilteOnlyOneSelectDatepicker extends BasePopupWindow {

    public interface OnSelectListener {
        void onSelect(FilterSelectBean filterSelectBean, int index);

        void dismiss();
    }

    public FilteOnlyOneSelectDatepicker(Context context, List<FilterSelectBean> list, OnSelectListener listener) {
        super(context);
        setContentView(R.layout.popup_filter_list);
        LinearLayout items = findViewById(R.id.ll_items);
        // The confirm button is hidden because a tap applies the choice at once.
        findViewById(R.id.tv_sure).setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            addRow(items, list.get(i), v -> {
                for (FilterSelectBean bean : list) {
                    // Beans are compared by reference, so only the tapped object is chosen, even
                    // if another bean holds the same id and name.
                    bean.setSelected(bean == list.get(index));
                }
                // Colours are refreshed before the callback, so the rows already match the new
                // choice if the listener looks at them.
                refreshRows(items, list);
                listener.onSelect(list.get(index), index);
                dismiss();
            });
        }
    }

    /** A row for the choice, in the chosen or plain colour. */
    static void addRow(LinearLayout items, FilterSelectBean bean, View.OnClickListener onClick) {
        TextView row = new TextView(items.getContext());
        // Padding and text size are plain numbers passed to the view, in pixels and scaled sp.
        row.setPadding(40, 28, 40, 28);
        row.setTextSize(15);
        row.setText(bean.getName());
        row.setOnClickListener(onClick);
        items.addView(row);
        colour(row, bean.isSelected());
    }

    /**
     * Assumes child i of the container is the row for list item i. That holds when rows were added
     * with addRow in list order and the container holds nothing else.
     */
    static void refreshRows(LinearLayout items, List<FilterSelectBean> list) {
        for (int i = 0; i < list.size(); i++) {
            colour((TextView) items.getChildAt(i), list.get(i).isSelected());
        }
    }

    private static void colour(TextView row, boolean selected) {
        row.setTextColor(row.getResources().getColor(selected ? R.color.text_piceker_select : R.color.text_piceker_unselect));
    }
}
