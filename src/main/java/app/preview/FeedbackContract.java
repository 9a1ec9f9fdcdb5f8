/*
 * Declares the MVP contract for a preview screen: the presenter deletes, shares or exports images
 * and videos, deletes files and sends feedback, and the view is told of each result through its
 * callbacks.
 */
package app.preview;

import android.content.Context;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import presenter.MvpPresenter;

import view.MvpView;

public interface FeedbackContract {

    public interface View2 extends MvpView {
        void showDeleteSuccess();

        void showExportedPath(String path);

        void showExportProgress(Context context, int reachedCount);

        void refreshUserInfo();

        void showFeedbackDone();

    }


    public interface Presenter extends MvpPresenter<View2> {

        void deleteImage(ImageInfo path);

        void shareImage(ImageInfo path);

        void exportImage(ImageInfo path);

        void deleteFile(String path);

        void exportVideo(String path);

        void feedBackAdd(String type, String content);

    }


}
