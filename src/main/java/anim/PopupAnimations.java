package anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Show and dismiss animations of the pop-ups.
 */
public class PopupAnimations {

    /** A slide between two heights, in fractions of the pop-up's own height. */
    public static Animation createTranslateAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
