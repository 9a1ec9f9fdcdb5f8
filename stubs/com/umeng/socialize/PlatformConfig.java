/*
 * Part of the stand-in for UMeng's share and sign-in SDK (see UMShareAPI): the platforms' app ids.
 * No platform is registered here, so each id is empty.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform();
    }

    public static class Platform {
        public String getAppid() {
            return "";
        }
    }
}
