/*
 * Opens the backup page with a title, a flag and recover type 2, then checks its server-loaded
 * texts and where each path leads. The Huawei test fakes the phone: WeChat and the Huawei backup
 * app are installed, Wi-Fi is up, storage is free, overlays are allowed and AblService is enabled,
 * and a tar sits where the backup app leaves its data. The page's button then starts the backup
 * app, and the test feeds AblService one screen at a time, recording each node it taps. The Xiaomi
 * and empty tests skip the automation and post BackUpCompleteEvent on RxBus, which makes the page
 * read the backup folder.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bus.RxBus;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.core.event.BackUpCompleteEvent;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import config.PathConfig;
import server.AppServer;
import testsupport.Screens;
import testsupport.Wait;

/**
 * The backup page as the home tab opens it (its WeChat friends entry): its steps and texts, the
 * automated backup through the accessibility service in the phone's backup app, then the backup
 * read into its accounts; a Xiaomi backup; no backup; the contact-engineer order page.
 */
@RunWith(RobolectricTestRunner.class)
public class BackUpNewV4ActivityTest {

    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    private AppServer server;
    private ActivityController<BackUpNewV4Activity> controller;

    @Before
    public void setUp() throws Exception {
        // Set before the server or any page starts, so code that reads the application through
        // AppHolder finds it.
        basecore.AppHolder.application = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        // Both backup folders are wiped, so a backup written by an earlier test cannot be found by
        // this one.
        BackupFixture.delete(new File(PathConfig.HUAWEI_BACKUP_DIR));
        BackupFixture.delete(new File(PathConfig.XIAOMI_BACKUP_DIR));
    }

