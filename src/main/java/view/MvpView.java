package view;

import android.app.Activity;

/**
 * What every presenter may ask of its screen: loading dialogs, toasts and the host activity.
 */
public interface MvpView {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoadingDialogOfNoCancelable();

    void dismissLoadingDialogOfNoCancelable();

    void showLoadingCustomMsgDialog(String msg);

    void dismissLoadingCustomDialog();

    void showWheelProgressDialog(int progress, String msg);

    void closeWheelProgressDialog();

    void showToast(String msg);

    Activity getViewContext();
}
