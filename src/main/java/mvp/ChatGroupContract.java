package mvp;

import presenter.MvpPresenter;
import view.MvpView;

/**
 * The settings screen and its presenter (AppSetPresenter).
 */
public interface ChatGroupContract {

    interface GroupListView extends MvpView {
        void finishPage();
    }

    interface GroupListPresenter extends MvpPresenter<GroupListView> {
        void clear();

        void logout();
    }
}
