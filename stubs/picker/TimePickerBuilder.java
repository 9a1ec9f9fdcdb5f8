/*
 * Replacement of the picker library's TimePickerBuilder (not served by the registries): build()
 * gives the system's date picker, which hands the chosen day to the listener.
 */
package picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }

    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerDialog build() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog[] dialog = new DatePickerDialog[1];
        dialog[0] = new DatePickerDialog(context, (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            listener.onTimeSelect(chosen.getTime(), picker);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        return dialog[0];
    }
}
