/*
 * Tests the welcome screen's start from a launcher MAIN intent: the privacy dialog's agree,
 * disagree and detail paths, a second start after consent, and the home service entry after a
 * start. Each launch keeps its ActivityController in a field so stop() can close it before closing
 * the other screens and stopping the local AppServer. mainStarted waits for the welcome screen to
 * finish, then reads the intent it started, which must name MainActivity. Consent is read back
 * from SPCommonUtil under is_agree_privacy.
 */
package cn.belvotor.data.recovery.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cache.FreeUseCache;
import cache.ScanPathCache;
import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import config.AppConfig;
import config.ConfigUtil;
import dialog.MemberDialog;
import dialog.PrivacyDialog;
import server.AppServer;
import testsupport.Screens;
import testsupport.Tap;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class WelActivityTest {

    private AppServer server;
    /**
     * Stays null in tests that never call launch(), which is why stop() checks it before closing.
     */
    private ActivityController<WelActivity> controller;

    @Before
    public void start() throws Exception {
        Screens.begin();
        server = AppServer.start();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.close();
        }
        Screens.closeAll();
        server.stop();
    }

    /** The start as Android makes it: the launcher's MAIN intent. */
    private WelActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelActivity.class.getName());
        // setup() runs create, start and resume, so a dialog shown during start-up is already
        // showing when launch returns.
        controller = Robolectric.buildActivity(WelActivity.class, main).setup();
        return controller.get();
    }

    private static Dialog shown() {
        // getLatestDialog gives only the most recent dialog, so the assert fails if none was shown
        // or the latest one was dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static Intent mainStarted(WelActivity wel) {
        // Waiting for isFinishing first means the started intent is read only after the welcome
        // screen has handed over.
        Wait.until("the main screen", () -> wel.isFinishing());
        Intent next = shadowOf(wel).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void agreeingLoadsAndStoresTheStartUpConfigThenOpensTheHomeTab() {
        WelActivity wel = launch();
        Dialog privacy = shown();
        assertTrue(privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.tv_agree).performClick();

        Intent next = mainStarted(wel);
        // Agreeing stores the start-up config, read back here through several values. These are
        // the privacy and subscribe-order flags, launch tab "1", config flag 4 and a free-use
        // count of 3 for img/scan_all. They also include the album path under DCIM and a cleared
        // first-install flag.
        assertTrue(SPCommonUtil.get("is_agree_privacy", false));
        assertTrue(SPCommonUtil.get("is_have_subscribe_order", false));
        assertEquals("1", SimplifyUtil.getLaunchShowTab());
        assertTrue(ConfigUtil.isEnabled(4));
        assertEquals(3, FreeUseCache.of("img", "scan_all"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM").getPath(), ScanPathCache.getPaths("album").get(0));
        assertFalse(SimplifyUtil.isFirstInstallApp());

        // The main screen is opened with the intent the welcome screen started, and its home tab
        // must end selected with the home fragment visible.
        MainActivity main = Screens.open(MainActivity.class, next);
        assertTrue(main.llTabHome.isSelected());
        assertTrue(main.homeFragment.isVisible());
    }

    @Test
    public void disagreeingAsksAgainAndExitOnlyLeaves() {
        WelActivity wel = launch();
        shown().findViewById(R.id.tv_disagree).performClick();
        Dialog exit = shown();
        assertTrue(exit instanceof MemberDialog);
        // Reading with a default of true and getting false shows that refusal stores consent as
        // false rather than leaving the key unset.
        assertFalse(SPCommonUtil.get("is_agree_privacy", true));
        assertEquals("再次查看", ((TextView) exit.findViewById(R.id.tv_confirm)).getText().toString());
        // On the first refusal, the confirm button reopens the privacy dialog and keeps the screen
        // alive. On the second refusal, the cancel button finishes it and starts no next activity.
        exit.findViewById(R.id.tv_confirm).performClick();
        assertTrue(shown() instanceof PrivacyDialog);
        assertFalse(wel.isFinishing());

        shown().findViewById(R.id.tv_disagree).performClick();
        assertEquals("退出应用", ((TextView) shown().findViewById(R.id.tv_cancel)).getText().toString());
        shown().findViewById(R.id.tv_cancel).performClick();
        assertTrue(wel.isFinishing());
        assertEquals(null, shadowOf(wel).getNextStartedActivity());
    }

    @Test
    public void detailsOpenTheLookOnlyHomeWhoseConsentStartsTheApp() {
        WelActivity wel = launch();
        shown().findViewById(R.id.tv_detail).performClick();
        Intent look = shadowOf(wel).getNextStartedActivity();
        assertEquals(OnlyLookActivity.class.getName(), look.getComponent().getClassName());

        // The look-only screen is opened from the started intent, and its own privacy dialog's
        // agree button is what finishes the welcome screen.
        OnlyLookActivity page = Screens.open(OnlyLookActivity.class, look);
        // contentView is filled only after opening, so the wait comes before the scan entry is
        // checked.
        Wait.until("the look-only home", () -> page.contentView != null);
        assertTrue(page.contentView.findViewById(R.id.ll_pic_scan).isShown());
        page.showPrivacyDialog();
        shown().findViewById(R.id.tv_agree).performClick();

        mainStarted(wel);
        assertTrue(SPCommonUtil.get("is_agree_privacy", false));
    }

    @Test
    public void aSecondStartGoesStraightToTheMainScreen() {
        // With consent stored before launch, no dialog may be showing, and the welcome screen goes
        // straight on to the main screen.
        SPCommonUtil.set("is_agree_privacy", true);
        WelActivity wel = launch();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        mainStarted(wel);
    }

    @Test
    public void afterAStartTheHomeTabsServiceEntryOpensTheServersServiceAddress() {
        MainActivity main = Screens.startApp();
        // The URL checked on the web page below is this address, so the wait makes sure start-up
        // has filled it before the tap.
        Wait.until("the service address", () -> !AppConfig.getServiceUrl().isEmpty());
        Tap.on(main.homeFragment.getView().findViewById(R.id.ll_service));
        CustomerServiceActivity service = Screens.open(CustomerServiceActivity.class, Screens.nextStarted());
        assertEquals("联系客服", ((TextView) service.findViewById(R.id.tv_service_text)).getText().toString());
        Tap.on(service.findViewById(R.id.tv_contact_service));
        Intent page = Screens.nextStarted();
        assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://kefu.example/chat", page.getStringExtra(CommonWebviewActivity.KEY_URL));
    }
}
