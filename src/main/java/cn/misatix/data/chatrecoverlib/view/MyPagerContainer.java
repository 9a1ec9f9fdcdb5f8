/*
 * Wraps the guide's ViewPager, which must be its first child, and reports page selections to one
 * PageSelectListener.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/** Holds the guide's ViewPager and tells which page is selected. */
public class MyPagerContainer extends FrameLayout {

    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    public MyPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSelectListener(PageSelectListener listener) {
        // The first child must be a ViewPager, or the cast fails.
        ViewPager pager = (ViewPager) getChildAt(0);
        // Clears every page listener on the pager, so after repeated calls only the latest
        // listener is called.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
