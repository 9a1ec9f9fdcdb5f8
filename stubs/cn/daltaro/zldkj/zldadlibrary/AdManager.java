/*
 * Stand-in for the maker's ad library (an ad service, not rebuilt here): there is no ad to show,
 * so an ad place stays empty and hidden, and a splash ad reports that it was skipped.
 */
package cn.daltaro.zldkj.zldadlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.daltaro.zldkj.zldadlibrary.listener.SplashADListener;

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

    /** The floating ad of a tab (its animated icon, its place and the bar below): stays hidden. */
    public void showTabAd(Activity activity, ImageView animation, RelativeLayout adLayout, LinearLayout bottomLayout) {
        animation.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /** Reloads the tab ad: there is none. */
    public void refresh() {
    }

    /** Ends the tab ad: there is none. */
    public void destroyAd() {
    }

    /** The splash ad in the container: none to show, so the listener hears it skipped. */
    public void showSplashAd(Activity activity, int type, FrameLayout container, SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdSkip);
    }
}
