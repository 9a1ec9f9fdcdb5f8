package util;

import android.graphics.Color;

/** Colour helpers. */
public class ColorUtil {

    /** The colour with its alpha set to the given fraction (0 transparent, 1 opaque). */
    public static int setAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
