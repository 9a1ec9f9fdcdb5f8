/*
 * A presenter holds its view between attachView and detachView.
 */
package presenter;

import view.MvpView;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
