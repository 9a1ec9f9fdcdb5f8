/*
 * Implements MvpView for presenter tests: it counts loading-dialog calls and keeps toast texts, so
 * a test can check what a presenter asked its screen to show.
 */
package testsupport;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import view.MvpView;

/** A screen stand-in for presenter tests: records toasts and loading-dialog calls. */
public class RecordingView implements MvpView {

    /**
     * Toast texts in call order; a repeated text is kept each time.
     */
    public final List<String> toasts = new ArrayList<>();
    /**
     * Each of the four show methods adds one here, whatever the dialog kind, so equal shown and
     * dismissed counts mean each opened dialog was closed.
     */
    public int loadingShown;
    public int loadingDismissed;

    @Override
    public void showLoadingDialog() {
        loadingShown++;
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDismissed++;
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        loadingShown++;
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        loadingDismissed++;
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        loadingShown++;
    }

    @Override
    public void dismissLoadingCustomDialog() {
        loadingDismissed++;
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        loadingShown++;
    }

    @Override
    public void closeWheelProgressDialog() {
        loadingDismissed++;
    }

    @Override
    public void showToast(String msg) {
        toasts.add(msg);
    }

    @Override
    public Activity getViewContext() {
        return null;
    }
}
