package testsupport;

import androidx.fragment.app.Fragment;

import cn.misatix.data.business.base.base.BaseActivity;
import presenter.MvpPresenter;

/** A plain screen of the app's kind (a BaseActivity) that hosts a tab fragment, as the main screen would. */
public class HostActivity extends BaseActivity<MvpPresenter> {

    public static HostActivity with(Fragment fragment) {
        HostActivity host = Screens.open(HostActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void inject() {
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initEventAndData() {
    }
}
