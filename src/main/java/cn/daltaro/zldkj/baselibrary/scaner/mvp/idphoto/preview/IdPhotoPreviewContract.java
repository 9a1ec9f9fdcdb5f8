package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.preview;

import java.util.List;

import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import view.MvpView;

/**
 * Contract between the ID-photo preview screen and IdPhotoPreviewPresenter.
 */
public interface IdPhotoPreviewContract {

    interface View extends MvpView {

        /** Closes the screen when the finish event names it. */
        void closeIfTarget(String target);

        void onPhotoSaved(String path);

        /** The pictures with their downloaded files' paths. */
        void onPicturesSaved(List<IdcBean> pictures);
    }
}
