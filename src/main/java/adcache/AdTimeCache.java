package adcache;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * The hours of the day each ad place may show ads, as the server last gave them.
 */
public class AdTimeCache {

    private static final AdTimeCache INSTANCE = new AdTimeCache();
    private static final String KEY = "ad_time_period_config";

    public static AdTimeCache getInstance() {
        return INSTANCE;
    }

    public void save(List<GetAdTimePeriodConfigBean> configs) {
        SPCommonUtil.set(KEY, GsonUtils.toJson(configs));
    }

    public List<GetAdTimePeriodConfigBean> getConfigs() {
        List<GetAdTimePeriodConfigBean> configs = GsonUtils.fromJson(SPCommonUtil.get(KEY, "[]"),
                new TypeToken<List<GetAdTimePeriodConfigBean>>() { }.getType());
        return configs == null ? new ArrayList<>() : configs;
    }
}
