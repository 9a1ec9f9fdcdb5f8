/*
 * Runs PhotoRecoverListOldActivity under Robolectric on files that PhotoFixture writes. It covers
 * the image scan, select-all and recovery into StoragePaths.rootPath, the source filter, and video
 * scans whose one result is exported from the list or from the preview screen. setUp starts the
 * test server, sets the application holder and empties the export folder, so the number of files
 * there equals what the test exported. The scan finishes after the activity is built, so the tests
 * wait on its isScanStopped flag and adapter size.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.PhotoFixture.tap;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import cn.belvotor.data.recovery.ui.check.CheckDetailActivity;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import j3.StoragePaths;
import server.AppServer;
import testsupport.PhotoFixture;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoverListOldActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        basecore.AppHolder.application = RuntimeEnvironment.getApplication();
        // listFiles returns null when the folder is missing, hence the empty fallback. Only
        // entries directly in the folder are deleted.
        File[] files = new File(StoragePaths.rootPath).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scansThenAVipSelectsAllAndRecoversThem() throws Exception {
        File root = PhotoFixture.makeImages();
        // Signs in before recovering; the filter test only scans and filters, so it never signs
        // in.
        PhotoFixture.signIn(server, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoRecoverListOldActivity.class)
                .putExtras(PhotoRecoverListOldActivity.buildFullBundle(new ArrayList<>(Collections.singletonList(root.getAbsolutePath())),
                        "照片恢复", 1, true, true, 2, 0, 0));
        PhotoRecoverListOldActivity activity = Robolectric.buildActivity(PhotoRecoverListOldActivity.class, intent).setup().get();
        // The fixture is expected to yield eight images.
        Wait.until("the scan's end", () -> activity.isScanStopped && activity.adapter.getData().size() == 8);
        assertEquals("8", activity.tv_picNum.getText().toString());
        assertEquals("扫描完成", activity.tv_scan_status.getText().toString());

        // The right text toggles selecting every item, and its label switches to 全不选.
        tap(activity.tv_right);
        assertEquals("全不选", activity.tv_right.getText().toString());
        for (ImageInfo image : activity.adapter.getData()) {
            assertEquals(true, image.isSelect());
        }
        tap(activity.findViewById(R.id.ll_recover));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The rating dialog appears once the export is done, so the file count and its message are
        // checked only after it.
        Wait.until("the rating dialog", () -> ShadowDialog.getLatestDialog() instanceof dialog.RatingDialog);
        assertEquals(8, new File(StoragePaths.rootPath).list().length);
        assertEquals("成功导出8张照片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void clearingTheFiltersClearsTheSourceFilterToo() throws Exception {
        File root = PhotoFixture.makeImages();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoRecoverListOldActivity.class)
                .putExtras(PhotoRecoverListOldActivity.buildFullBundle(new ArrayList<>(Collections.singletonList(root.getAbsolutePath())),
                        "照片恢复", 1, true, true, 2, 0, 0));
        PhotoRecoverListOldActivity activity = Robolectric.buildActivity(PhotoRecoverListOldActivity.class, intent).setup().get();
        Wait.until("the scan's end", () -> activity.isScanStopped && activity.adapter.getData().size() == 8);
        // The WeChat source filter leaves one image, and the clear button must lift that filter
        // too, bringing back all eight.
        tap(activity.findViewById(R.id.ck_from_wx));
        Wait.until("the WeChat image alone", () -> activity.adapter.getData().size() == 1);
        tap(activity.findViewById(R.id.tv_clear));
        Wait.until("every image again", () -> activity.adapter.getData().size() == 8);
    }

    /** A video scan of the test's folder, with a video among the images; it finds only the video. */
    private PhotoRecoverListOldActivity videoScan(byte[] video) throws Exception {
        File root = PhotoFixture.makeImages();
        // The video is written into the same folder as the images. The bundle differs from the
        // image scan only in the title and one number, and the scan is expected to find the video
        // alone.
        java.nio.file.Files.write(new File(root, "clip.mp4").toPath(), video);
        PhotoFixture.signIn(server, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoRecoverListOldActivity.class)
                .putExtras(PhotoRecoverListOldActivity.buildFullBundle(new ArrayList<>(Collections.singletonList(root.getAbsolutePath())),
                        "视频恢复", 1, true, true, 2, 1, 0));
        PhotoRecoverListOldActivity activity = Robolectric.buildActivity(PhotoRecoverListOldActivity.class, intent).setup().get();
        Wait.until("the scan's end", () -> activity.isScanStopped);
        assertEquals(1, activity.adapter.getData().size());
        return activity;
    }

    /**
     * The exact bytes written as clip.mp4; the preview test compares the exported file with them.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    @Test
    public void aVideoScanFindsTheVideosOnly() throws Exception {
        PhotoRecoverListOldActivity activity = videoScan(VIDEO);
        tap(activity.tv_right);
        tap(activity.findViewById(R.id.ll_recover));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // One exported file, with its name ending in _1.mp4.
        Wait.until("the export", () -> new File(StoragePaths.rootPath).list().length == 1);
        assertEquals(true, new File(StoragePaths.rootPath).list()[0].endsWith("_1.mp4"));
    }

    @Test
    public void aVideoExportedFromItsPreviewKeepsItsSuffixAndBytes() throws Exception {
        PhotoRecoverListOldActivity activity = videoScan(VIDEO);
        // Tapping the row starts the preview screen, which is built from the intent the list
        // started.
        tap(testsupport.Screens.row(activity.recyclerView, 0));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        CheckDetailActivity detail = Robolectric.buildActivity(CheckDetailActivity.class, preview).setup().get();
        tap(detail.findViewById(R.id.ll_recover));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The wait also requires the full length, because the file can exist before all its bytes
        // are written.
        Wait.until("the whole export", () -> new File(StoragePaths.rootPath).list().length == 1
                && new File(StoragePaths.rootPath).listFiles()[0].length() == VIDEO.length);
        File exported = new File(StoragePaths.rootPath).listFiles()[0];
        assertEquals(true, exported.getName().endsWith(".mp4"));
        assertArrayEquals(VIDEO, java.nio.file.Files.readAllBytes(exported.toPath()));
    }
}
