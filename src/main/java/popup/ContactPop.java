/*
 * Builds a wrap-sized popup from the popup_contact layout and fills its three text views once, in
 * the constructor; the caller shows it.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/** A photo's details (path, time, size) under the preview's info button. */
public class ContactPop extends PopupWindow {

    public ContactPop(Activity activity, String path, String time, String size) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_contact, null);
        ((TextView) view.findViewById(R.id.tv_path)).setText(path);
        ((TextView) view.findViewById(R.id.tv_time)).setText(time);
        ((TextView) view.findViewById(R.id.tv_size)).setText(size);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background (color 0) leaves only the layout visible; with a background
        // set, setOutsideTouchable lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
