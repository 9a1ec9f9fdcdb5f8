/*
 * Checks where each entry on the main screen's home fragment leads. Setup signs the user out,
 * grants storage permissions and stores a customer service config before MainActivity opens. tap()
 * clicks a view by id and returns the intent it started, failing when none was started; scan() and
 * opens() build on it to check the target class and extras. The repair entry is followed in three
 * states: signed out, signed in without VIP, and a VIP who picks a photo in the album.
 */
package cn.belvotor.data.recovery.ui.tool.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.picscanner.PicScanNewActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV4Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListV2Activity;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.ordercoder.activity.CoderListActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListOldActivity;
import dialog.RepairTipDialog;
import scan.MediaPickerHelper;
import server.AppServer;
import testsupport.PhotoFixture;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class HomeClearFragmentTest {

    private AppServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        Screens.begin();
        server = AppServer.start();
        SignIn.out();
        // Granted before the main screen opens, so the entries are exercised with storage access
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One shown entry for position 4 with its text; the ll_service entry is later checked to
        // open the service screen.
        SPCommonUtil.set("customer_service_config", "[{\"position\": 4, \"is_show\": 1, \"show_text\": \"联系客服\"}]");
        main = Screens.open(MainActivity.class);
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    private Intent tap(int id) {
        Tap.on(main.homeFragment.getView().findViewById(id));
        // getNextStartedActivity removes the intent from the queue, so each tap sees only the
        // activity it started itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return next;
    }

    private void scan(int id, String title, int fileType) {
        // Every scan entry opens the same list screen. Only the title and file-type extras tell
        // the entries apart, and the default of -1 makes a missing file type fail.
        Intent scan = tap(id);
        assertEquals(PhotoRecoverListOldActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(title, scan.getStringExtra("key_title"));
        assertEquals(fileType, scan.getIntExtra("key_file_type", -1));
    }

    private void opens(int id, Class<?> screen) {
        assertEquals(screen.getName(), tap(id).getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        scan(R.id.ll_pic_scan, "立即扫描", MediaPickerHelper.FILE_IMG);
        scan(R.id.ll_container_pic_wx, "微信照片", MediaPickerHelper.FILE_IMG);
        scan(R.id.ll_container_v_ablum, "相册视频", MediaPickerHelper.FILE_VIDEO);
        scan(R.id.ll_container_audio_rec, "录音机音频", MediaPickerHelper.FILE_AUDIO);
        scan(R.id.ll_container_file_qq, "QQ文档", MediaPickerHelper.FILE_DOC);

        // The backup screen is shared as well and told apart by KEY_FOR_RECOVER_TYPE: 2 for
        // friends, 3 for messages, and 14 with its own title for ll_container_qq_msg.
        Intent friends = tap(R.id.rl_wx_friend);
        assertEquals(BackUpNewV4Activity.class.getName(), friends.getComponent().getClassName());
        assertEquals(2, friends.getIntExtra(BackUpNewV4Activity.KEY_FOR_RECOVER_TYPE, 0));
        assertEquals(3, tap(R.id.rl_wx_msg).getIntExtra(BackUpNewV4Activity.KEY_FOR_RECOVER_TYPE, 0));
        Intent qq = tap(R.id.ll_container_qq_msg);
        assertEquals("QQ消息恢复", qq.getStringExtra(BackUpNewV4Activity.KEY_TITLE));
        assertEquals(14, qq.getIntExtra(BackUpNewV4Activity.KEY_FOR_RECOVER_TYPE, 0));

        opens(R.id.ll_container_amr_wx, AudioListV2Activity.class);
        opens(R.id.ll_container_wx_msg_del, PayWxOrderV2Activity.class);
        opens(R.id.ll_wx_mfty, FreeWxOrderV2Activity.class);
        opens(R.id.ll_ordercoder_pic, CoderListActivity.class);
        opens(R.id.ll_service, CustomerServiceActivity.class);
    }

    @Test
    public void theRepairEntriesAskForASignInThenForVip() {
        // Signed out, the repair entry shows the sign-in toast and starts the account screen.
        opens(R.id.ll_container_pic_repair_rx, AccountActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        SignIn.withWeChat();
        // Signed in without VIP, the same tap shows the member-only dialog instead. The wait is
        // there because the dialog is checked only once it has become the latest one.
        Tap.on(main.homeFragment.getView().findViewById(R.id.ll_container_pic_repair_rx));
        Wait.until("the VIP dialog", () -> ShadowDialog.getLatestDialog() instanceof RepairTipDialog);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertEquals("该功能为会员功能，开通会员后可无限次使用", ((TextView) vip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aVipsPortraitRepairPicksAPhotoAndOpensTheRepairScanWithIt() throws Exception {
        // The fixture signs in with VIP, and the written JPEG under DCIM gives the album a real
        // file to list.
        PhotoFixture.signIn(server, true);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/face.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), PhotoFixture.image("jpg", 64));
        Tap.on(main.homeFragment.getView().findViewById(R.id.ll_container_pic_repair_rx));
        Wait.until("the album", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        // The album's static result callback is called directly with one picked file, as the album
        // does on a pick. The file's path must then arrive as key_path_data with key_from 1.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));

        Intent repair = shadowOf(main).getNextStartedActivity();
        assertEquals(PicScanNewActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals(photo.getPath(), repair.getStringExtra("key_path_data"));
        assertEquals(1, repair.getIntExtra("key_from", 0));
    }
}
