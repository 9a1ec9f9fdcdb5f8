/*
 * Adds a presenter and one shared loading dialog to the simple activity. The presenter is created
 * by inject() and attached from the onViewCreated hook, so it is ready before initToolbar and
 * initEventAndData run. On destroy it is detached and any open dialog is closed before the base
 * class unbinds views. Every MvpView loading method maps onto one private showLoading with a
 * message and a cancelable flag, and every dismiss variant closes that same dialog.
 */
package cn.misatix.data.business.base.base;

import android.app.Activity;

import app.dialog.LoadingDialog;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * A screen with a presenter: inject() creates mPresenter, which is attached before initToolbar()
 * and detached when the screen is destroyed. It is the MvpView its presenter talks to.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AbstractSimpleActivity implements MvpView {

    /**
     * Null until inject() runs, and it may stay null if a subclass creates none; attach and detach
     * are both skipped in that case.
     */
    public P mPresenter;
    private LoadingDialog loadingDialog;
    private boolean clickExperienceVip;
    private long clickExperienceVipTime;

    @SuppressWarnings("unchecked")
    @Override
    protected void onViewCreated() {
        // inject() must set mPresenter before the attach step; H5PayConfirmActivity, for example,
        // creates one only while the field is still null.
        inject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    public abstract void inject();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Closes a dialog that is still showing so it does not outlive the screen; this is done
        // before super.onDestroy.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public Activity getViewContext() {
        return this;
    }

    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        showLoading(null, true);
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        showLoading(null, false);
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        showLoading(msg, false);
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // Example: progress 40 with msg "Saving" shows "Saving 40%" in the same dialog, which
        // cannot be cancelled.
        showLoading(msg + " " + progress + "%", false);
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        dismissLoadingDialog();
    }

    @Override
    public void dismissLoadingCustomDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void closeWheelProgressDialog() {
        dismissLoadingDialog();
    }

    private void showLoading(String msg, boolean cancelable) {
        // No dialog is shown for a screen that is finishing or destroyed, so no window is opened
        // for it.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Created on first use and then reused, so repeated calls change the message and
        // cancelability of one dialog instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        // show is called only when the dialog is hidden; a call while it is visible just updates
        // its text and cancelability.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Records that the user left to praise the app for a trial of VIP, and when. */
    public void setClickExperienceVip(boolean clickExperienceVip) {
        this.clickExperienceVip = clickExperienceVip;
    }

    public boolean isClickExperienceVip() {
        return clickExperienceVip;
    }

    public void setClickExperienceVipTime(long time) {
        this.clickExperienceVipTime = time;
    }
}