    @After
    public void tearDown() {
        // controller is only set by open(), so a test that never opened the page has no lifecycle
        // to finish.
        if (controller != null) {
            // Runs the page through the rest of its lifecycle before the server it talks to stops.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Builds the page with the bundle its entry gives it. It then waits until configString has
     * loaded from the server, so every test starts with the page's texts filled in.
     */
    private BackUpNewV4Activity open() {
        controller = Robolectric.buildActivity(BackUpNewV4Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                BackUpNewV4Activity.class).putExtras(BackUpNewV4Activity.newBundleWithType("微信好友恢复", true, 2))).setup();
        BackUpNewV4Activity page = controller.get();
        Wait.until("the page's texts", () -> page.configString != null);
        return page;
    }

    @Test
    public void showsItsStepsAndTheServersTexts() {
        BackUpNewV4Activity page = open();
        assertEquals("微信好友恢复", page.navigationBarCenter.getText().toString());
        // No permissions are faked in this test, so the button's first step asks for the overlay
        // permission. The Huawei test grants that permission and sees the accessibility step
        // instead.
        assertEquals("去开启悬浮窗权限", page.backUpButton.getText().toString());
        assertEquals("开启教程(共1步)", page.stepNumsText.getText().toString());
        assertTrue(page.recoverDesText.getText().toString().startsWith("开启悬浮窗和无障碍模式\n\n自动备份手机中的微信数据"));
        assertEquals("误删好友", ((TextView) page.labelsView.getChildAt(0)).getText().toString());
        assertEquals("数据被覆盖后将无法恢复，请尽快操作", page.hitText.getText().toString());
    }

    @Test
    public void backsUpInThePhonesBackupAppAndOpensTheBackupsAccounts() throws Exception {
        BackupFixture.rom("HUAWEI");
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ComponentName backupApp = new ComponentName("com.huawei.KoBackup", "com.huawei.KoBackup.InitializeActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(backupApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(backupApp, launcher);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers stats for external storage with every block free and available, so any
        // free-space reading sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Lists AblService by component name among the enabled accessibility services, together
        // with the enabled flag above.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AblService.class.getName());
        // what the backup app leaves in its folder: WeChat's data as tar archives
        BackupFixture.write(new File(PathConfig.HUAWEI_BACKUP_DIR, "hw_20240101_120000/com.tencent.mm_appDataTar_decrypt/com.tencent.mm.tar"),
                BackupFixture.wechatTar(work.getRoot()));

        BackUpNewV4Activity page = open();
        // The overlay permission is granted, so the first unmet step the button shows is
        // accessibility.
        assertEquals("去开启无障碍模式", page.backUpButton.getText().toString());
        Screens.click(page.backUpLayout);
        // Clicking the layout shows a dialog; its tv_start button begins the automated backup.
        Wait.until("the accessibility dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        // Polls started intents until one is for the Huawei backup app, which the launcher filter
        // registered above lets the page find.
        Wait.until("the backup app", () -> {
            Intent next = Screens.nextStarted();
            return next != null && "com.huawei.KoBackup".equals(next.getComponent().getPackageName());
        });

        AblService service = Robolectric.setupService(AblService.class);
        List<String> tapped = new ArrayList<>();
        // This screen has the backup and WeChat labels but not the first step's labels. The
        // service must tap nothing here, because it acts only on the labels of its current step.
        screen(service, tapped, "备份", "微信");
        assertTrue("nothing is tapped before its step", tapped.isEmpty());
        // Each array is one backup-app screen, fed in order. On each two-label screen only the
        // second label is tapped, so the five screens give the five taps asserted below.
        for (String[] labels : new String[][]{{"设置", "备份数据"}, {"应用数据", "微信"}, {"备份"}, {"设置密码", "跳过"}, {"备份中", "完成"}}) {
            screen(service, tapped, labels);
        }
        assertEquals(List.of("备份数据", "微信", "备份", "跳过", "完成"), tapped);
        // After the last tap the service brings the backup page back, carrying its title in
        // key_title.
        Intent back = Screens.nextStarted();
        assertEquals(BackUpNewV4Activity.class.getName(), back.getComponent().getClassName());
        assertEquals("微信好友恢复", back.getStringExtra("key_title"));

        // The page then reads the tar in the backup folder and starts the account list with two
        // accounts, one per account folder in the fixture's data.
        Intent accounts = waitFor(WxUserListActivity.class);
        List<WxUserBean> users = (List<WxUserBean>) accounts.getSerializableExtra("key_for_data");
        assertEquals(2, users.size());
        // The database path lies inside the backup's extracted MicroMsg folder, which shows the
        // accounts were read from the backup.
        assertTrue(users.get(0).getDbPath().startsWith(PathConfig.HUAWEI_BACKUP_DIR + "hw_20240101_120000/MicroMsg/a1/"));
        // stepState ends at 3, the same value the no-backup test waits for once a backup has been
        // read.
        assertEquals(3, page.stepState);
    }

    /** One screen of the backup app: its labels, each tappable; what the service taps is recorded. */
    private static void screen(AblService service, List<String> tapped, String... labels) {
        // Each call builds a fresh window: a root node with one clickable child per label, each
        // child's click recorded through the shadow's action listener. A window-state-changed
        // event then makes the service inspect that window.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (String label : labels) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setText(label);
            node.setClickable(true);
            shadowOf(node).setOnPerformActionListener((action, arguments) -> tapped.add(label));
            shadowOf(root).addChild(node);
        }
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    /**
     * Polls started intents until one targets the given activity and returns that intent. The
     * array carries the match out of the lambda.
     */
    private static Intent waitFor(Class<?> screen) {
        Intent[] found = new Intent[1];
        Wait.until(screen.getSimpleName(), () -> {
            Intent next = Screens.nextStarted();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aXiaomiBackupOpensItsAccounts() throws Exception {
        BackupFixture.rom("Xiaomi");
        // The .bak wraps the same two-account tar, so the Xiaomi path must find the same two
        // accounts.
        BackupFixture.write(new File(PathConfig.XIAOMI_BACKUP_DIR, "20240101_120000/微信(com.tencent.mm).bak"),
                BackupFixture.bak(BackupFixture.wechatTar(work.getRoot())));
        open();
        // Posting the completion event starts the page's reading of the backup without running any
        // backup app.
        RxBus.getDefault().post(new BackUpCompleteEvent());
        List<WxUserBean> users = (List<WxUserBean>) waitFor(WxUserListActivity.class).getSerializableExtra("key_for_data");
        assertEquals(2, users.size());
    }

    @Test
    public void withNoBackupTheHistoryIsEmpty() {
        BackupFixture.rom("HUAWEI");
        // The folder exists but is empty, so the reading finds no backup.
        new File(PathConfig.HUAWEI_BACKUP_DIR).mkdirs();
        BackUpNewV4Activity page = open();
        RxBus.getDefault().post(new BackUpCompleteEvent());
        Wait.until("the backup's step", () -> page.stepState == 3);
        Screens.click(page.findViewById(R.id.tv_backup_list));
        Screens.toast("暂无历史记录");
        // With no history, only the toast appears and the list popup is never created.
        assertNull(page.backUpListPop);
    }

    @Test
    public void contactingAnEngineerOpensTheOrderPage() {
        BackUpNewV4Activity page = open();
        // The contact entry relies on the check config from the server, so the test waits for
        // recoverConfig before clicking.
        Wait.until("the check config", () -> page.recoverConfig != null);
        Screens.click(page.findViewById(R.id.ll_contact));
        Intent order = waitFor(PayWxOrderV2Activity.class);
        // The order page receives the page's recover type, the 2 passed in open().
        assertEquals(2, order.getIntExtra("key_for_recover_type", -1));
    }
}
