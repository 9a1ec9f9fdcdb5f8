/*
 * Lists the chat groups of one account and lets the user open one, search the list, or pick
 * several and export them. initEventAndData sets up the views in initView and then asks
 * ChatExportPresenter for the groups. The presenter answers through showGroupList,
 * showSearchResult and onExportSuccess. Batch mode swaps the top bar for an edit bar, turns on
 * selection in ChatGroupAdapter and shows the export bar. Export runs login and membership checks,
 * then a format dialog hands the selected groups and a format string back to the presenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist.MessageListActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

import dialog.GuideDialog;

import app.dialog.FileNameDialog;
import app.dialog.FormatDialog;
import app.dialog.LoginPcDialog;
import app.dialog.PcVipDialog;

import util.FileOpener;
import util.FileTypeUtils;
import util.ToastUtil;

import config.AppConfig;

/**
 * @desc 微信聊天记录列表
 */
public class ChatGroupFragment extends BaseFragment<ChatExportPresenter> implements ChatGroupContract.GroupListView, View.OnClickListener {

    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public ChatGroupAdapter adapter;
    public View rootView;
    /**
     * Set in initView by casting getActivity(), so this fragment must be hosted by
     * ChatGroupActivity; its user and tabContainer are read by loading, search, export and
     * edit-mode code.
     */
    public ChatGroupActivity hostActivity;

    public TextView navRightText, navCenterText, exportContactText;

    //导航栏
    public LinearLayout topLayout;
    public LinearLayout editBarLayout;
    public LinearLayout exportContactLayout;
    public LinearLayout mainLayout;


    //编辑导航栏
    public boolean editMode = false;
    /**
     * True while batch selection is on; item taps then toggle selection instead of opening the
     * message list, and updateEditMode reads it to choose which bars are visible.
     */
    public TextView editLeftText;
    public TextView editCenterText;
    public TextView editRightText;

    public FormatDialog formatDialog;
    public LoginPcDialog tipDialog;
    public PcVipDialog loadingDialog;
    //文件已导出提示弹窗
    public FileNameDialog fileDialog;
    //搜索
    public XEditText searchEdit;

    /**
     * Holds the last non-empty list from showGroupList; filterByKeyword puts it back in the
     * adapter when the search keyword is empty.
     */
    public List<ChatGroupBean> chatGroups = new ArrayList<>();

    public static ChatGroupFragment newInstance() {
        return new ChatGroupFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_book;
    }

