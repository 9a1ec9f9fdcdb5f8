/*
 * Stand-in for UMeng's analytics (MobclickAgent), an outside analytics service that is not rebuilt
 * here: it takes the app's events and records nothing. (UMeng's served AAR has classes the JVM's
 * verifier refuses, so it can't run on this host.)
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
    }
}
