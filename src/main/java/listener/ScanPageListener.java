package listener;

import android.content.Context;

import java.util.List;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * What a photo result grid tells its screen: a tap on an image, a change of its selection, and
 * requests for the chosen images. The other callbacks are optional.
 */
public interface ScanPageListener {

    void onItemClick(ImageInfo image, int position);

    void onSelectionChanged(ImageInfo image, int position);

    void onPhotosAdded(List<ImageInfo> images);

    void onDeleteRequested(List<ImageInfo> images);

    void onShareRequested(List<ImageInfo> images);

    default void onFileSelected(FileSelectBean fileSelectBean, int position) {
    }

    default void onDataCleared() {
    }

    default void onDialogButtonClick(Context context, int buttonType) {
    }

    default boolean needRefreshList() {
        return false;
    }

    default void onStartLoading() {
    }

    default void onStopLoading() {
    }

    default void onAdFreeRequested(Context context, int exportNum) {
    }

    default void onRefresh() {
    }
}
