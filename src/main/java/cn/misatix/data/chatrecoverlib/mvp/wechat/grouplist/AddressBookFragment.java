/*
 * Shows the contact list of the WeChat user held by the hosting ChatGroupActivity, lets the user
 * filter it by text, and exports contacts picked in a batch-selection mode. loadData asks the
 * presenter for contacts, which come back through showContactList and are kept in contacts as the
 * unfiltered source that every filter pass starts from. updateEditMode, selectAll and
 * updateSelectedCount keep the edit flag, the select-all flag, the adapter's select mode and the
 * bars in step. exportContacts checks login and account status before opening the format dialog,
 * and onExportSuccess resets the selection state. initView must run first, since it casts the host
 * activity and looks up every view the other methods use.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

import app.dialog.FileNameDialog;
import app.dialog.FormatDialog;
import app.dialog.LoginPcDialog;
import app.dialog.PcVipDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomListActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

import dialog.GuideDialog;

import util.FileTypeUtils;
import util.ToastUtil;

public class AddressBookFragment extends BaseFragment<ChatExportPresenter> implements ChatGroupContract.GroupListView, View.OnClickListener {

    public static AddressBookFragment newInstance() {
        AddressBookFragment fragment = new AddressBookFragment();
        return fragment;
    }

    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public LinearLayout chatRoomContainer;
    public ContactAdapter adapter;
    /**
     * Full list last delivered by the presenter; filtering reads it but hands the adapter either
     * this list or a new filtered copy.
     */
    public List<ContactBean> contacts = new ArrayList<>();
    public TextView centerNavText;
    public GuideDialog guideDialog;
    public PcVipDialog upgradeDialog;
    public LoginPcDialog loginDialog;
    public FormatDialog exportFormatDialog;
    public FileNameDialog storageTipDialog;
    public TextView exportContactText;
    /**
     * Host activity, cast in initView; it supplies the user for loading and export and the tab bar
     * that search and edit mode hide.
     */
    public ChatGroupActivity groupActivity;
    public View rootView;
    public LinearLayout exportContactContainer;
    public TextView rightNavText;
    /**
     * True while the batch edit bar is shown; updateEditMode turns it into view visibility and the
     * adapter's select mode.
     */
    public boolean editMode;
    public LinearLayout topContainer;
    public LinearLayout editBar;
    public XEditText searchEditText;
    public LinearLayout mainLayout;
    public TextView editLeftText;
    public TextView editCenterText;
    public TextView editRightText;
    /**
     * Last value passed to selectAll; the edit bar's right button flips it and its label follows
     * it.
     */
    public boolean allSelected = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void loadData() {
        // Depends on groupActivity having been set in initView; the contacts arrive later through
        // showContactList.
        mPresenter.loadContactList(getActivity(), groupActivity.user);
    }

    @Override
    public void onExportSuccess(String outputPath) {
        showToast("导出成功");
        allSelected = false;
        rightNavText.setText("批量");
        editMode = false;
        updateEditMode();
        selectAll(allSelected);
        editRightText.setText("全选");
        updateSelectedCount();
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(outputPath));
    }

    @Override
    public void showSearchResult(List<ChatGroupBean> groups) {

    }

    @Override
    public void showGroupList(List<ChatGroupBean> groups) {

    }

    @Override
    public void initView() {
        // The cast below throws ClassCastException if this fragment is hosted by any activity
        // other than ChatGroupActivity.
        rootView = getView();
        groupActivity = (ChatGroupActivity) getActivity();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyContainer = rootView.findViewById(R.id.ll_container_empty);
        chatRoomContainer = rootView.findViewById(R.id.ll_chatroom);
        exportContactText = rootView.findViewById(R.id.tv_export_contact);
        exportContactText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_export_contact).setOnClickListener(this);
        centerNavText = rootView.findViewById(R.id.tv_navigation_bar_center);
        centerNavText.setText("通讯录");
        rightNavText = rootView.findViewById(R.id.tv_navigation_bar_right);
        rightNavText.setText("批量");
        rightNavText.setVisibility(View.VISIBLE);
        rightNavText.setOnClickListener(this);
        rootView.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ContactAdapter();
        // Any checkbox change recounts the selection from the adapter; the count passed in is not
        // used.
        adapter.setSelectionListener((cnt) -> onSelectionChange(cnt));
        recyclerView.setAdapter(adapter);
        // The header row holds the chat room entry, and its click goes to onClick, which opens the
        // chat room list for the same user.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header, null, false);
        headerView.findViewById(R.id.ll_chatroom).setOnClickListener(this);
        adapter.addHeaderView(headerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> onContactItemClick(adapter1, view, position));
        adapter.setFooterView(FileTypeUtils.createFooterView(getActivity()));
        searchEditText = rootView.findViewById(R.id.et_search);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEditText.setOnClearListener(() -> onSearchCleared());
        // Clearing the text restores the full list, hides the keyboard and brings back the tabs.
        // Typing only hides the tabs, and the list is filtered later when the keyboard's search
        // action fires.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    filterContacts("");
                    groupActivity.hideSoftInput(AddressBookFragment.this.searchEditText);
                    groupActivity.tabContainer.setVisibility(View.VISIBLE);
                } else {
                    groupActivity.tabContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        topContainer = rootView.findViewById(R.id.ll_top);
        editBar = rootView.findViewById(R.id.ll_edit_bar);
        exportContactContainer = rootView.findViewById(R.id.ll_export_contact);
        mainLayout = rootView.findViewById(R.id.ll_main);
        editLeftText = rootView.findViewById(R.id.tv_edit_left);
        editCenterText = rootView.findViewById(R.id.tv_edit_center);
        editRightText = rootView.findViewById(R.id.tv_edit_right);
        editLeftText.setOnClickListener(this);
        editRightText.setOnClickListener(this);
    }

    private void onContactItemClick(BaseQuickAdapter adapter1, View view, int position) {
        startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.buildArguments((ContactBean) adapter1.getItem(position)));
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterContacts(searchEditText.getTrimmedString());
            groupActivity.hideSoftInput(this.searchEditText);
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
    }

    private void onSearchCleared() {
        filterContacts("");
    }

    @Override
    public void showContactList(List<ContactBean> contacts) {
        this.contacts = contacts;
        if (contacts.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setNewInstance(contacts);
    }

    /**
     * An empty filter shows the full list again. Otherwise it does a case-sensitive substring
     * match on nickname or remark, so "an" matches the nickname "Dan" but not "AN". Either way the
     * empty placeholder shows when the resulting list has no rows.
     */
    public final void filterContacts(String filter) {
        new StringBuilder().append("data.size():").append(contacts.size());
        if (TextUtils.isEmpty(filter)) {
            adapter.setNewInstance(contacts);
            if (contacts.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            List<ContactBean> filterList = new ArrayList<>();
            for (ContactBean contactBean : contacts) {
                if (contactBean.getNickname().contains(filter) || contactBean.getConRemark().contains(filter)) {
                    filterList.add(contactBean);
                }
            }
            adapter.setNewInstance(filterList);
            if (filterList.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void onSelectionChange(int cnt) {
        updateSelectedCount();
    }

    public final void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginPcDialog(getActivity());
        }
        loginDialog.show();
    }

    /**
     * The dialog is created once and reused, but its listener is set again on each call so the
     * chosen format exports the current selection. The format is passed as "txt", "doc" or "html".
     */
    public final void showExportFormatDialog(List<ContactBean> contactBeans) {
        if (exportFormatDialog == null) {
            exportFormatDialog = new FormatDialog(getActivity());
        }
        exportFormatDialog.setOnFormatClickListener(new FormatDialog.OnFormatClickListener() {

            @Override
            public void onTxtClick() {
                mPresenter.exportFriends(AddressBookFragment.this.groupActivity.user, contactBeans, "txt");
            }

            @Override
            public void onDocClick() {
                mPresenter.exportFriends(AddressBookFragment.this.groupActivity.user, contactBeans, "doc");
            }

            @Override
            public void onHtmlClick() {
                mPresenter.exportFriends(AddressBookFragment.this.groupActivity.user, contactBeans, "html");
            }
        });
        exportFormatDialog.show();
    }

    public final void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new PcVipDialog((BaseActivity) getActivity());
        }
        upgradeDialog.showVipDialog();
    }

    public final void showGuideDialog() {
        if (guideDialog == null) {
            // Created once with a tag string that is also used to look up the VIP page URL on
            // confirm.
            guideDialog = new GuideDialog(getActivity(), "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {

            // Confirm always dismisses the dialog, then opens the VIP URL in an external viewer;
            // if no URL is configured, nothing further happens.
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String url = AppConfig.getVipUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Entering batch mode does not touch existing selection flags; only the layout and the
        // adapter's select mode change.
        if (v.getId() == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();
        } else if (v.getId() == R.id.ll_export_contact) {
            ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ClickChatExport", "Um_Key_Type", "导出好友");
            exportContacts();

        } else if (v.getId() == R.id.iv_navigation_bar_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class, ChatRoomListActivity.buildBundleWithData(groupActivity.user));
        } else if (v.getId() == R.id.tv_edit_left) {
            // Leaving batch mode with the left button keeps the items' selected flags and the
            // select-all state as they are.
            editMode = false;
            updateEditMode();
        } else if (v.getId() == R.id.tv_edit_right) {
            // Toggles between selecting and clearing everything shown, and the button label then
            // names the opposite action.
            selectAll(!allSelected);
            if (allSelected) {
                editRightText.setText("全不选");
            } else {
                editRightText.setText("全选");
            }
            updateSelectedCount();
        }
    }

    /**
     * Only items in the adapter's current data are changed, so under an active filter the hidden
     * contacts keep their flags. notifyDataSetChanged redraws every checkbox.
     */
    public void selectAll(boolean check) {
        allSelected = check;
        for (ContactBean datum : adapter.getData()) {
            datum.setSelected(allSelected);
        }
        adapter.notifyDataSetChanged();
    }

    public final void updateEditMode() {
        // The edit bar and the top bar are shown one at a time, and the export button shows only
        // in batch mode.
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        groupActivity.tabContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportContactContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(editMode);
        // The main list is re-anchored below whichever bar is visible, using the RelativeLayout
        // BELOW rule, so it does not sit under a hidden bar or overlap the visible one.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, editMode ? editBar.getId() : topContainer.getId());
        mainLayout.setLayoutParams(layoutParams);
    }

    public final void exportContacts() {
        // The selection comes from the adapter's flags, so only currently listed contacts count.
        List<ContactBean> list = adapter.getSelectedContacts();
        if (ListUtils.isNullOrEmpty(list)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }

        // The helper app always needs a login and a VIP account before exporting
        if (getActivity().getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else if (!SimplifyUtil.checkIsGoh()) {
                showUpgradeDialog();
            } else {
                showExportFormatDialog(list);
            }
        } else {
            // In the other apps a missing login opens the login URL (nothing happens if none is
            // set). Without paid mode any logged-in user can export. In paid mode an account that
            // fails checkIsGoh gets the guide dialog instead of the export.
            if (!SimplifyUtil.checkLogin()) {
                String url = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (!AppConfig.isPaidMode()) {
                showExportFormatDialog(list);
            } else if (!SimplifyUtil.checkIsGoh()) {
                showGuideDialog();
            } else {
                showExportFormatDialog(list);
            }
        }
    }

    public final void updateSelectedCount() {
        // Shows, for example, "已选择3项" for three checked contacts and "请选择" for none.
        List<ContactBean> selected = adapter.getSelectedContacts();
        if (selected.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + selected.size() + "项");
        }
    }

    public final void showStorageTip(String tip) {
        if (storageTipDialog == null) {
            // Created once and reused; each call sets the file name and the fixed storage-location
            // tip before showing it.
            storageTipDialog = new FileNameDialog(getActivity());
        }
        storageTipDialog.setFileName(tip);
        storageTipDialog.setTipText("您可以在文件管理器【手机存储/数据中心】目录中查看。");
        storageTipDialog.show();
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so later calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new ChatExportPresenter();
        }
    }

}
