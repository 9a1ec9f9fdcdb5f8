package config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import cn.misatix.data.http.core.bean.other.CustomerServiceConfigBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.RefundConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * The page settings the server sent with its common config (stored as JSON by the start-up):
 * customer-service entries and VIP guides by position, export and refund settings.
 */
public class ConfigUtil {

    private static <T> T read(String key, java.lang.reflect.Type type, T fallback) {
        T value = new Gson().fromJson(SPCommonUtil.get(key, ""), type);
        return value == null ? fallback : value;
    }

    /** The customer-service entry at this position; an empty one when the server sent none. */
    public static CustomerServiceConfigBean getConfig(int position) {
        List<CustomerServiceConfigBean> list = read("customer_service_config",
                new TypeToken<List<CustomerServiceConfigBean>>() { }.getType(), null);
        if (list != null) {
            for (CustomerServiceConfigBean config : list) {
                if (config.getPosition() == position) {
                    return config;
                }
            }
        }
        return new CustomerServiceConfigBean();
    }

    public static boolean isEnabled(int position) {
        return getConfig(position).getIs_show() == 1;
    }

    /** The VIP guide at this position; an empty one (not shown) when the server sent none. */
    public static VipGuideConfigBean getVipGuideConfig(int position) {
        List<VipGuideConfigBean> list = read("vip_guide_config",
                new TypeToken<List<VipGuideConfigBean>>() { }.getType(), null);
        return list != null && position >= 1 && position <= list.size() ? list.get(position - 1) : new VipGuideConfigBean();
    }

    public static ExportConfigNewBean getExportConfig() {
        return read("export_config", ExportConfigNewBean.class, new ExportConfigNewBean());
    }

    public static RefundConfigBean getRefundConfig() {
        return read("refund_config", RefundConfigBean.class, new RefundConfigBean());
    }

    /** Runs the action for a signed-in user; else opens the sign-in page. */
    public static void checkLoginThen(Activity activity, Runnable action) {
        if (SimplifyUtil.checkLogin()) {
            action.run();
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getLoginUrl())));
        }
    }
}
