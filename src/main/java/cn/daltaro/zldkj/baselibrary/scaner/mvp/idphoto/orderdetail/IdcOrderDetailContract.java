package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.orderdetail;

import cn.misatix.data.http.core.bean.idphoto.IdcBean;
import cn.misatix.data.http.core.bean.picture.IdcOrdeDetailBean;
import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;

import java.util.List;

import presenter.MvpPresenter;
import view.MvpView;

/**
 * Contract between the order-detail screen and its presenter.
 */
public interface IdcOrderDetailContract {
    interface View2 extends MvpView {
        void showOrderDetail(IdcOrdeDetailBean specsDetailBean);

        /**
         * Called once for every file written to the album.
         */
        void scanFile(String path);

        void navigateToFinal();

        /**
         * Receives beans whose path and x8 path point to local files.
         */
        void showPhotos(List<IdcBean> photoColor);
    }
    interface Presenter extends MvpPresenter<View2> {
        void loadOrderDetail(String orderId);

        void saveToAlbum(List<IdcBean> photos, String dirPath,
                         PhotoSizeBean photoSizeBean);
    }
}
