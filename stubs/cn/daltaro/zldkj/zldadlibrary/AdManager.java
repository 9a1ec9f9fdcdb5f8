/*
 * Stand-in for the maker's ad library (an ad service, not rebuilt here): there is no ad to show,
 * so an ad place stays empty and hidden.
 */
package cn.daltaro.zldkj.zldadlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** A banner at the bottom of a page; the listener would hear it closed. */
    public void showBottomAd(Activity activity, ViewGroup container, BottomAdListener listener) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public interface BottomAdListener {
        void onAdClosed();
    }
}
