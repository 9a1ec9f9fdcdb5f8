/*
 * Exercises the main screen and the export success page under Robolectric. Before each test a
 * local AppServer is started, and afterwards all screens are closed and the server is stopped. The
 * tests cover the bottom tabs and the fragment each shows, the stored flag that hides the order
 * tab, an update dialog when the server's version_code is raised, the two-press back exit, and
 * sharing an exported file to WeChat, QQ and the system chooser. The share popup opened from the
 * success page is read from main.sharePopup, not from the page.
 */
package cn.belvotor.data.recovery.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import config.PathConfig;
import p1.UpdateDialog;
import server.AppServer;
import testsupport.Screens;
import testsupport.ServerData;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppServer server;

    @Before
    public void start() throws Exception {
        Screens.begin();
        server = AppServer.start();
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    @Test
    public void theTabsSwitchAndTheOrderTabNeedsASignIn() {
        // The flag is stored before the screen opens and the order tab is expected visible; the
        // next test stores false and expects it GONE.
        SPCommonUtil.set("is_have_subscribe_order", true);
        MainActivity main = Screens.open(MainActivity.class);
        assertTrue(main.homeFragment.isVisible());
        assertEquals(View.VISIBLE, main.llTabOrder.getVisibility());

        // Each tab tap is checked three ways: its fragment is visible, its tab view is selected,
        // and a known view inside the fragment is shown.
        Tap.on(main.llTabTool);
        assertTrue(main.toolFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        assertTrue(main.llTabTool.isSelected());
        assertTrue(main.toolFragment.getView().findViewById(R.id.ll_container_t).isShown());

        Tap.on(main.llTabMy);
        assertTrue(main.myFragment.isVisible());
        assertTrue(main.myFragment.getView().findViewById(R.id.tv_logout).isShown());

        Tap.on(main.llTabOrder);
        // Signed out, tapping the order tab starts AccountActivity instead of switching, so the my
        // tab stays the visible one.
        assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.myFragment.isVisible());

        Tap.on(main.llTabHome);
        assertTrue(main.homeFragment.isVisible());
        assertTrue(main.homeFragment.getView().findViewById(R.id.ll_pic_scan).isShown());
    }

    @Test
    public void theOrderTabIsHiddenUnlessTheConfigShowsIt() {
        SPCommonUtil.set("is_have_subscribe_order", false);
        assertEquals(View.GONE, Screens.open(MainActivity.class).llTabOrder.getVisibility());
    }

    @Test
    public void anUpdateTheServerOffersShowsItsDialog() throws Exception {
        server.stop();
        // Replaces the default server with one whose data carries version_code 561 in place of
        // 560, so the server offers an update as soon as the main screen opens.
        server = ServerData.startWith("\"version_code\": 560", "\"version_code\": 561");
        Screens.open(MainActivity.class);
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Once the dialog shows, update_status is stored as 3; MyFragmentTest expects -1 when no
        // update is offered.
        assertEquals(3, (int) SPCommonUtil.get("update_status", 0));
        // Cancel is expected to dismiss the dialog rather than start anything.
        update.findViewById(R.id.tv_cancel).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = Screens.open(MainActivity.class);
        // Lets 310 ms pass after opening before the first back press is sent.
        Thread.sleep(310);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only shows the toast and keeps the screen; the second press, sent right
        // after, finishes it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExportsSuccessPageSharesItsFileToWeChatToQqAndThroughThePopupsShareSheet() throws Exception {
        MainActivity main = Screens.open(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // Registers both package names as installed with the shadow package manager, so the page
        // treats those share targets as available.
        for (String installed : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        File export = new File(PathConfig.OUT_PATH, "聊天记录.txt");
        // The export folder may not exist yet, so it is created before the small UTF-8 text file
        // is written.
        export.getParentFile().mkdirs();
        Files.write(export.toPath(), "你好".getBytes(StandardCharsets.UTF_8));
        // Builds the content URI the page is expected to share, using the fileprovider authority
        // under the app's package name.
        Uri shared = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", export);
        ExportSucessActivity page = Screens.open(ExportSucessActivity.class, ExportSucessActivity.createArguments(export.getPath()));

        Tap.on(page.findViewById(R.id.ll_container_wechat));
        // Each target gets an intent pinned to its package, with the file URI as EXTRA_STREAM.
        Intent wechat = Screens.nextStarted();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals(shared, wechat.getParcelableExtra(Intent.EXTRA_STREAM));
        Tap.on(page.findViewById(R.id.ll_container_qq));
        Intent qq = Screens.nextStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(shared, qq.getParcelableExtra(Intent.EXTRA_STREAM));

        Tap.on(page.findViewById(R.id.ll_container_more));
        Wait.until("the share popup", () -> main.sharePopup != null && main.sharePopup.isShowing());
        // Child 4 of the popup's content view is the entry that opens the system share sheet.
        Tap.on(((ViewGroup) main.sharePopup.getContentView()).getChildAt(4));
        Intent sheet = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent that carries the URI in a one-element list, not as a
        // single stream extra.
        assertEquals(Collections.singletonList(shared), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
