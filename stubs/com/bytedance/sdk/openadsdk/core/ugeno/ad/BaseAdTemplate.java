/*
 * Stand-in for the Pangle ad SDK's base of native-ad layout templates (not served; ads are not
 * rebuilt here). AdTemplateProvider extends it and calls nothing of it.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.ad;

public abstract class BaseAdTemplate {
}
