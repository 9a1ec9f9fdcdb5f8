package adrule;

import java.util.Calendar;

import adcache.AdTimeCache;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

/**
 * Whether an ad place (1: the splash) shows an ad now: never for a VIP, else within the hours the
 * server set for that place.
 */
public class AdSwitchUtil {

    public static boolean isAdEnabled(int adPosition) {
        if (SimplifyUtil.isCloseAd()) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (GetAdTimePeriodConfigBean config : AdTimeCache.getInstance().getConfigs()) {
            if (config.getAd_position() == adPosition && hour >= config.getStart_hour() && hour < config.getEnd_hour()) {
                return true;
            }
        }
        return false;
    }
}
