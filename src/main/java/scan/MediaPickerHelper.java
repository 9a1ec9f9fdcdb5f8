/*
 * Turns each scan entry point into one call of start, which opens the file scan screen with a
 * bundle. The bundle is built from the source key's folder list, the file kind, and the free-use
 * entry for that kind and source. Each public method fixes only the kind constant and a source
 * key; pageStatus, title and scanType pass through unchanged. The kind constants also index KINDS,
 * so their values and the array order must stay aligned.
 */
package scan;

import cache.FreeUseCache;
import cache.ScanPathCache;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListOldActivity;

/**
 * Starts the scan of a kind of file (photos, videos, audio, documents) from a source (the whole
 * phone, WeChat, QQ, the album, the recorder, the rest): the app's file scan screen
 * (PhotoRecoverListOldActivity) is given the source's folders (ScanPathCache), the kind and the
 * results free for it (FreeUseCache). Each call passes the page status, the title and the scan type.
 */
public class MediaPickerHelper {

    /**
     * These values are passed to the scan screen and also index KINDS, so FILE_IMG to FILE_DOC
     * must stay 0 to 3 in this order.
     */
    public static final int FILE_IMG = 0;
    public static final int FILE_VIDEO = 1;
    public static final int FILE_AUDIO = 2;
    public static final int FILE_DOC = 3;
    /**
     * These are the kind keys for FreeUseCache, in the order of the FILE_ constants. For example,
     * FILE_AUDIO (2) looks up "audio".
     */
    private static final String[] KINDS = {"img", "video", "audio", "doc"};

    /** The deep scan of the whole phone's photos, from an entry (for the statistics). */
    public static void startDeepScan(BaseActivity activity, int pageStatus, String title, int scanType, String from) {
        // The event is logged before the screen opens and carries the caller's from value. The
        // deep scan is the only entry here that records one.
        ZldMobclickAgent.onEvent(activity, "Um_Event_DeepScan", "Um_Key_From", from);
        // "scan_all" is the one source key for which start passes true as the fifth bundle
        // argument.
        start(activity, pageStatus, title, scanType, FILE_IMG, "scan_all");
    }

    public static void startWxPicScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_IMG, "wx");
    }

    public static void startQqPicScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_IMG, "qq");
    }

    public static void startAlbumPicScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_IMG, "album");
    }

    public static void startOtherPicScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_IMG, "other");
    }

    public static void startWxVideoScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_VIDEO, "wx");
    }

    public static void startAlbumVideoScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_VIDEO, "album");
    }

    public static void startQqVideoScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_VIDEO, "qq");
    }

    public static void startOtherVideoScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_VIDEO, "other");
    }

    public static void startWxAudioScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_AUDIO, "wx");
    }

    public static void startQqAudioScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_AUDIO, "qq");
    }

    public static void startOtherAudioScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_AUDIO, "other");
    }

    /**
     * Among the sources used here, "recorder" appears only for audio, and "album" only for images
     * and videos.
     */
    public static void startRecorderAudioScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_AUDIO, "recorder");
    }

    public static void startWxDocScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_DOC, "wx");
    }

    public static void startQqDocScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_DOC, "qq");
    }

    public static void startOtherDocScan(BaseActivity activity, int pageStatus, String title, int scanType) {
        start(activity, pageStatus, title, scanType, FILE_DOC, "other");
    }

    /**
     * fileType must be one of the FILE_ constants. Any other value makes KINDS[fileType] throw
     * ArrayIndexOutOfBoundsException before the screen opens.
     */
    private static void start(BaseActivity activity, int pageStatus, String title, int scanType, int fileType, String source) {
        // The fourth argument is always true. For example, startWxDocScan builds the bundle from
        // the "wx" paths, kind 3 and FreeUseCache.of("doc", "wx").
        activity.startActivity(PhotoRecoverListOldActivity.class, PhotoRecoverListOldActivity.buildFullBundle(
                ScanPathCache.getPaths(source), title, scanType, true, "scan_all".equals(source), pageStatus,
                fileType, FreeUseCache.of(KINDS[fileType], source)));
    }
}
