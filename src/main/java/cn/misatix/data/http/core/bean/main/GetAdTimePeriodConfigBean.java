package cn.misatix.data.http.core.bean.main;

/**
 * One ad time-period setting from the server: the ad place shows ads from start_hour until
 * end_hour (0 to 24) each day.
 */
public class GetAdTimePeriodConfigBean {

    private int ad_position;
    private int start_hour;
    private int end_hour;

    public int getAd_position() {
        return ad_position;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public int getEnd_hour() {
        return end_hour;
    }
}
