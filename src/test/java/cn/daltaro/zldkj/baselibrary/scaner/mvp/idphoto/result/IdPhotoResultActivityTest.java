/*
 * Opens the ID-photo result screen with an IdPhotos bundle for one photo and its colour, then
 * checks the cut, the save, an unreadable input and the price texts. Setup signs out, resets the
 * count of signed-out photo uses to 0 and empties the camera folder. Native graphics mode lets the
 * cut photo's real pixel size be read back.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.daltaro.zldkj.baselibrary.scaner.R;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.photofinal.IdPhotoFinalActivity;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import server.AppServer;
import storage.StorageConstants;
import testsupport.IdPhotos;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Wait;

/** The ID-photo result screen, started with a chosen photo and size: it cuts and saves the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoResultActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        SignIn.out();
        // Reset to 0 so the count of 1 after saving shows exactly one use was recorded.
        SPUserAccountNumUtil.set("unlogin_pic_dispose_num", 0);
        FileUtils.deleteAllInDir(StorageConstants.CAMERA_DIR);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savesThePhotoAndACopyCutToTheChosenSizeToTheAlbum() throws Exception {
        String photo = IdPhotos.photo("face.jpg", 600, 900, Color.BLUE);
        IdPhotoResultActivity screen = Screens.open(IdPhotoResultActivity.class, IdPhotos.resultBundle(photo, "blue"));
        assertEquals("一寸", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("295*413", ((TextView) screen.findViewById(R.id.tv_px)).getText().toString());
        Wait.until("the cut photo", () -> !screen.photoUrl.isEmpty());
        // The 600x900 source is cut to the one-inch size of 295 by 413 px shown in tv_px.
        assertArrayEquals(new int[]{295, 413}, IdPhotos.size(screen.photoUrl));

        Screens.click(screen.findViewById(R.id.tv_save));
        Wait.until("the final page", screen::isFinishing);
        assertEquals(IdPhotoFinalActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        List<String> sizes = new ArrayList<>();
        for (File saved : new File(StorageConstants.CAMERA_DIR).listFiles()) {
            int[] size = IdPhotos.size(saved.getPath());
            sizes.add(size[0] + "x" + size[1]);
        }
        sizes.sort(null);
        // Saving stores both the untouched 600x900 source and the 295x413 cut. The sizes are
        // sorted because listFiles order is not fixed.
        assertEquals(List.of("295x413", "600x900"), sizes);
        assertEquals(1, (int) SPUserAccountNumUtil.get("unlogin_pic_dispose_num", 0));
    }

    @Test
    public void aPhotoThatCannotBeReadIsNotSaved() throws Exception {
        File notAPhoto = new File(IdPhotos.photo("face.jpg", 10, 10, Color.BLUE));
        // Overwriting the image with text leaves a file that exists but cannot be decoded, so the
        // screen shows the save-failed toast and keeps photoUrl empty.
        Files.write(notAPhoto.toPath(), "text".getBytes());
        IdPhotoResultActivity screen = Screens.open(IdPhotoResultActivity.class, IdPhotos.resultBundle(notAPhoto.getPath(), "blue"));
        Screens.toast("保存失败");
        assertTrue(screen.photoUrl.isEmpty());
    }

    @Test
    public void showsTheAllPhotosPriceBesideTheSinglePhotosPrice() throws Exception {
        String photo = IdPhotos.photo("face.jpg", 600, 900, Color.BLUE);
        IdPhotoResultActivity screen = Screens.open(IdPhotoResultActivity.class, IdPhotos.resultBundle(photo, "blue"));
        // The prices arrive after opening, so the wait is on the all-photos price. The single
        // price and the add-on text are checked once that price is there.
        Wait.until("the all-photos price", () -> "19.90".equals(screen.oldDiscountPriceText.getText().toString()));
        assertEquals("9.90", screen.oldPriceText.getText().toString());
        assertEquals("+¥5", screen.discountPriceText.getText().toString());
    }
}
