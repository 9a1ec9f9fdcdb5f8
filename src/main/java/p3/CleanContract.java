package p3;

import view.MvpView;

/**
 * Contract between the cache cleaning screen and its presenter (s3.OrderContract).
 */
public interface CleanContract {

    interface View2 extends MvpView {

        /** The bytes cleaned; may be called off the main thread. */
        void showCleanSize(long size);

        void showEndAnimation();
    }
}