    @Override
    public void initEventAndData() {
        // initView must run first because it assigns hostActivity, whose user is passed to
        // loadGroupList on the next line.
        initView();
        mPresenter.loadGroupList(getActivity(), hostActivity.user);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = getView();
        hostActivity = (ChatGroupActivity) getActivity();
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.emptyContainer = rootView.findViewById(R.id.ll_container_empty);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new ChatGroupAdapter();
        this.recyclerView.setAdapter(adapter);

        // 编辑屏
        navRightText = rootView.findViewById(R.id.tv_navigation_bar_right);
        navCenterText = rootView.findViewById(R.id.tv_navigation_bar_center);
        // The same layout serves other lists, so the title, batch button and export label are set
        // here rather than taken from the layout.
        navCenterText.setText("聊天记录");
        navRightText.setText("批量");
        navRightText.setVisibility(View.VISIBLE);
        navRightText.setOnClickListener(this);

        exportContactText = rootView.findViewById(R.id.tv_export_contact);
        exportContactText.setText("导出聊天消息");
        exportContactText.setVisibility(View.VISIBLE);
        //导航栏
        topLayout = rootView.findViewById(R.id.ll_top);
        editBarLayout = rootView.findViewById(R.id.ll_edit_bar);
        exportContactLayout = rootView.findViewById(R.id.ll_export_contact);
        mainLayout = rootView.findViewById(R.id.ll_main);

        rootView.findViewById(R.id.ll_export_contact).setOnClickListener(this);
        rootView.findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        // Taps go to onGroupItemClick, which branches on editMode; checkbox changes reported by
        // the adapter only refresh the selected count.
        adapter.setOnItemClickListener((adapter1, view, position) -> onGroupItemClick(adapter1, view, position));
        adapter.setFooterView(FileTypeUtils.createFooterView(getActivity()));
        adapter.setSelectionListener(position -> onItemSelectionChanged(position));

        searchEdit = rootView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box restores the full list at once, hides the keyboard and shows
                // the host tabs again. Typing only hides the tabs; the search itself waits for the
                // keyboard's search action.
                if (TextUtils.isEmpty(charSequence)) {
                    filterByKeyword("");
                    hostActivity.hideSoftInput(searchEdit);
                    hostActivity.tabContainer.setVisibility(View.VISIBLE);
                } else {
                    hostActivity.tabContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterByKeyword(searchEdit.getTrimmedString());
                }
                // Returning false does not consume the action, so default editor handling still
                // runs after the search starts.
                return false;
            }
        });
        editLeftText = rootView.findViewById(R.id.tv_edit_left);
        editCenterText = rootView.findViewById(R.id.tv_edit_center);
        editRightText = rootView.findViewById(R.id.tv_edit_right);
        editLeftText.setOnClickListener(this);
        editRightText.setOnClickListener(this);
    }

    // ==================== MVPFragment ====================

    @Override
    public void inject() {
        // Creates the presenter only once, so a repeated inject keeps the existing instance and
        // its state.
        if (mPresenter == null) {
            mPresenter = new ChatExportPresenter();
        }
    }

    @Override
    public void showContactList(List<ContactBean> list) {

    }

    @Override
    public void showGroupList(List<ChatGroupBean> data) {
        // An empty result shows the empty view but leaves chatGroups and the adapter contents
        // unchanged.
        if (data.size() > 0) {
            chatGroups = data;
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(data);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchResult(List<ChatGroupBean> data) {
        // A null or empty search result shows the empty view; chatGroups is not touched, so
        // clearing the search still restores the full list.
        if (!ListUtils.isNullOrEmpty(data)) {
            adapter.setNewInstance(data);
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExportSuccess(String path) {
        // Resets every piece of batch state: the all-selected flag and both button labels, edit
        // mode and its layout, and each row's selection. Only then does it open the success screen
        // with the exported path.
        allSelected = false;
        editRightText.setText("全选");
        navRightText.setText("批量");
        editMode = false;
        updateEditMode();
        setAllSelected(false);
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(path));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();
        } else if (viewId == R.id.ll_export_contact) {
            ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ClickChatExport", "Um_Key_Type", "导出消息");
            exportChats();
        } else if (viewId == R.id.iv_navigation_bar_left) {
            getActivity().finish();
        } else if (viewId == R.id.tv_edit_left) {
            editMode = false;
            updateEditMode();
        } else if (viewId == R.id.tv_edit_right) {
            // Flips the select-all state first, so the label shows the next action: after
            // selecting everything it reads 全不选 ("select none").
            setAllSelected(!allSelected);
            if (allSelected) {
                editRightText.setText("全不选");
            } else {
                editRightText.setText("全选");
            }
            updateSelectedCount();
        }
    }


    //列表的点击
    private void onGroupItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatGroupBean item = (ChatGroupBean) adapter.getItem(position);
        // In batch mode the item's own selected flag is flipped and only that row is redrawn.
        // Otherwise the message list opens for the group's name and id under the current user.
        if (editMode) {
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(position);
            updateSelectedCount();
        } else {
            startActivity(MessageListActivity.class, MessageListActivity.buildArguments(item.getGroupName(),
                    hostActivity.user, item.getGropid()));
        }
    }

    /**
     * The position is ignored; the count is rebuilt from the adapter's whole selection each time.
     */
    private void onItemSelectionChanged(int position) {
        updateSelectedCount();
    }

    /**
     * Every view is driven from editMode, so calling this after changing the flag is enough to
     * switch between the normal and batch layouts. The host tabs are hidden in batch mode.
     */
    public final void updateEditMode() {
        editBarLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        hostActivity.tabContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportContactLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setSelectable(editMode);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mainLayout.getLayoutParams());
        // addRule replaces any earlier BELOW rule, so the main list is always anchored under
        // whichever bar is visible. setLayoutParams then triggers the relayout.
        params.addRule(RelativeLayout.BELOW, editMode ? editBarLayout.getId() : topLayout.getId());
        mainLayout.setLayoutParams(params);
    }

    public final void updateSelectedCount() {
        // For example, three selected groups give "已选择3项"; with none selected it shows "请选择".
        List<ChatGroupBean> selectedFriends = adapter.getSelectedGroups();
        if (selectedFriends.size() == 0) {
            editCenterText.setText("请选择");
        } else {
            editCenterText.setText("已选择" + selectedFriends.size() + "项");
        }
    }


    //导出聊天记录
    public final void exportChats() {
        List<ChatGroupBean> selectedGropus = adapter.getSelectedGroups();

        // Stops with a toast when nothing is selected, so no dialog opens for an empty export.
        if (ListUtils.isNullOrEmpty(selectedGropus)) {
            ToastUtil.show("请选择要导出的微信聊天记录");
            return;
        }
        // For one particular package name, a missing login opens a tip dialog and a failed
        // checkIsGoh opens a membership dialog. Only when both checks pass does the format dialog
        // appear.
        if (getActivity().getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showTipDialog();
            } else if (!SimplifyUtil.checkIsGoh()) {
                showVipDialog();
            } else {
                showFormatDialog(selectedGropus);
            }
        } else {
            if (!SimplifyUtil.checkLogin()) {
                // In every other package a missing login opens the configured login URL in a
                // viewer app. An empty URL makes the tap do nothing.
                String url = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (!AppConfig.isPaidMode()) {
                showFormatDialog(selectedGropus);
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    // 显示引导弹窗
                    showGuideDialog();
                } else {
                    showFormatDialog(selectedGropus);
                }
            }
        }
    }

    /**
     * An empty keyword is handled locally by restoring chatGroups; any other keyword goes to the
     * presenter, whose answer arrives in showSearchResult.
     */
    public final void filterByKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewInstance(chatGroups);
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            mPresenter.searchGroups(getActivity(), hostActivity.user, keyword);
        }
    }

    public final void showVipDialog() {
        // Each dialog below is built on first use and kept in its field, so later calls reuse the
        // same instance.
        if (loadingDialog == null) {
            loadingDialog = new PcVipDialog((BaseActivity) getActivity());
        }
        loadingDialog.showVipDialog();
    }

    public final void showFormatDialog(List<ChatGroupBean> selectedGropus) {
        if (formatDialog == null) {
            formatDialog = new FormatDialog(getActivity());
        }
        // The listener is replaced on every call so its callbacks capture the current selection
        // rather than the list from an earlier opening. The chosen format travels as "txt", "doc"
        // or "html".
        formatDialog.setOnFormatClickListener(new FormatDialog.OnFormatClickListener() {
            @Override
            public void onTxtClick() {
                mPresenter.exportChatGroups(hostActivity.user, selectedGropus, "txt");
            }

            @Override
            public void onDocClick() {
                mPresenter.exportChatGroups(hostActivity.user, selectedGropus, "doc");
            }

            @Override
            public void onHtmlClick() {
                mPresenter.exportChatGroups(hostActivity.user, selectedGropus, "html");

            }
        });
        formatDialog.show();
    }

    public final void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new LoginPcDialog(getActivity());
        }
        tipDialog.show();
    }

    public final void showFileNameDialog(String content, String tempFile) {
        if (fileDialog == null) {
            fileDialog = new FileNameDialog(getActivity());
        }
        // The confirm listener is rebound each time so it opens the latest tempFile; the dialog
        // dismisses itself before the file opener runs.
        fileDialog.confirmButton.setOnClickListener((view) -> {
            onFileOpenClick(tempFile, view);
        });
        fileDialog.setFileName(content);
        fileDialog.setTipText("您可以在文件管理器【手机存储/数据中心】目录中查看。");
        fileDialog.show();
    }

    private void onFileOpenClick(String path, View view) {
        fileDialog.dismiss();
        FileOpener.openFile(getActivity(), path);
    }

    //引导的弹窗
    public GuideDialog guideDialog;

    public final void showGuideDialog() {
        if (guideDialog == null) {
            // The label passed here matches the one handed to getVipUrl on confirm. An empty VIP
            // URL just closes the dialog without navigating.
            guideDialog = new GuideDialog(getActivity(), "引导弹窗_聊天记录_消息恢复");
        }
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String url = AppConfig.getVipUrl("引导弹窗_聊天记录_消息恢复");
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

    //全选
    public boolean allSelected = false;

    /**
     * Iterates adapter.getData(), the rows currently shown. During a search only the matching
     * groups change, and the flag records the last toggle rather than a live count. A full
     * data-set refresh redraws every checkbox.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        for (ChatGroupBean contact : adapter.getData()) {
            contact.setSelected(allSelected);
        }
        adapter.notifyDataSetChanged();
    }
}
