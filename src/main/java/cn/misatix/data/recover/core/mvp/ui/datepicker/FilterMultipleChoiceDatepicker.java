/*
 * Shows choices that toggle one by one, reporting each tap, and hands the whole list over when the
 * confirm button is tapped. Rows come from the one-choice popup's helpers, and each tap recolours
 * them all.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import cn.misatix.data.recover.core.R;
import razerdp.basepopup.BasePopupWindow;

/** A filter popup of choices that are ticked one by one, then applied with "sure" (onConfirm). */
public class FilterMultipleChoiceDatepicker extends BasePopupWindow {

    public interface OnMultiSelectListener {
        void onItemSelect(FilterSelectBean filterSelectBean, int index);

        void onConfirm(List<FilterSelectBean> filterList);

        void dismiss();
    }

    public FilterMultipleChoiceDatepicker(Context context, List<FilterSelectBean> list, OnMultiSelectListener listener) {
        super(context);
        setContentView(R.layout.popup_filter_list);
        LinearLayout items = findViewById(R.id.ll_items);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            FilteOnlyOneSelectDatepicker.addRow(items, list.get(i), v -> {
                // Only the tapped bean is flipped and the popup stays open. The beans are the
                // caller's own objects, so the change stays even if confirm is never tapped.
                FilterSelectBean bean = list.get(index);
                bean.setSelected(!bean.isSelected());
                FilteOnlyOneSelectDatepicker.refreshRows(items, list);
                listener.onItemSelect(bean, index);
            });
        }
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The whole list is passed, unchosen beans included, so the receiver must check
            // isSelected itself.
            listener.onConfirm(list);
            dismiss();
        });
    }
}
