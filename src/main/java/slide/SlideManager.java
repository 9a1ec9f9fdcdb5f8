package slide;

import cn.misatix.data.chatrecoverlib.view.SlideLayout;

/**
 * Keeps at most one row of a list open: a row that starts sliding closes the one open before.
 */
public class SlideManager {

    private SlideLayout openLayout;

    public void onSlideStart(SlideLayout slideView) {
        if (openLayout != null && openLayout != slideView) {
            openLayout.close();
        }
    }

    public void onStateChanged(SlideLayout slideView, boolean isOpen) {
        if (isOpen) {
            openLayout = slideView;
        } else if (openLayout == slideView) {
            openLayout = null;
        }
    }
}
