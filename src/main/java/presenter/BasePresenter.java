package presenter;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import cn.misatix.data.http.core.http.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import view.MvpView;

/**
 * Holds the attached view, the client of the app's server and the presenter's running
 * requests; detaching disposes them.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected final String TAG = getClass().getSimpleName();
    protected V mView;
    protected DataManager mDataManager = DataManager.getInstance();
    protected CompositeDisposable mCompositeDisposable;
    /** Asks for permissions through the view's activity, when it has one. */
    protected RxPermissions rxPermissions;

    @Override
    public void attachView(V view) {
        this.mView = view;
        if (view != null && view.getViewContext() instanceof FragmentActivity) {
            rxPermissions = new RxPermissions((FragmentActivity) view.getViewContext());
        }
    }

    @Override
    public void detachView() {
        this.mView = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}
