package cn.belvotor.data.recovery.app;

import android.app.Application;

import basecore.AppHolder;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import helper.ClearHelper;

/**
 * The process's Application: sets up AppHolder and the activity stack at once, and the outside
 * SDKs only once the user has agreed to the privacy terms (initSdks()).
 */
public class App extends Application {

    private static App appInstance;

    public static App getAppInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        AppHolder.initApplication(this);
        registerActivityLifecycleCallbacks(ClearHelper.getInstance());
        if (SPCommonUtil.get("is_agree_privacy", Boolean.FALSE)) {
            initSdks();
        }
    }

    /** Starts the SDKs that may run only after the privacy consent. */
    public void initSdks() {
    }
}
