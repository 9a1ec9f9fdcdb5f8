/*
 * Drives the image detail screen end to end under Robolectric, against a local AppServer. setUp
 * starts the server, builds the photo fixture folder and empties the export folder. tappedImage
 * runs a real scan in CheckActivity, taps the first plain image in the grid and returns the intent
 * that tap starts, so each test builds CheckDetailActivity with the same ImageInfo the grid held.
 * One test signs in, exports, rates 3 and sends feedback; the other stays signed out and expects a
 * sign-in redirect and no written file.
 */
package cn.belvotor.data.recovery.ui.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.PhotoFixture.tap;

import android.content.Intent;
import android.widget.EditText;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import j3.StoragePaths;
import server.AppServer;
import testsupport.PhotoFixture;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CheckDetailActivityTest {

    private AppServer server;
    private File root;

    @Before
    public void setUp() throws Exception {
        // The server is started before any screen is built because sign-in, export and feedback
        // calls go to it; tearDown stops it so the next test can start a fresh one.
        server = AppServer.start();
        root = PhotoFixture.makeImages();
        basecore.AppHolder.application = RuntimeEnvironment.getApplication();
        // Empties the export folder so each test's count of exported files starts at zero;
        // listFiles returns null when the folder does not exist, which the loop treats as nothing
        // to delete.
        File[] files = new File(StoragePaths.rootPath).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The scan's first file image tapped in the grid (free, with freeNum 2): the intent it starts. */
    private Intent tappedImage(ImageInfo[] tapped) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                .putExtras(CheckActivity.createBundle(new ArrayList<>(Collections.singletonList(root.getAbsolutePath())),
                        "手机图库恢复", 1, true, false, 0, 2, 2));
        CheckActivity list = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        // The grid is read only after the scan has ended and holds all 8 fixture entries, so the
        // positions indexed below no longer shift.
        Wait.until("the scan's end", () -> list.scanFinished && list.photoAdapter.getData().size() == 8);
        int position = 0;
        // Skips entries whose type is not IMAGE; the loop relies on at least one IMAGE entry,
        // otherwise get runs past the end of the list.
        while (list.photoAdapter.getData().get(position).getImageType() != ImageType.IMAGE) {
            position++;
        }
        // The image must sit at position 0 or 1, inside the 2 free items, so the detail screen
        // treats it as free.
        assertTrue(position < 2);
        // The tapped ImageInfo goes back through the one-element array because the method's return
        // value is already the intent.
        tapped[0] = list.photoAdapter.getData().get(position);
        tap(list.recyclerView.findViewHolderForAdapterPosition(position).itemView);
        // Robolectric records started activities instead of launching them, so the test reads the
        // intent and builds the detail screen itself.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aSignedInUserExportsAFreeImageAndARatingBelowFiveSendsFeedback() throws Exception {
        PhotoFixture.signIn(server, false);
        ImageInfo[] tapped = new ImageInfo[1];
        CheckDetailActivity detail = Robolectric.buildActivity(CheckDetailActivity.class, tappedImage(tapped)).setup().get();
        assertEquals(tapped[0].getImgPath(), detail.imageInfo.getImgPath());
        tap(detail.findViewById(R.id.ll_recover));
        // Tapping recover opens a confirm dialog, and only its confirm button starts the export.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The export folder is read only after the rating dialog shows, so the file is expected to
        // be complete by then.
        Wait.until("the rating dialog", () -> ShadowDialog.getLatestDialog() instanceof dialog.RatingDialog);
        File[] exported = new File(StoragePaths.rootPath).listFiles();
        assertEquals(1, exported.length);
        // The exported copy must match the source image byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(tapped[0].getImgPath()).toPath()), Files.readAllBytes(exported[0].toPath()));

        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(3);
        // With a rating of 3, below five, confirming leads to the feedback form whose content and
        // contact fields are filled next.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("有几张恢复不出来");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_contact)).setText("13800000000");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Feedback is posted asynchronously, so the test polls until the server has recorded
        // exactly one entry.
        Wait.until("the feedback at the server", () -> server.getFeedback().size() == 1);
        assertEquals("有几张恢复不出来", server.getFeedback().get(0).get("content").getAsString());
    }

    @Test
    public void exportingWithoutSignInOpensTheSignInPageAndWritesNothing() {
        ImageInfo[] tapped = new ImageInfo[1];
        CheckDetailActivity detail = Robolectric.buildActivity(CheckDetailActivity.class, tappedImage(tapped)).setup().get();
        // Signed out, the button still shows the export label, so the difference appears only when
        // it is tapped.
        assertEquals("立即导出", ((TextView) detail.findViewById(R.id.tv_recover)).getText().toString());
        tap(detail.findViewById(R.id.ll_recover));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Instead of exporting, the tap starts the app's login deep link; the folder checked next
        // may be missing or empty, and both count as nothing written.
        assertEquals("datarecovery://login", next.getDataString());
        String[] exported = new File(StoragePaths.rootPath).list();
        assertTrue(exported == null || exported.length == 0);
    }
}
