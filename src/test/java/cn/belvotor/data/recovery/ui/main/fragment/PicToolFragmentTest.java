package cn.belvotor.data.recovery.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.check.CheckActivity;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import dialog.GuideDialog;
import server.AppServer;
import testsupport.Screens;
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
        assertEquals("手机图库恢复", check.getStringExtra("key_title"));
    }

    @Test
    public void repairAndColouringAreForSignedInVipsOnly() {
        assertEquals(AccountActivity.class.getName(), tap(R.id.ll_pic_repair).getComponent().getClassName());

        SignIn.withWeChat();
        for (int entry : new int[]{R.id.ll_pic_repair, R.id.ll_pic_addcolor}) {
            Tap.on(main.toolFragment.getView().findViewById(entry));
            Wait.until("the VIP guide", () -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        }
    }
}
