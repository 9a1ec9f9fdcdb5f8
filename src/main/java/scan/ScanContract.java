package scan;

import presenter.MvpPresenter;

import view.MvpView;

/**
 * Pairs a presenter with a view that reports scan totals and successful storage-permission grants.
 */
public interface ScanContract {
    interface Presenter extends MvpPresenter<View2> {
    }

    interface View2 extends MvpView {
        //显示扫描完成的UI
        void onScanComplete(int size);
        void showRegisterReadWritePermissionsSuccess();
    }
}
