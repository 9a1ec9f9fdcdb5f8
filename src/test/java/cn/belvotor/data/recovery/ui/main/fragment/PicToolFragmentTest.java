/*
 * Tests the picture tool tab inside MainActivity. Before each test the user is signed out, read
 * and write storage are granted, the main screen opens and the tool tab is tapped, so tap can
 * click a view in toolFragment and return the activity it started. The tests cover the gallery
 * entry opening CheckActivity, repair and colouring requiring sign-in and showing a VIP guide, and
 * a check-mode run. In that run the phone's photos are copied and listed, and a BMP is exported
 * unchanged.
 */
package cn.belvotor.data.recovery.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.check.CheckActivity;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import dialog.GuideDialog;
import j3.StoragePaths;
import server.AppServer;
import testsupport.PhotoFixture;
import testsupport.Screens;
import testsupport.ServerData;
import testsupport.SignIn;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PicToolFragmentTest {

    private AppServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Screens.begin();
        server = AppServer.start();
        SignIn.out();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Screens.open(MainActivity.class);
        Tap.on(main.llTabTool);
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    private Intent tap(int id) {
        Tap.on(main.toolFragment.getView().findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theGalleryScanOpensTheCheckScreen() {
        Intent check = tap(R.id.ll_container_t);
        assertEquals(CheckActivity.class.getName(), check.getComponent().getClassName());
        // The gallery entry passes its screen title to CheckActivity under key_title.
        assertEquals("手机图库恢复", check.getStringExtra("key_title"));
    }

    @Test
    public void repairAndColouringAreForSignedInVipsOnly() {
        // Signed out, repair leads to AccountActivity before any VIP check.
        assertEquals(AccountActivity.class.getName(), tap(R.id.ll_pic_repair).getComponent().getClassName());

        SignIn.withWeChat();
        // After sign-in, each entry shows a GuideDialog instead; cancelling it before the next tap
        // keeps getLatestDialog pointing at the guide just opened.
        for (int entry : new int[]{R.id.ll_pic_repair, R.id.ll_pic_addcolor}) {
            Tap.on(main.toolFragment.getView().findViewById(entry));
            Wait.until("the VIP guide", () -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        }
    }

    @Test
    public void inCheckModeTheGalleryCheckListsThePhonesPhotosAndRecoversABmpAsBmp() throws Exception {
        server.stop();
        // The server data carries check_mode 1 in place of 0, which switches the gallery check to
        // listing the phone's own photos.
        server = ServerData.startWith("\"check_mode\": 0", "\"check_mode\": 1");
        File phone = Environment.getExternalStorageDirectory();
        byte[] bmp = PhotoFixture.image("bmp", 20);
        // Puts one jpg under DCIM/Camera and one bmp under Pictures in the external storage root,
        // keeping the bmp's bytes for the final comparison.
        Files.write(Files.createDirectories(new File(phone, "DCIM/Camera").toPath()).resolve("ok_photo.jpg"), PhotoFixture.image("jpg", 20));
        Files.write(Files.createDirectories(new File(phone, "Pictures").toPath()).resolve("scan_0001.bmp"), bmp);
        PhotoFixture.signIn(server, true);
        // The app is started anew after sign-in, and the tool tab is tapped again, so the screens
        // run with the check-mode server data.
        main = Screens.startApp();
        Tap.on(main.llTabTool);

        Intent intent = tap(R.id.ll_container_t);
        // Tapping the gallery entry copies both photos into the cache's TmpPic folder, and
        // CheckActivity is opened only once both copies exist.
        File tmp = new File(main.getCacheDir(), "TmpPic");
        Wait.until("the copies", () -> new File(tmp, "ok_photo.jpg").exists() && new File(tmp, "scan_0001.bmp").exists());
        CheckActivity check = Screens.open(CheckActivity.class, intent);
        Wait.until("the scan's end", () -> check.scanFinished);
        List<String> names = new ArrayList<>();
        for (ImageInfo image : check.photoAdapter.getData()) {
            names.add(new File(image.getImgPath()).getName());
        }
        // The grid order is not relied on: names are sorted before comparing, and indexOf then
        // finds the bmp's row for selection.
        assertEquals(Arrays.asList("ok_photo.jpg", "scan_0001.bmp"), names.stream().sorted().collect(Collectors.toList()));

        PhotoFixture.tap(Screens.row(check.recyclerView, names.indexOf("scan_0001.bmp")).findViewById(R.id.iv_select));
        PhotoFixture.tap(check.findViewById(R.id.ll_recover));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Waits until exactly one file exists and its length equals the bmp's, so a partly written
        // export is not read.
        Wait.until("the whole export", () -> new File(StoragePaths.rootPath).list() != null && new File(StoragePaths.rootPath).list().length == 1
                && new File(StoragePaths.rootPath).listFiles()[0].length() == bmp.length);
        File out = new File(StoragePaths.rootPath).listFiles()[0];
        // The file name is the assertion message; the export must keep the .bmp extension and the
        // source bytes unchanged.
        assertTrue(out.getName(), out.getName().endsWith(".bmp"));
        assertTrue(Arrays.equals(bmp, Files.readAllBytes(out.toPath())));
    }
}
