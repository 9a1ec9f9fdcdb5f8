package cn.misatix.data.http.core.bean.other;

import java.util.List;

/**
 * The export settings: the selection limit, the guide popup switches and the VIP page's banner
 * texts.
 */
public class ExportConfigNewBean {

    private int select_count_max;
    private int guide_popup_show;
    private int ad_guidePopup_closeClick;
    private List<String> vip_banner_txt;

    public int getSelect_count_max() {
        return select_count_max;
    }

    public int getGuide_popup_show() {
        return guide_popup_show;
    }

    public int getAd_guidePopup_closeClick() {
        return ad_guidePopup_closeClick;
    }

    public List<String> getVip_banner_txt() {
        return vip_banner_txt;
    }
}
