/*
 * Makes a real order through IdPhotoResultActivity's presenter, then opens the order detail page
 * for that number and checks what it downloads and saves. Setup signs out, empties the camera
 * folder and registers StatFs figures for the root path. Native graphics mode gives real bitmap
 * sizes. Robolectric records a started service without running it, so the test takes the
 * started-service intent and runs FileDownloadService's main-process service itself. It then waits
 * for the loading view to go.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.orderdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import cn.daltaro.zldkj.baselibrary.scaner.R;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.photofinal.IdPhotoFinalActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.result.IdPhotoResultActivity;
import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import server.AppServer;
import storage.StorageConstants;
import testsupport.IdPhotos;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Wait;

/**
 * An ID-photo order's page: the order is made as the result screen's order path makes it (photos
 * uploaded to the server's store, an unpaid order), then its photos are downloaded and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdcOrderDetailActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        SignIn.out();
        FileUtils.deleteAllInDir(StorageConstants.CAMERA_DIR);
        // Registers 100000 blocks in total, free and available for "/", so a free-space query on
        // that path sees room.
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsTheOrdersPhotosAndSavesThemWithTheirPrintSheets() throws Exception {
        String blue = IdPhotos.photo("blue.jpg", 295, 413, Color.BLUE);
        String white = IdPhotos.photo("white.jpg", 295, 413, Color.WHITE);
        IdPhotoResultActivity maker = Screens.open(IdPhotoResultActivity.class, IdPhotos.resultBundle(blue, "blue", white, "white"));
        // saveIdcList is called only after the single price has loaded, and orderSn being set is
        // the sign that the order exists on the server.
        Wait.until("the price", () -> maker.singlePriceBean != null);
        maker.mPresenter.saveIdcList(maker.idcList);
        Wait.until("the order", () -> maker.orderSn != null);
        JsonObject order = server.getOrder(maker.orderSn);
        assertEquals("301", order.get("goods_id").getAsString());
        assertEquals("1", order.get("pay_type").getAsString());
        assertEquals("1", order.get("pay_ext").getAsString());

        Bundle bundle = new Bundle();
        bundle.putString(IdcOrderDetailActivity.KEY_ID, maker.orderSn);
        IdcOrderDetailActivity page = Screens.open(IdcOrderDetailActivity.class, bundle);
        Wait.until("the downloader's service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent downloader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1 to the service built from the captured
        // intent.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, downloader).create().startCommand(0, 1);
        Wait.until("the photos", () -> page.findViewById(R.id.tv_loading).getVisibility() == View.GONE);
        assertEquals("一寸", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未支付", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_color)).getAdapter().getItemCount());
        IdcBean first = page.idcBeans.get(0);
        // The first downloaded photo must match the blue source byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(blue)), Files.readAllBytes(Paths.get(first.getPath())));
        // The print sheet is 4 by 2 photos with a 29 px gap around and between them. Its width is
        // 4*295 + 5*29 = 1325 and its height is 2*413 + 3*29 = 913, the 1325x913 size found among
        // the saved files.
        assertArrayEquals(new int[]{4 * 295 + 5 * 29, 2 * 413 + 3 * 29}, IdPhotos.size(first.getX8path()));

        Screens.click(page.findViewById(R.id.tv_btn_all));
        Wait.until("the final page", page::isFinishing);
        assertEquals(IdPhotoFinalActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        List<String> sizes = new ArrayList<>();
        // listFiles order is not fixed, so the sizes are sorted before comparing. Each of the two
        // photos is saved once at its own size and once as a sheet.
        for (File saved : new File(StorageConstants.CAMERA_DIR).listFiles()) {
            int[] size = IdPhotos.size(saved.getPath());
            sizes.add(size[0] + "x" + size[1]);
        }
        sizes.sort(null);
        assertEquals(List.of("1325x913", "1325x913", "295x413", "295x413"), sizes);
    }

    @Test
    public void anOrderTheServerDoesNotHaveIsSaid() {
        Bundle bundle = new Bundle();
        // An order number the server has no order for ends in the not-found toast.
        bundle.putString(IdcOrderDetailActivity.KEY_ID, "SN0");
        Screens.open(IdcOrderDetailActivity.class, bundle);
        Screens.toast("订单不存在");
    }
}
