package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import server.AppServer;

/**
 * Photo scan fixtures: image files of several formats, sizes, dates and places (a WeChat and a QQ
 * folder, a file known only by its header, a cache file holding two JPEGs, a text file), storage
 * permission, a signed-in user (with VIP bought through the server replacement), and taps.
 */
public final class PhotoFixture {

    public static final long DAY = 24L * 60 * 60 * 1000;

    private PhotoFixture() {
    }

    /** The folder the scan is given; every file below it, by path from it. */
    public static File makeImages() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = new File(Environment.getExternalStorageDirectory(), "phone");
        write(new File(root, "DCIM/Camera/old.jpg"), padded("jpg", 5 * 1024), 60 * DAY);
        write(new File(root, "DCIM/Camera/new.png"), padded("png", 50 * 1024), DAY);
        write(new File(root, "Pictures/big.gif"), padded("gif", 300 * 1024), 10 * DAY);
        write(new File(root, "tencent/MicroMsg/WeiXin/wx.jpg"), padded("jpg", 20 * 1024), 2 * DAY);
        write(new File(root, "Tencent/QQ_Images/qq.png"), padded("png", 8 * 1024), 3 * DAY);
        write(new File(root, "Download/noname"), padded("jpg", 15 * 1024), 4 * DAY);
        byte[] cache = concat(new byte[300], image("jpg", 16), new byte[100], image("jpg", 40), new byte[50]);
        write(new File(root, "Android/data/com.example.app/cache/blob.dat"), cache, 5 * DAY);
        write(new File(root, "Documents/notes.txt"), "not an image".getBytes(), DAY);
        return root;
    }

    /** A real image of the format, side x side pixels of noise. */
    public static byte[] image(String format, int side) {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** A real image followed by zeros up to size bytes (decoders stop at the image's end). */
    private static byte[] padded(String format, int size) {
        byte[] image = image(format, 16);
        assertTrue(image.length <= size);
        return Arrays.copyOf(image, size);
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] all = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, at, p.length);
            at += p.length;
        }
        return all;
    }

    private static void write(File file, byte[] bytes, long age) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(System.currentTimeMillis() - age);
    }

    /** Signs a user in through the server replacement; with vip, buys VIP and has it paid there. */
    public static void signIn(AppServer server, boolean vip) {
        DataManager api = DataManager.getInstance();
        MakeOrderBean guestOrder = api.makeOrderOfVip("101", "2").blockingFirst().getData();
        BaseResponse<UserDetailBean> login = api.pcLogin("13800000000", guestOrder.getOrder_sn()).blockingFirst();
        SPUserUitl.set("token", login.getData().getToken());
        if (vip) {
            String sn = api.makeOrderOfVip("101", "2").blockingFirst().getData().getOrder_sn();
            server.getOrder(sn).addProperty("pay_status", 2);
        }
        SPUserUitl.setData(api.userDetail().blockingFirst().getData());
        assertEquals(vip, cn.misatix.data.http.core.utils.SimplifyUtil.checkIsGoh());
    }

    /** A user's tap: the screens drop a second tap within 500 ms of the last. */
    public static void tap(View view) {
        try {
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
