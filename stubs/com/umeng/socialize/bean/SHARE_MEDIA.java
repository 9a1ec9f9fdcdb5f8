/*
 * Part of the stand-in for UMeng's share and sign-in SDK (see UMShareAPI): the platforms the app
 * names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
