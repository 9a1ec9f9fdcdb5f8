/*
 * Fragment counterpart of BaseActivity. onViewCreated binds views, creates and attaches the
 * presenter, then calls initView, initEventAndData and loadData in that order; onDestroyView
 * detaches the presenter and unbinds. The fragment has no dialog of its own: each loading and
 * toast call is forwarded to the host activity when that activity is itself an MvpView, such as a
 * BaseActivity, and is dropped otherwise.
 */
package cn.misatix.data.business.base.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import presenter.MvpPresenter;
import view.MvpView;

/**
 * A tab or page with a presenter: inflates getLayoutId(), binds its views, runs inject(),
 * attaches mPresenter, then initView(), initEventAndData() and loadData(). Loading dialogs and
 * toasts go to the host activity.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends Fragment implements MvpView {

    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Holds the concrete subclass's simple name, not BaseFragment's, because getClass() is
     * resolved at runtime.
     */
    protected final String TAG = getClass().getSimpleName();
    public P mPresenter;
    private Unbinder unbinder;
    private long lastClickTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the inflated view rather than the activity, so only views in this fragment's
        // layout are found.
        unbinder = ButterKnife.bind(this, view);
        // inject runs after binding and before the attach; the three init steps come after the
        // attach, so they can already use mPresenter.
        inject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initEventAndData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Detached at view teardown rather than in onDestroy. A view recreated from the back stack
        // passes through onViewCreated again, and so gets a fresh inject and attach.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void inject();

    public void initView() {
    }

    public void initEventAndData() {
    }

    public void loadData() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** True for a click that comes within 500 ms of the one before. */
    public boolean isFastClick() {
        // Kept apart from the activity's isFastRepeatClick: each fragment has its own
        // lastClickTime, so a tap in the activity does not count against a tap here.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    private MvpView host() {
        Activity activity = getActivity();
        // Null when the fragment is detached or its host does not implement MvpView; the
        // forwarding methods then do nothing.
        return activity instanceof MvpView ? (MvpView) activity : null;
    }

    @Override
    public Activity getViewContext() {
        // Null once the fragment is no longer attached to an activity.
        return getActivity();
    }

    @Override
    public void showToast(String msg) {
        if (host() != null) {
            host().showToast(msg);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (host() != null) {
            host().showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (host() != null) {
            host().dismissLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (host() != null) {
            host().showLoadingDialogOfNoCancelable();
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        // Every dismiss variant maps to dismissLoadingDialog, in line with BaseActivity, where all
        // variants close the same dialog.
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        if (host() != null) {
            host().showLoadingCustomMsgDialog(msg);
        }
    }

    @Override
    public void dismissLoadingCustomDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        if (host() != null) {
            host().showWheelProgressDialog(progress, msg);
        }
    }

    @Override
    public void closeWheelProgressDialog() {
        dismissLoadingDialog();
    }
}
