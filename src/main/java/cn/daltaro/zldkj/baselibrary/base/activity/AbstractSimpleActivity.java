/*
 * Base for single-layout screens. onCreate fixes the order in which a subclass is set up: layout,
 * view binding, the onViewCreated hook, then initToolbar and initEventAndData, so views are
 * already bound when either init method runs. It also gives subclasses shared helpers: starting
 * screens by class with optional extras, short toasts, the status-bar icon tone, a repeated-click
 * check and hiding the keyboard.
 */
package cn.daltaro.zldkj.baselibrary.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen made of one layout: it inflates getLayoutId(), binds its views, then runs
 * initToolbar() and initEventAndData().
 */
public abstract class AbstractSimpleActivity extends AppCompatActivity {

    /**
     * Window in milliseconds used by isFastRepeatClick.
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Set to this in onCreate before any hook runs, so subclasses and their listeners can use it
     * as the activity.
     */
    public AbstractSimpleActivity mActivity;
    private Unbinder unbinder;
    /**
     * Time of the previous isFastRepeatClick call; it starts at 0, so the first call is far
     * outside the window and reports false.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before binding, because ButterKnife looks the views up in the inflated layout.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        // Hook for work that needs bound views before the toolbar is set up; BaseActivity creates
        // and attaches its presenter here.
        onViewCreated();
        initToolbar();
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Releases the view references bound in onCreate.
            unbinder.unbind();
        }
    }

    /** Runs after the views are bound and before initToolbar(). */
    protected void onViewCreated() {
    }

    public abstract int getLayoutId();

    public abstract void initToolbar();

    public abstract void initEventAndData();

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * Extras are copied only when bundle is non-null; a null bundle starts the screen with no
     * extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Dark status bar icons (for a light background), or light ones. */
    public void changStatusDark(boolean dark) {
        View decorView = getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so other system UI
        // flags already set are kept.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** True for a click that comes within 500 ms of the one before. */
    public boolean isFastRepeatClick() {
        long now = System.currentTimeMillis();
        // Example: calls at 1000 and 1300 ms differ by 300, which is under 500, so the second is
        // fast. The time is recorded on every call, so taps every 400 ms keep reporting fast after
        // the first one.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is missing; the view's window token tells the
        // keyboard which window to close from.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
