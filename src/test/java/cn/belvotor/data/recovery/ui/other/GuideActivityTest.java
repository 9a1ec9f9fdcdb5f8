/*
 * Opens the guide screen for each type from 1 to 9 through createArguments and checks its text,
 * its picture or video, and its close button. TEXTS and PICTURES are indexed by type, and slot 0
 * is unused.
 */
package cn.belvotor.data.recovery.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belvotor.data.recovery.R;
import testsupport.Screens;

/** Each guide article shows its picture and text; the bill guide plays its video. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * A 0 entry marks a type whose picture is not checked: slot 0 is never used, and type 6 plays
     * a video instead.
     */
    private static final int[] PICTURES = {0, R.mipmap.ic_guide1, R.mipmap.ic_guide2, R.mipmap.ic_guide3, R.mipmap.ic_guide4,
            R.mipmap.ic_guide5, 0, R.mipmap.ic_guide7, R.mipmap.ic_guide8, R.mipmap.ic_guide_9};
    private static final int[] TEXTS = {0, R.string.guide_content_1, R.string.guide_content_2, R.string.guide_content_3,
            R.string.guide_content_4, R.string.guide_content_5, R.string.guide_content_6, R.string.guide_content_7};

    @Test
    public void eachGuideShowsItsPictureAndText() {
        for (int type = 1; type <= 9; type++) {
            GuideActivity guide = Screens.open(GuideActivity.class, GuideActivity.createArguments(type));
            // TEXTS has 8 entries, so types 1 to 7 expect their guide_content string, while types
            // 8 and 9 expect empty text.
            String text = type < TEXTS.length ? guide.getString(TEXTS[type]) : "";
            assertEquals("guide " + type, text, guide.tvGuideContent.getText().toString());
            if (type == 6) {
                assertEquals(View.VISIBLE, guide.videoview.getVisibility());
                String video = guide.getCacheDir() + "/wx_order_list_recover.mp4";
                assertEquals(video, shadowOf(guide.videoview).getVideoPath());
                // The video must exist in the cache dir with content, not only be named as the
                // view's path, and it must be playing.
                assertTrue(new File(video).length() > 0);
                assertTrue(guide.videoview.isPlaying());
            } else {
                assertEquals("guide " + type, PICTURES[type], shadowOf(guide.ivGuide.getDrawable()).getCreatedFromResId());
            }
            // The close button is VISIBLE only for types 6 to 9; for types 1 to 5 it is GONE.
            assertEquals(type > 5 ? View.VISIBLE : View.GONE, guide.tvNavigationBarLeftClose.getVisibility());
        }
    }
}
