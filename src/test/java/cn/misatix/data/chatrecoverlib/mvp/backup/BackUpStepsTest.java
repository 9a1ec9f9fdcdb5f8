/*
 * Walks the manual path for a backup copied from a computer. Step 1's button starts step 2, step
 * 2's button starts ReadDbFileActivity, and that page's start button reads what is in
 * PathConfig.backupDir. The tests place a password-protected Huawei backup there, encrypted by
 * BackupFixture either with the app's password or with another one. They then check whether the
 * account list opens and whether a decrypted folder appears. Each page is built from the intent
 * the previous one started, so the chain also carries the extras each page passes on.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import config.PathConfig;
import testsupport.Screens;
import testsupport.Wait;

/**
 * The manual reading of a backup made on a computer: the two guide pages, then the reading of a
 * password-protected Huawei backup copied to the phone, with the app's password and with another.
 */
@RunWith(RobolectricTestRunner.class)
public class BackUpStepsTest {

    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    private File backup;

    @Before
    public void setUp() {
        // Set before any page is built, because the pages reach the application through AppHolder.
        basecore.AppHolder.application = RuntimeEnvironment.getApplication();
        // Deleting and then recreating the folder leaves it empty, so a test that writes nothing
        // finds no backup.
        BackupFixture.delete(new File(PathConfig.backupDir));
        new File(PathConfig.backupDir).mkdirs();
        backup = new File(PathConfig.backupDir, "hw_20240102_100000");
        // Reports the phone as a Huawei, the maker whose backup format the tests write.
        BackupFixture.rom("HUAWEI");
    }

    @After
    public void tearDown() {
        BackupFixture.delete(new File(PathConfig.backupDir));
    }

    /**
     * Asserts each started intent is for the expected next page, in the order step 1, step 2,
     * reading page. It then clicks start on the reading page and returns it with the reading under
     * way.
     */
    private ReadDbFileActivity readPage() {
        BackUpStep1Activity step1 = Robolectric.buildActivity(BackUpStep1Activity.class).setup().get();
        step1.findViewById(R.id.tv_step1).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(BackUpStep2Activity.class.getName(), next.getComponent().getClassName());
        BackUpStep2Activity step2 = Robolectric.buildActivity(BackUpStep2Activity.class, next).setup().get();
        step2.findViewById(R.id.tv_start).performClick();
        next = Screens.nextStarted();
        assertEquals(ReadDbFileActivity.class.getName(), next.getComponent().getClassName());
        ReadDbFileActivity read = Robolectric.buildActivity(ReadDbFileActivity.class, next).setup().get();
        read.findViewById(R.id.tv_start).performClick();
        return read;
    }

    @Test
    public void readsABackupMadeWithTheAppsPasswordIntoItsAccounts() throws Exception {
        // The fixture derives its key and check value from this password, so the page can decrypt
        // the backup only if it reads with the same password.
        BackupFixture.huaweiEncrypted(backup, BackupFixture.wechatTar(work.getRoot()), "BACKUP_PASSWORD_PLACEHOLDER");
        readPage();
        Intent[] accounts = new Intent[1];
        Wait.until("the accounts", () -> (accounts[0] = Screens.nextStarted()) != null);
        assertEquals(WxUserListActivity.class.getName(), accounts[0].getComponent().getClassName());
        List<WxUserBean> users = (List<WxUserBean>) accounts[0].getSerializableExtra("key_for_data");
        assertEquals(2, users.size());
        // The second account's database lies under decrypt_backup, which the reading extracts
        // beside the encrypted tar.
        assertTrue(users.get(1).getDbPath().endsWith("com.tencent.mm_appDataTar/decrypt_backup/MicroMsg/b2/EnMicroMsg.db"));
    }

    @Test
    public void aBackupMadeWithAnotherPasswordIsNotRead() throws Exception {
        BackupFixture.huaweiEncrypted(backup, BackupFixture.wechatTar(work.getRoot()), "Aa123456");
        ReadDbFileActivity read = readPage();
        // The loading dialog closing marks the end of the reading. Idling the main looper then
        // runs anything still posted before the test checks that no page started.
        Wait.until("the reading's end", () -> read.loadingDialog != null && !read.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertNull(Screens.nextStarted());
        // A wrong password leaves no extracted folder behind.
        assertFalse(new File(backup, "com.tencent.mm_appDataTar/decrypt_backup").exists());
    }

    @Test
    public void withNoBackupCopiedItSaysSo() {
        readPage();
        // The folder that setUp left empty makes the reading show this toast.
        Screens.toast("未检测到备份文件,请确认是否拷贝到指定目录");
    }
}
