/*
 * Screen that lists the WeChat accounts passed to it in a Bundle and lets the user pick one.
 * initToolbar reads the list from the intent and wires the views. initEventAndData then asks
 * WxUserListPresenter to parse the list, and the presenter answers through showUsers. A tapped row
 * goes to the presenter's selectUser, which calls back openChatGroup to start ChatGroupActivity
 * for that account. All loading feedback goes through a single LoadingDialog that is created on
 * first use.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dialog.LoadingDialog;

import helper.CommonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WxUserListActivity extends BaseActivity<WxUserListPresenter> implements WxUserListContract.WxUserListViewContract, View.OnClickListener {

    /**
     * Extras key under which newArguments stores the user list and getBundleData reads it back.
     */
    public static final String KEY_DATA = "key_for_data";

    public TextView titleView, hintText;

    public RecyclerView recyclerView;

    public WxUserAdapter adapter;

    public LinearLayout emptyContainer;

    /**
     * Starts empty and is replaced by the intent's list in getBundleData; initEventAndData parses
     * whatever this field holds when it runs.
     */
    public List<WxUserBean> users = new ArrayList<>();

    public LoadingDialog loadingDialog;

    /**
     * Reads the tapped user from the adapter's current data by position, so it follows the list
     * last passed to showUsers.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WxUserBean user = (WxUserBean) adapter.getData().get(position);
        mPresenter.selectUser(user);
    }

    /**
     * The cast needs a list type that is Serializable, such as ArrayList; any other type throws
     * ClassCastException here.
     */
    public static Bundle newArguments(List<WxUserBean> userList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, (Serializable) userList);
        return bundle;
    }

    @Override
    public void inject() {
        // A presenter is created only when none is set yet, so an existing one is kept.
        if (mPresenter == null) {
            mPresenter = new WxUserListPresenter();
        }
    }

    @Override
    public void showUsers(List<WxUserBean> wxUsers) {
        // A non-empty list shows the hint and the list. An empty one shows the empty container
        // instead, along with a toast asking the user to check the backup password.
        if (wxUsers.size() > 0) {
            hintText.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            showToast("请确认备份密码是否输入正确，为\"Aa123456\"");
        }
        // The adapter receives this list in both cases, so an empty result also clears any rows
        // shown before.
        adapter.setNewInstance(wxUsers);
    }

    @Override
    public void openChatGroup(WxUserBean model) {
        startActivity(ChatGroupActivity.class, ChatGroupActivity.createBundle(model));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_user_list;
    }

    @Override
    public void initEventAndData() {
        mPresenter.parseUsers(users);
    }

    public final void getBundleData() {
        // Expects the intent to carry extras holding KEY_DATA; without extras, getExtras returns
        // null and the next line throws. The cast to the list type is unchecked.
        Bundle bundle = getIntent().getExtras();
        users = (List<WxUserBean>) bundle.getSerializable(KEY_DATA);
    }

    @Override
    public void initToolbar() {
        getBundleData();
        initView();
        titleView.setText("微信账号");
        changStatusDark(true);
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        hintText = findViewById(R.id.tv_hit);
        recyclerView = findViewById(R.id.rv_wx_user);
        emptyContainer = findViewById(R.id.ll_container_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WxUserAdapter();
        recyclerView.setAdapter(adapter);
        // CommonHelper is given the application context rather than this activity.
        CommonHelper.init(getApplicationContext());
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastRepeatClick flags as rapid repeats are ignored.
        if (isFastRepeatClick()) return;
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        }
    }

    public final void showProgress(String msg) {
        // One dialog is created on first use and reused afterwards, with its message replaced on
        // each call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading being called before any showLoading has created the
        // dialog.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }


}
