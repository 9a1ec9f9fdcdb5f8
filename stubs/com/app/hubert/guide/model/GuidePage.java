/*
 * Part of the guide replacement (see guide.GuideHelper): one page and its layout (the views it is about are not kept).
 */
package com.app.hubert.guide.model;

import android.view.View;

public class GuidePage {

    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
