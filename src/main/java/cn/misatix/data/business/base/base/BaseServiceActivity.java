package cn.misatix.data.business.base.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bus.RxBus;
import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import presenter.MvpPresenter;

/**
 * A screen with a customer-service entry (rl_custom_service with its label tv_custom_service, when
 * the layout has one) whose status bar follows the tab shown (StatusBarIconEvent).
 */
public abstract class BaseServiceActivity<P extends MvpPresenter> extends BaseActivity<P> {

    public View rlCustomService;
    public TextView tvCustomService;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    protected void onViewCreated() {
        rlCustomService = findViewById(R.id.rl_custom_service);
        tvCustomService = findViewById(R.id.tv_custom_service);
        super.onViewCreated();
        subscriptions.add(RxBus.getDefault().toObservable(StatusBarIconEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> setStatusBarLight(event.isLight())));
        initCustomServiceView();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    /** The entry stays hidden unless a screen shows it. */
    public void initCustomServiceView() {
        if (rlCustomService != null) {
            rlCustomService.setVisibility(View.GONE);
        }
    }

    /** Shows the label only when it has text. */
    public void updateCustomServiceView() {
        if (tvCustomService != null) {
            tvCustomService.setVisibility(TextUtils.isEmpty(tvCustomService.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    /** Light status bar icons over a dark top, or dark ones. */
    public void setStatusBarLight(boolean isLight) {
        changStatusDark(!isLight);
    }
}
