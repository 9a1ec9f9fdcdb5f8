/*
 * Checks the cache cleaning screen. The test seeds each path in CachePaths.CACHE_PATHS with a
 * 3000-byte file in a TmpPic subfolder and a 500-byte file at the top, and sums the folder sizes.
 * It then opens the screen and expects every folder emptied, the label to show that sum, and the
 * back button to close the screen.
 */
package cn.belvotor.data.recovery.ui.clean.activity;

import static org.junit.Assert.assertEquals;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belvotor.data.recovery.R;
import j3.CachePaths;
import testsupport.Screens;
import testsupport.Wait;

/** The cache cleaning screen empties the cache folders and shows how much it freed. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanActivityTest {

    @Test
    public void emptiesTheCacheFoldersAndShowsTheSizeFreed() throws Exception {
        long size = 0;
        for (String path : CachePaths.CACHE_PATHS) {
            File folder = new File(path, "TmpPic");
            folder.mkdirs();
            Files.write(new File(folder, "a.jpg").toPath(), new byte[3000]);
            Files.write(new File(path, "b.tmp").toPath(), new byte[500]);
            // Size is measured per folder after writing, so it counts anything already there too;
            // folders with no prior content add 3000 + 500 = 3500 bytes each.
            size += FileUtils.getLength(path);
        }
        CacheCleanActivity screen = Screens.open(CacheCleanActivity.class);
        TextView cleaned = screen.findViewById(R.id.tv_clean_size);
        Wait.until("the size cleaned", () -> cleaned.getVisibility() == View.VISIBLE);
        // The label is the fixed prefix plus the platform's formatted size, so the screen must
        // report exactly the bytes that were present.
        assertEquals("已清理" + Formatter.formatFileSize(RuntimeEnvironment.getApplication(), size), cleaned.getText().toString());
        for (String path : CachePaths.CACHE_PATHS) {
            // list must return an empty array, not null, so each folder has to survive the
            // cleaning with no entries left.
            assertEquals(0, new File(path).list().length);
        }
        // The test waits for the back button to become visible before clicking it, because that
        // click is what finishes the screen.
        Wait.until("the back button", () -> screen.findViewById(R.id.tv_back).getVisibility() == View.VISIBLE);
        Screens.click(screen.findViewById(R.id.tv_back));
        Wait.until("the screen to close", screen::isFinishing);
    }
}
