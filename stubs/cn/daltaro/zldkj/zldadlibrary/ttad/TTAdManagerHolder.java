/*
 * Stand-in for the maker's holder of the Pangle ad SDK (an ad service, not rebuilt here): there is
 * no ad SDK to tell of the user's choice of personalised ads.
 */
package cn.daltaro.zldkj.zldadlibrary.ttad;

public class TTAdManagerHolder {

    public static void updatePersonalData(boolean personalAdsOn) {
    }
}
