package app.dialog;

import android.content.Context;
import android.widget.Toast;

import picker.TimePickerBuilder;
import util.FileTypeUtils;

/**
 * Asks for a time range: the first day, then the last; onTimeSelected gets the start of the first
 * day and the end of the last.
 */
public class ProgressHelper {

    public interface ProgressListener {
        void onTimeSelected(long startTime, long endTime);
    }

    private final Context context;
    private ProgressListener listener;

    public ProgressHelper(Context context) {
        this.context = context;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void show() {
        Toast.makeText(context, "请选择开始日期", Toast.LENGTH_SHORT).show();
        new TimePickerBuilder(context, (start, startView) -> {
            Toast.makeText(context, "请选择结束日期", Toast.LENGTH_SHORT).show();
            new TimePickerBuilder(context, (end, endView) ->
                    listener.onTimeSelected(FileTypeUtils.startOfDay(start), FileTypeUtils.endOfDay(end))).build().show();
        }).build().show();
    }
}
