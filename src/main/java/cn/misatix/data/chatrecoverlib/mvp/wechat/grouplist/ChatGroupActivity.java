/*
 * Hosts a group-chat tab and an address-book tab for one WeChat user passed in the launch Bundle.
 * initToolbar reads that user, builds both fragments and shows the group tab first. Tab clicks
 * switch fragments by showing and hiding them, so each keeps its list and state. The tab bar is
 * public because AddressBookFragment hides it during search and batch edit.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

public class ChatGroupActivity extends BaseActivity implements View.OnClickListener {

    public static final String bundleKey = "key_for_data";
    public WxUserBean user;
    public ChatGroupFragment groupFragment;
    public AddressBookFragment addressBookFragment;
    public BaseFragment currentFragment;
    public LinearLayout tabContainer;

    /**
     * Pairs with getBundleData through bundleKey; the activity must be started with these extras,
     * since the read assumes they are present.
     */
    public static Bundle createBundle(WxUserBean user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(bundleKey, user);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group;
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void initToolbar() {
        // The user is read before the fragments are built so that their loads can take it from
        // this activity.
        getBundleData();
        initView();
        changStatusDark(true);
    }

    public final void getBundleData() {
        user = (WxUserBean) getIntent().getExtras().getSerializable(bundleKey);
    }

    public final void initView() {
        findViewById(R.id.ll_tab_msg).setOnClickListener(this);
        findViewById(R.id.ll_tab_address_book).setOnClickListener(this);
        tabContainer = findViewById(R.id.ll_container_tab);
        groupFragment = ChatGroupFragment.newInstance();
        addressBookFragment = AddressBookFragment.newInstance();
        switchFragment(groupFragment);
        selectTab((LinearLayout) findViewById(R.id.ll_tab_msg));
    }


    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ChatExportPresenter();
        }
    }

    /**
     * An already added fragment is only shown if hidden, hiding the current one; clicking the
     * visible tab again changes nothing. A new fragment is added to fl_container, and the current
     * one, if any, is hidden in the same transaction. currentFragment is updated in every case.
     */
    public final void switchFragment(BaseFragment fragment) {
        if (fragment.isAdded()) {
            if (fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            }
        } else {

            if (!getSupportFragmentManager().getFragments().contains(fragment)) {
                if (currentFragment == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).hide(currentFragment).commitAllowingStateLoss();
                }
            }

        }
        currentFragment = fragment;
    }

    public final void clearTabSelection() {
        // Clears only the direct children of the tab bar, which are the tab layouts themselves.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            view.setSelected(false);
        }
    }

    /**
     * Marks the tab and its direct children selected so the icon and label states follow the tab.
     */
    public final void selectTab(LinearLayout linearLayout) {
        linearLayout.setSelected(true);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            view.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped so that fragment transactions do not pile
        // up.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_tab_msg) {
            clearTabSelection();
            selectTab((LinearLayout) v);
            switchFragment(groupFragment);
        } else if (v.getId() == R.id.ll_tab_address_book) {
            clearTabSelection();
            selectTab((LinearLayout) v);
            switchFragment(addressBookFragment);
        }
    }
}
