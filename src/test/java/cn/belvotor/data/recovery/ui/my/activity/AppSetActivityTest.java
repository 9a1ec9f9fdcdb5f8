/*
 * Tests the settings screen AppSetActivity against a local AppServer. open builds the screen, and
 * answer taps a button in the newest dialog after checking that the dialog is showing. The tests
 * cover log-out updating a hosted MyFragment, withdrawing privacy consent, clearing the cache
 * folder, and the permission page and personalised-ad switch. They also cover account deletion,
 * after which a new WeChat sign-in gets a different user id.
 */
package cn.belvotor.data.recovery.ui.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.main.fragment.MyFragment;
import cn.misatix.app.general.module.mvp.permissionset.PermissionSettingActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;
import server.AppServer;
import testsupport.HostActivity;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppSetActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        Screens.begin();
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        Screens.closeAll();
        server.stop();
    }

    private static AppSetActivity open() {
        return Screens.open(AppSetActivity.class);
    }

    private static void answer(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails before tapping if the latest dialog is no longer showing, so a dismissed dialog is
        // never clicked.
        assertTrue(dialog.isShowing());
        Tap.on(dialog.findViewById(buttonId));
    }

    @Test
    public void logOutReturnsTheMyTabToSignedOut() {
        // A MyFragment hosted before signing in lets the test watch the tab follow both the
        // sign-in and the later sign-out.
        MyFragment my = MyFragment.newInstance();
        HostActivity.with(my);
        SignIn.withWeChat();
        Wait.until("the signed-in tab", () -> my.llContainerLogin.getVisibility() == View.VISIBLE);

        AppSetActivity settings = open();
        Tap.on(settings.btnLogout);
        // Confirming logs out and finishes settings; the hosted tab then switches back to its
        // signed-out views without being rebuilt.
        answer(R.id.tv_confirm);
        assertFalse(SimplifyUtil.checkLogin());
        assertTrue(settings.isFinishing());
        Wait.until("the signed-out tab", () -> my.tvLogout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, my.llContainerLogin.getVisibility());
    }

    @Test
    public void withdrawingConsentStoresItAndExits() {
        SPCommonUtil.set("is_agree_privacy", true);
        AppSetActivity settings = open();
        Tap.on(settings.findViewById(R.id.ll_recall));
        // Here the tv_cancel button is the one that withdraws: after it, is_agree_privacy is
        // stored false and the screen finishes.
        answer(R.id.tv_cancel);
        assertFalse(SPCommonUtil.get("is_agree_privacy", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearEmptiesTheAppsCache() throws Exception {
        AppSetActivity settings = open();
        // Creates a file in the app's cache directory; after the clean-finished toast, the file
        // must be gone.
        File cached = new File(settings.getCacheDir(), "thumb.jpg");
        assertTrue(cached.createNewFile());
        Tap.on(settings.findViewById(R.id.ll_item_clear));
        Wait.until("the clean", () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void permissionPageAndPersonalisedAdsSwitch() {
        // With personal_ad_status 3 stored, the personal-ad row is expected visible with its
        // switch on; clicking the switch stores personal_ad_on false.
        SPCommonUtil.set("personal_ad_status", 3);
        AppSetActivity settings = open();
        Tap.on(settings.findViewById(R.id.ll_item_permission));
        assertEquals(PermissionSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, settings.llItemPersinal.getVisibility());
        assertTrue(settings.swPersonal.isChecked());
        settings.swPersonal.performClick();
        assertFalse(SPCommonUtil.get("personal_ad_on", true));
        Tap.on(settings.llItemPersinal);
        assertEquals(PersonalAdSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountDeletionRemovesTheUserOnTheServer() {
        SignIn.withWeChat();
        // The id is recorded before deletion so it can be compared with the one from the next
        // sign-in.
        String userId = SimplifyUtil.getUserId();
        AppSetActivity settings = open();
        assertEquals(View.VISIBLE, settings.llItemUnsubscribe.getVisibility());
        Tap.on(settings.llItemUnsubscribe);
        assertEquals(DelUserActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // DelUserActivity is opened directly because Robolectric only records the started intent.
        DelUserActivity deletion = Screens.open(DelUserActivity.class);
        Tap.on(deletion.findViewById(R.id.tv_del_user));
        answer(R.id.tv_confirm);
        Wait.until("the deletion", deletion::isFinishing);
        assertFalse(SimplifyUtil.checkLogin());
        SignIn.withWeChat();
        // A fresh WeChat sign-in after deletion must yield a different user id, showing the server
        // no longer has the old account.
        assertNotEquals("the server forgot the account", userId, SimplifyUtil.getUserId());
    }
}
