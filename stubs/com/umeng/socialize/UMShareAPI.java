/*
 * Stand-in for UMeng's share and sign-in SDK (a sign-in service, not rebuilt here). There is no
 * WeChat or QQ to ask, so a sign-in answers at once with this device's account on that platform
 * (its open id made from the device id); the app's server then makes or finds the user, without
 * VIP. Revoking a sign-in always succeeds.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = platform.name().toLowerCase() + "_" + (device == null ? "device" : device);
        Map<String, String> info = new HashMap<>();
        info.put("uid", openid);
        info.put("openid", openid);
        info.put("unionid", openid);
        info.put("name", platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户");
        info.put("gender", "");
        info.put("iconurl", "");
        info.put("province", "");
        info.put("city", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, info));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 1, new HashMap<>()));
    }
}
