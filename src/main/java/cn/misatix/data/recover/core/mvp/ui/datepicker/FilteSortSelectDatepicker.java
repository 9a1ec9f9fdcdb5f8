package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;

import java.util.List;

/** The sort popup: one order holds, chosen like the one-choice filters. */
public class FilteSortSelectDatepicker extends FilteOnlyOneSelectDatepicker {

    public FilteSortSelectDatepicker(Context context, List<FilterSelectBean> list, OnSelectListener listener) {
        super(context, list, listener);
    }
}
