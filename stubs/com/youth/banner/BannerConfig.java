/*
 * Replacement of the Youth Banner library (not served by a registry): the constants its callers
 * pass, with the library's values.
 */
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
