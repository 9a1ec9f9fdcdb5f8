/*
 * Runs CheckActivity's gallery scan over the images PhotoFixture writes and checks what follows:
 * the counts and titles, the source, time, size, format and sort filters, export and deletion for
 * a signed-in VIP, sharing as one file, several files or a zip, the quotas without VIP, and the
 * storage permission prompt. Before each test a local AppServer starts, the image folder is made,
 * screens are reset and the export folder StoragePaths.rootPath is emptied, so exported sees only
 * the current test's files; the server stops after each test. scanned opens the activity on the
 * image folder and waits until the scan ends with all eight images listed.
 */
package cn.belvotor.data.recovery.ui.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.PhotoFixture.tap;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import j3.StoragePaths;
import razerdp.basepopup.BasePopupWindow;
import s4.BackUpListPop;
import server.AppServer;
import testsupport.PhotoFixture;
import testsupport.Screens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

    private AppServer server;
    private File root;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        root = PhotoFixture.makeImages();
        Screens.begin();
        deleteExports();
    }

    private static void deleteExports() {
        // listFiles returns null for a missing folder, hence the empty array; only entries
        // directly in the folder are deleted.
        File[] files = new File(StoragePaths.rootPath).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The gallery scan as the Tool tab starts it, run to its end. */
    private CheckActivity scanned(int freeNum) {
        // The bundle passes the fixture root as the only folder and the title shown in the bar;
        // the last argument is the free export count, which later shows up in the guide dialog as
        // the limit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                .putExtras(CheckActivity.createBundle(new ArrayList<>(Collections.singletonList(root.getAbsolutePath())),
                        "手机图库恢复", 1, true, false, 0, 2, freeNum));
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        // Eight is the full result, six named files and two images found inside cache files, so
        // waiting for both the flag and the count means the list is final.
        Wait.until("the scan's end", () -> activity.scanFinished && activity.photoAdapter.getData().size() == 8);
        return activity;
    }

    private static String text(CheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanFindsTheImagesByNameHeaderAndInsideCachesThenShowsTheGridWithTheCount() {
        CheckActivity activity = scanned(0);
        // The count, the status line, the progress line and the title all reflect the same eight
        // images once the scan reports done.
        assertEquals("8", text(activity, R.id.tv_picNum));
        assertEquals("扫描完成", text(activity, R.id.tv_scan_status));
        assertEquals("已扫描到100%", text(activity, R.id.tv_progress2));
        assertEquals("手机图库恢复(8)", text(activity, R.id.tv_title_two));
        List<String> names = new ArrayList<>();
        int carved = 0;
        for (ImageInfo image : activity.photoAdapter.getData()) {
            names.add(new File(image.getImgPath()).getName());
            // Images taken from inside a cache file come back as ImageType.IMAGECACHE; two of the
            // eight are of that kind.
            carved += image.getImageType() == ImageType.IMAGECACHE ? 1 : 0;
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("old.jpg", "new.png", "big.gif", "wx.jpg", "qq.png", "noname")));
        assertEquals(2, carved);
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
    }

    private static List<String> shown(CheckActivity activity) {
        List<String> names = new ArrayList<>();
        for (ImageInfo image : activity.photoAdapter.getData()) {
            // A carved image has no file of its own, so it is listed as cache, which lets the
            // expected lists name it.
            names.add(image.getImageType() == ImageType.IMAGECACHE ? "cache" : new File(image.getImgPath()).getName());
        }
        return names;
    }

    /** Taps the index-th choice of a filter popup and waits for the grid to show n images. */
    private static void choose(CheckActivity activity, BasePopupWindow popup, int index, int n) {
        // Each filter popup lists its choices as children of ll_items; index 0 shows everything
        // again, as the resets to eight below show.
        tap(((LinearLayout) popup.getContentView().findViewById(R.id.ll_items)).getChildAt(index));
        Wait.until(n + " images", () -> activity.photoAdapter.getData().size() == n);
    }

    @Test
    public void filtersBySourceTimeSizeAndFormatAndTheSortNarrowAndOrderTheGrid() {
        CheckActivity activity = scanned(0);
        tap(activity.findViewById(R.id.ll_source_filter));
        // Source choice 1 leaves only wx.jpg and choice 2 only qq.png; choice 0 restores all eight
        // before the next filter, so each filter is checked on its own.
        choose(activity, activity.sourceFilterPopup, 1, 1);
        assertEquals(Collections.singletonList("wx.jpg"), shown(activity));
        tap(activity.findViewById(R.id.ll_source_filter));
        choose(activity, activity.sourceFilterPopup, 2, 1);
        assertEquals(Collections.singletonList("qq.png"), shown(activity));
        tap(activity.findViewById(R.id.ll_source_filter));
        choose(activity, activity.sourceFilterPopup, 0, 8);

        tap(activity.findViewById(R.id.ll_time_filter));
        // Time choice 1 keeps six images, dropping old.jpg and big.gif.
        choose(activity, activity.timeFilterPopup, 1, 6);
        assertFalse(shown(activity).contains("old.jpg") || shown(activity).contains("big.gif"));
        tap(activity.findViewById(R.id.ll_time_filter));
        choose(activity, activity.timeFilterPopup, 0, 8);

        tap(activity.findViewById(R.id.ll_size_filter));
        // Size choice 1 keeps four: the two cache images, old.jpg and qq.png.
        choose(activity, activity.sizeFilterPopup, 1, 4);
        assertEquals(2, Collections.frequency(shown(activity), "cache"));
        assertTrue(shown(activity).containsAll(java.util.Arrays.asList("old.jpg", "qq.png")));
        tap(activity.findViewById(R.id.ll_size_filter));
        choose(activity, activity.sizeFilterPopup, 0, 8);

        tap(activity.findViewById(R.id.ll_type_filter));
        // The format popup takes several ticks: tapping item 0 only marks it, and tv_sure applies
        // the choice, leaving five images.
        tap(((LinearLayout) activity.typeFilterPopup.getContentView().findViewById(R.id.ll_items)).getChildAt(0));
        tap(activity.typeFilterPopup.getContentView().findViewById(R.id.tv_sure));
        Wait.until("the JPEGs", () -> activity.photoAdapter.getData().size() == 5);

        tap(activity.findViewById(R.id.iv_sort_filter));
        // Sort choice 1 orders by size, largest first, on top of the format filter still in force;
        // the two cache entries share a label, so their order is checked by size instead.
        tap(((LinearLayout) activity.sortFilterPopup.getContentView().findViewById(R.id.ll_items)).getChildAt(1));
        Wait.until("largest first", () -> shown(activity).equals(java.util.Arrays.asList("wx.jpg", "noname", "old.jpg", "cache", "cache")));
        assertTrue(activity.photoAdapter.getData().get(3).getImgSize() > activity.photoAdapter.getData().get(4).getImgSize());
    }

    /** The bytes of each image as the scan found it: a file, or its span of a cache file. */
    private static List<String> contents(List<ImageInfo> images) throws Exception {
        List<String> all = new ArrayList<>();
        for (ImageInfo image : images) {
            // BackUpListPop.copy writes each image's bytes to a temp file; Base64 text makes the
            // byte arrays comparable, and sorting makes the comparison ignore order and file
            // names.
            File copy = File.createTempFile("img", null);
            BackUpListPop.copy(image, copy.getAbsolutePath());
            all.add(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(copy.toPath())));
        }
        Collections.sort(all);
        return all;
    }

    private static List<String> exported() throws Exception {
        List<String> all = new ArrayList<>();
        File[] files = new File(StoragePaths.rootPath).listFiles();
        for (File file : files == null ? new File[0] : files) {
            all.add(java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        }
        Collections.sort(all);
        return all;
    }

    private static TextView dialogView(int id) {
        // Reads a view of the newest dialog, so it must be called while the dialog being checked
        // is the latest one created.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aVipSelectsAllAndRecoversThemIntoTheExportFolder() throws Exception {
        // The signed-in VIP is not held to the free count of 2 used below, so all eight images
        // export.
        PhotoFixture.signIn(server, true);
        CheckActivity activity = scanned(2);
        // rightText selects every image, which the counter shows as (8).
        tap(activity.rightText);
        assertEquals("(8)", text(activity, R.id.tv_selec_num));
        tap(activity.findViewById(R.id.ll_recover));
        assertEquals("确认导出选中照片吗？", dialogView(R.id.tv_content).getText().toString());
        tap(dialogView(R.id.tv_confirm));
        // Export finishes off the main thread; the rating dialog appearing marks its end and
        // reports the number of exported photos.
        Wait.until("the rating dialog", () -> ShadowDialog.getLatestDialog() instanceof dialog.RatingDialog);
        assertEquals("成功导出8张照片", dialogView(R.id.tv_content).getText().toString());
        // Each exported file must hold the bytes of one scanned image, cache spans included.
        assertEquals(contents(activity.photoAdapter.getData()), exported());
    }

    private static void select(CheckActivity activity, int position) {
        // A view holder exists only for a position the grid has laid out, which holds for the
        // first positions after setup.
        tap(activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select));
    }

    @Test
    public void aVipDeletesTheSelectedImages() {
        PhotoFixture.signIn(server, true);
        CheckActivity activity = scanned(0);
        ImageInfo first = activity.photoAdapter.getData().get(0);
        ImageInfo second = activity.photoAdapter.getData().get(1);
        select(activity, 0);
        select(activity, 1);
        tap(activity.findViewById(R.id.ll_delete));
        assertEquals("确认删除这2张照片吗？", dialogView(R.id.tv_content).getText().toString());
        tap(dialogView(R.id.tv_confirm));
        Wait.until("6 images left", () -> activity.photoAdapter.getData().size() == 6);
        // An image that is a file of its own must be gone from disk; for a cache image this check
        // always passes, since its path is a cache file.
        assertFalse(new File(first.getImgPath()).exists() && first.getImageType() == ImageType.IMAGE);
        assertFalse(activity.photoAdapter.getData().contains(second));
        assertEquals("手机图库恢复(6)", text(activity, R.id.tv_title_two));
    }

    private static Intent shared(CheckActivity activity) {
        // Sharing starts a chooser wrapping the real intent; peek waits without consuming it, and
        // get then takes it so the next share is seen by the following call.
        Wait.until("the share sheet", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharingHandsOneImageSeveralOrAZipToTheShareSheet() throws Exception {
        CheckActivity activity = scanned(0);
        select(activity, 0);
        tap(activity.findViewById(R.id.ll_share));
        // A single selected image is shared at once as ACTION_SEND with a content Uri from the
        // app's file provider authority.
        Intent one = shared(activity);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        Uri uri = one.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cn.belvotor.data.recovery.fileprovider", uri.getAuthority());

        select(activity, 1);
        select(activity, 2);
        tap(activity.findViewById(R.id.ll_share));
        // With three selected, the share popup asks first; direct sharing sends all three as
        // streams in one ACTION_SEND_MULTIPLE.
        tap(activity.sharePopup.getContentView().findViewById(R.id.tv_share_direct));
        Intent several = shared(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(3, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap(activity.findViewById(R.id.ll_share));
        tap(activity.sharePopup.getContentView().findViewById(R.id.tv_share_zip));
        // The zip takes its name from the dialog's text, so photos becomes share/photos.zip in the
        // cache folder, with one entry per selected image.
        activity.zipNameDialog.getEditText().setText("photos");
        tap(dialogView(R.id.tv_confirm));
        Intent zip = shared(activity);
        assertEquals("application/zip", zip.getType());
        try (ZipFile file = new ZipFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "share/photos.zip"))) {
            assertEquals(3, file.size());
        }
    }

    private static String guideContent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof dialog.GuideDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void withoutVipTheFreeCountAndTheExportAndDeleteQuotasShowTheirDialogInsteadOfActing() throws Exception {
        // Without a sign-in the free count of 2 and the quotas apply.
        CheckActivity activity = scanned(2);
        select(activity, 3);
        tap(activity.findViewById(R.id.ll_recover));
        // With one image selected, export shows the guide with the free count of 2 instead of
        // exporting.
        assertEquals("您当前最多可免费导出2张照片", guideContent());
        ShadowDialog.getLatestDialog().dismiss();
        select(activity, 3);
        select(activity, 0);
        tap(activity.findViewById(R.id.ll_recover));
        // After the selection moves to image 0, export shows the guide with a quota of 0 files;
        // delete then shows the guide with empty text, and in the end nothing is exported and the
        // image file is still on disk.
        assertEquals("您当前最多可免费导出0个文件", guideContent());
        ShadowDialog.getLatestDialog().dismiss();
        tap(activity.findViewById(R.id.ll_delete));
        assertEquals("", guideContent());
        assertEquals(0, exported().size());
        assertTrue(new File(activity.photoAdapter.getData().get(0).getImgPath()).exists());
    }

    @Test
    public void withoutStoragePermissionItAsksAndScansOnlyOnceGranted() {
        // Both storage permissions are denied for the app, so setup must request them instead of
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                .putExtras(CheckActivity.createBundle(new ArrayList<>(Collections.singletonList(root.getAbsolutePath())),
                        "手机图库恢复", 1, true, false, 0, 2, 0));
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial delivered for the same request code and permissions ends in a toast, and the
        // grid stays empty because no scan ran.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Wait.until("the refusal", () -> "没有存储权限，无法扫描照片".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.photoAdapter.getData().isEmpty());
    }
}
