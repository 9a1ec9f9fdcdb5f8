package tools;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Folds the scan screen's big header away when the result shows, and unfolds it for a new scan,
 * by animating its height between 0 and the height it had when laid out first (setHeight).
 */
public class ToolbarAnimUtil {

    private static int fullHeight;

    public static void setHeight(int height) {
        if (height > 0) {
            fullHeight = height;
        }
    }

    public static void expand(CollapsingToolbarLayout toolbar) {
        animate(toolbar, fullHeight > 0 ? fullHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void collapse(CollapsingToolbarLayout toolbar) {
        animate(toolbar, 0);
    }

    private static void animate(CollapsingToolbarLayout toolbar, int to) {
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (to < 0 || toolbar.getHeight() == 0 && to > 0) {
            lp.height = to;
            toolbar.setLayoutParams(lp);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(toolbar.getHeight(), to).setDuration(300);
        animator.addUpdateListener(a -> {
            lp.height = (int) a.getAnimatedValue();
            toolbar.setLayoutParams(lp);
        });
        animator.start();
    }
}
