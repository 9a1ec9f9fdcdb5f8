/*
 * Makes a row whose second child, the menu, lies just past its right edge and is revealed by
 * scrolling the row left. onInterceptTouchEvent takes over a gesture once it moves sideways past
 * the touch slop. onTouchEvent then scrolls within 0 to the menu's width and, on release, settles
 * open or closed. reset and close set the state from code. The listener hears each slide start and
 * each settled state.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides left to show the menu laid out after its content (its second child), and
 * back. The listener hears when a slide starts and when the row opened or closed.
 */
public class SlideLayout extends FrameLayout {

    public interface OnStateChangeListener {
        boolean onSlideStart(SlideLayout slideView);

        void onStateChanged(SlideLayout slideView, boolean isOpen);
    }

    /**
     * The smallest sideways move, in pixels, that counts as a slide.
     */
    private final int touchSlop;
    private OnStateChangeListener listener;
    private float downX;
    /**
     * The previous x, so each move scrolls by the distance since the last event.
     */
    private float lastX;
    private boolean sliding;
    /**
     * Set only through reset, so it follows every settle and close.
     */
    private boolean open;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    private int menuWidth() {
        // With one child there is no menu, and the row cannot scroll.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View content = getChildAt(0);
        View menu = getChildAt(1);
        int width = right - left;
        // The content fills the row, and the menu starts at the row's right edge.
        content.layout(0, 0, width, content.getMeasuredHeight());
        menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
    }

    /** Puts the row open or closed. */
    public void reset(boolean open, boolean animate) {
        this.open = open;
        // Scrolling by the menu width shows the whole menu; 0 hides it.
        scrollTo(open ? menuWidth() : 0, 0);
    }

    public void close() {
        boolean wasOpen = open;
        reset(false, true);
        // The listener is told only when the row really went from open to closed.
        if (wasOpen && listener != null) {
            listener.onStateChanged(this, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch resets the start point and the slide flag.
            downX = lastX = ev.getX();
            sliding = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            sliding = true;
            if (listener != null) {
                listener.onSlideStart(this);
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // Until then, touches go on to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Starts the slide here too when no child took the touch and the events came
                // straight to this view.
                if (!sliding && Math.abs(ev.getX() - downX) > touchSlop) {
                    sliding = true;
                    if (listener != null) {
                        listener.onSlideStart(this);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Moving the finger left raises the scroll, clamped to 0 through the menu width.
                // E.g. menu 200, scroll 150, and 80px further left gives 230, held at 200.
                int x = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + lastX - ev.getX()));
                scrollTo(x, 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // The row opens if more than half the menu shows, e.g. with menu 200 a scroll
                    // of 101 opens and 100 closes.
                    boolean nowOpen = getScrollX() > menuWidth() / 2;
                    reset(nowOpen, true);
                    if (listener != null) {
                        listener.onStateChanged(this, nowOpen);
                    }
                    sliding = false;
                }
                // A release without a slide leaves the state as it was, and the event is still
                // consumed.
                return true;
            default:
                return true;
        }
    }
}
