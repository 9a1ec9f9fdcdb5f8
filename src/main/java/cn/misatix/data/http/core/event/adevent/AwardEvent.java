/*
 * Carries a context and an export count, both fixed at construction and read back through the
 * getters; nothing here checks the count's range.
 */
package cn.misatix.data.http.core.event.adevent;

import android.content.Context;

/**
 * A rewarded ad was watched: the free exports it earned.
 */
public class AwardEvent {

    private final Context context;
    private final int watchAdFreeExportNum;

    public AwardEvent(Context context, int watchAdFreeExportNum) {
        this.context = context;
        this.watchAdFreeExportNum = watchAdFreeExportNum;
    }

    public Context getContext() {
        return context;
    }

    public int getWatchAdFreeExportNum() {
        return watchAdFreeExportNum;
    }
}
