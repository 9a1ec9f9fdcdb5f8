package cn.misatix.data.http.core.event;

import android.content.Context;

/**
 * Asks for a file to be shared: target 1 is WeChat, 2 QQ, 0 (none given) the general share.
 */
public class ShareFileEvent {

    private final Context context;
    private final String path;
    private final int target;

    public ShareFileEvent(Context context, String path) {
        this(context, path, 0);
    }

    public ShareFileEvent(Context context, String path, int target) {
        this.context = context;
        this.path = path;
        this.target = target;
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public int getTarget() {
        return target;
    }
}
