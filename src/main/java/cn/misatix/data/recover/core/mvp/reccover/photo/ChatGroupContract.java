package cn.misatix.data.recover.core.mvp.reccover.photo;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import view.MvpView;

/**
 * The photo scan screens as their presenter (AppController) sees them.
 */
public interface ChatGroupContract {

    interface GroupListView extends MvpView {

        /** Storage may be read: the scan can start. */
        void showRegisterReadWritePermissionsSuccess();

        /** How many files the scan will look at, for its progress. */
        void setScanTotal(int total);

        void showFilterDialog();

        void dismissFilterDialog();

        /** The scan's images after the filters and the sort. */
        void onScanResult(List<ImageInfo> images);

        void onImageAdded(ImageInfo image);

        void onSelectedCountChanged(int num);

        /** The selected images for an action (1 recover/export, 2 delete, 3 share) may go ahead. */
        void onActionRequested(List<ImageInfo> images, int checkFlag);

        /** A user without VIP chose images past the free ones. */
        void onFreeLimitExceeded(int num);

        void onShowAdDialog(String msg, int type);

        void onRecoverSuccess(int num);

        void onImagesDeleted(List<ImageInfo> list);

        void onFeedbackThanks();

        /** The user's VIP may have changed. */
        void onMemberStatusChanged();

        void onSelectAllChanged(List<ImageInfo> images);

        void updateImageCount();

        AppCompatActivity getHostActivity();

        default void onAdReady() {
        }

        default boolean isLoginRequired() {
            return false;
        }

        default void showFilterGuide() {
        }
    }
}
