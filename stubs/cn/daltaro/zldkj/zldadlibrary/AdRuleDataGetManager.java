/*
 * Stand-in for the maker's ad library (an ad service, not rebuilt here): its ad rules are not
 * fetched, as there are no ads.
 */
package cn.daltaro.zldkj.zldadlibrary;

public class AdRuleDataGetManager {

    private static final AdRuleDataGetManager INSTANCE = new AdRuleDataGetManager();

    public static AdRuleDataGetManager getInstance() {
        return INSTANCE;
    }

    public void updataAdConfigInfo() {
    }

    public void destoryOfUpdatAdConfig() {
    }
}
