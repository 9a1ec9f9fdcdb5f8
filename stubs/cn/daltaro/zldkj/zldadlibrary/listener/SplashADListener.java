/*
 * Stand-in for the maker's ad library (an ad service, not rebuilt here): what a splash ad tells
 * the screen that shows it.
 */
package cn.daltaro.zldkj.zldadlibrary.listener;

public interface SplashADListener {
    void onADDismissed();

    void onAdError();

    void onAdShow();

    void onAdSkip();

    void onAdClick();

    void onAdTimeout();
}
