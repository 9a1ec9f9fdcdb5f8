package w4;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.ordercoder.activity.CoderListActivity;
import config.ConfigUtil;

/**
 * The services the main screen offers: customer service in WeChat (registered with WeChat at
 * start), the engineers' recovery and the VIP guide.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** Registers the app with WeChat, through which customer service opens. */
    public void init(Activity activity) {
        WXAPIFactory.createWXAPI(activity, WX_APP_ID, true).registerApp(WX_APP_ID);
    }

    /** The engineers who recover what a scan of fileType at path could not. */
    public void showRecoverService(BaseActivity activity, int fileType, String path) {
        activity.startActivity(CoderListActivity.class, CoderListActivity.getBundle(new ArrayList<>()));
    }

    public void showServicePage(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class)
                .putExtras(CustomerServiceActivity.getBundle(WX_APP_ID, "YOUR_WECOM_CORP_ID", ConfigUtil.getConfig(4).getShow_text())));
    }

    public void showVipDialog(Activity activity) {
        DialogManager.getInstance().showGuideDialog(activity);
    }
}
