/*
 * Shows four fixed time windows as one-choice rows, plus a from-day and a to-day chosen with a
 * date picker. Tapping a window passes its id to refresh and closes. Picked days stay in beginTime
 * and endTime until confirm hands them to onSelectTime. Both kinds of choice use the same
 * listener, and picking a window does not clear picked days.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.recover.core.R;
import picker.TimePickerBuilder;
import razerdp.basepopup.BasePopupWindow;
import util.FileTypeUtils;

/**
 * The time filter: a fixed window (all time 2022001, a week 2022002, 30 days 2022003, a year
 * 2022004) goes to refresh(id); days picked from and to go to onSelectTime.
 */
public class FilteTimeSelectPopNewWindow extends BasePopupWindow {

    public interface OnTimeSelectListener {
        void onSelectTime(long beginTime, long endTime);

        void refresh(int id);

        void dismiss();
    }

    /**
     * -1 means no day picked yet, and the confirm check relies on it.
     */
    private long beginTime = -1;
    private long endTime = -1;

    public FilteTimeSelectPopNewWindow(Context context, OnTimeSelectListener listener) {
        super(context);
        setContentView(R.layout.popup_filter_time);
        LinearLayout items = findViewById(R.id.ll_items);
        List<FilterSelectBean> list = new ArrayList<>();
        list.add(new FilterSelectBean(2022001, "全部时间", true));
        list.add(new FilterSelectBean(2022002, "最近一周", false));
        list.add(new FilterSelectBean(2022003, "最近30天", false));
        list.add(new FilterSelectBean(2022004, "最近一年", false));
        for (int i = 0; i < list.size(); i++) {
            final FilterSelectBean chosen = list.get(i);
            // The rows are made and recoloured with the one-choice popup's helpers. Tapping the
            // third row, for example, passes 2022003 to refresh.
            FilteOnlyOneSelectDatepicker.addRow(items, chosen, v -> {
                for (FilterSelectBean bean : list) {
                    bean.setSelected(bean == chosen);
                }
                FilteOnlyOneSelectDatepicker.refreshRows(items, list);
                listener.refresh(chosen.getFilterId());
                dismiss();
            });
        }
        TextView tvStart = findViewById(R.id.tv_starttime);
        TextView tvEnd = findViewById(R.id.tv_endtime);
        tvStart.setOnClickListener(v -> new TimePickerBuilder(context, (date, view) -> {
            // The start of the picked day is kept for the begin time and the end of the day for
            // the end time, so choosing the same day for both covers that whole day.
            beginTime = FileTypeUtils.startOfDay(date);
            tvStart.setText(DateUtil.switchFomatTime3(beginTime));
        }).build().show());
        tvEnd.setOnClickListener(v -> new TimePickerBuilder(context, (date, view) -> {
            endTime = FileTypeUtils.endOfDay(date);
            tvEnd.setText(DateUtil.switchFomatTime3(endTime));
        }).build().show());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Nothing happens, and the popup stays open, unless a begin day was picked and the end
            // is not before it. If only a begin day is picked, endTime is still -1 and the tap is
            // ignored.
            if (beginTime >= 0 && endTime >= beginTime) {
                listener.onSelectTime(beginTime, endTime);
                dismiss();
            }
        });
    }
}
