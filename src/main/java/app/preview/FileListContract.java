/*
 * Declares the MVP contract for a file list screen. The presenter refreshes the list and deletes,
 * moves, selects or exports files. The view is told about loading, empty, error and permission
 * states, selection mode and counts, and the result of each file operation.
 */
package app.preview;

import android.content.Context;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import presenter.MvpPresenter;

import view.MvpView;

import java.util.List;

public interface FileListContract {

    /**
     * Operations take either FileSelectBean lists or plain path strings. selectFile identifies the
     * tapped row by its adapter position within the list passed in.
     */
    public interface Presenter extends MvpPresenter<View2> {
        /**
         * 获取需要展示的内容
         */
        void refresh();

        void deleteFiles(List<FileSelectBean> fileList);

        // 移动文件
        void moveFiles(List<String> toMoves, List<String> tos);

        void deletePaths(List<String> fileList);

        void selectFile(List<FileSelectBean> mList, int adapterPosition);

        //导出选中的文件
        void exportFiles(List<FileSelectBean> fileSelectBeanList, int pageType, String extraInfo);

    }

    /**
     * Several callbacks report results as the affected FileSelectBean list, so the view can update
     * only those rows.
     */
    public interface View2 extends MvpView {

        void showRecoveredImages(List<ImageInfo> list);

        void showSelectedFiles(List<FileSelectBean> list);

        void showProgressDialog();

        void showEmptyState();

        void hideProgress();

        void showErrorMessage(String msg);

        void showDeletedFiles(List<FileSelectBean> list);

        void showFileCount(int count);

        void showSelectMode();

        void showSelectedCount(int count);
        void showExportCount(int count);

        void showMessageWithCode(String msg, int code);

        /**
         * extraCode is forwarded with the context for the view to use when showing the dialog.
         */
        void showWatchAdDialog(Context context, int extraCode);

        void showFilesRemoved(List<FileSelectBean> deleteList);

        void showSelectionChanged(List<FileSelectBean> list, int count);

        void showRegisterReadWritePermissionsSuccess();

        void showNoPermission();

        void showFilesMoved(List<FileSelectBean> list);

        void showEmptyFolder();

        void hideEmptyState();

        void showFilesShared(List<FileSelectBean> list);

        void showFilesCopied(List<FileSelectBean> list);

        void showRecoverProgress(int i);

        void showListRefreshed();

        void dismissRefresh();
    }


}
