/*
 * Replacement of the XEditText widget library (not served by the registries): an EditText that
 * also gives its text without surrounding blanks.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }

    /** Told when the clear button (at the end of the field) empties it. */
    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener onClearListener;

    /** Shows the clear button; a tap on it empties the field and tells the listener. */
    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawablesRelative()[2];
        if (onClearListener != null && clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - clear.getIntrinsicWidth()) {
            setText("");
            onClearListener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
