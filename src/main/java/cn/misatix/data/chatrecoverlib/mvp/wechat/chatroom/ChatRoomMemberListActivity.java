/*
 * Shows the members of one group chat as a searchable list with a batch-selection mode, and
 * exports the selected members to a file. Members arrive in one of two ways: as a list inside the
 * launching Intent extras, which is sorted on arrival, or fetched by
 * ChatRoomMemberPresenter.loadContacts from a group id and delivered back through showContacts.
 * The contacts field holds the full list, and searching only swaps what the adapter displays.
 * Filtered lists hold the same ContactBean objects, so selection flags set while a search is
 * active survive clearing it. Export passes the adapter's selected contacts through login and
 * membership checks, then a format dialog, and ends in onExportSuccess, which clears the selection
 * and opens the success screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.LetterIndexUtil;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ContactAdapter;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import app.dialog.FormatDialog;
import app.dialog.LoginPcDialog;
import app.dialog.PcVipDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialog.GuideDialog;

import util.FileTypeUtils;
import util.ToastUtil;

import config.AppConfig;

public class ChatRoomMemberListActivity extends BaseActivity<ChatRoomMemberPresenter> implements ChatRoomMemberContract.View2, View.OnClickListener {
    /**
     * Extras keys shared by the two bundle builders and getBundleData; KEY_DATA carries a
     * preloaded member list and KEY_ID a group id to load members by.
     */
    public static final String KEY_USER = "key_for_user";
    public static final String KEY_NAME = "key_for_name";
    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_ID = "key_for_id";

    public TextView exportButton;
    public LinearLayout emptyContainer;
    public RecyclerView recyclerView;
    public ContactAdapter adapter;
    public TextView titleView;
    public TextView batchButton;
    public WxUserBean user;
    /**
     * Full, unfiltered member list that filtering and initEventAndData read from; showContacts or
     * getBundleData may replace it, the latter with null when the extras hold no KEY_DATA.
     */
    public List<ContactBean> contacts = new ArrayList<>();
    public String groupName;
    public String groupId;
    public LinearLayout topLayout;
    public LinearLayout editBar;
    public LinearLayout exportBar;
    public TextView editLeft;
    public TextView editCenter;
    public TextView editRight;
    /**
     * True while the batch bar is shown; only onClick changes it, and updateEditMode applies it to
     * the views.
     */
    public boolean editMode;

    public GuideDialog guideDialog;
    public PcVipDialog gohDialog;
    public LoginPcDialog loginDialog;
    public XEditText searchEdit;
    public FormatDialog exportDialog;


    /**
     * Bundle for launching with members already in hand; the list is stored as Serializable, so
     * the caller must pass a Serializable List implementation such as ArrayList or the cast throws
     * ClassCastException.
     */
    public static Bundle buildBundleWithData(String groupName, WxUserBean user, List<ContactBean> items) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_DATA, (Serializable) items);
        arguments.putSerializable(KEY_USER, user);
        arguments.putString(KEY_NAME, groupName);
        return arguments;
    }

    /**
     * Bundle for launching with only a group id; with no KEY_DATA present, initEventAndData
     * fetches the members through the presenter.
     */
    public static Bundle buildBundleWithId(String title, WxUserBean data, String content) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_USER, data);
        arguments.putString(KEY_NAME, title);
        arguments.putString(KEY_ID, content);
        return arguments;
    }

    @Override
    public void showContacts(List<ContactBean> contacts) {
        this.contacts = contacts;
        if (!ListUtils.isNullOrEmpty(contacts)) {
            adapter.setNewInstance(contacts);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_memeber_list;
    }

    @Override
    public void initEventAndData() {
        if (ListUtils.isNullOrEmpty(contacts) && !TextUtils.isEmpty(groupId)) {
            mPresenter.loadContacts(user, groupId);
        } else if (!ListUtils.isNullOrEmpty(contacts)) {
            adapter.setNewInstance(contacts);
        }

    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        getBundleData();
        initView();
    }

    public final void initView() {

        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_container_empty);


        exportButton = findViewById(R.id.tv_export_contact);
        exportButton.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);

        titleView = findViewById(R.id.tv_navigation_bar_center);
        titleView.setText(groupName);
        batchButton = findViewById(R.id.tv_navigation_bar_right);
        batchButton.setText("批量");
        batchButton.setVisibility(View.VISIBLE);
        batchButton.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ContactAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            openFriendDetail(adapter1, view, position);
        });

        adapter.setFooterView(FileTypeUtils.createFooterView(this));
        // The count the adapter reports is not used; updateSelectedCount recounts from the
        // adapter's selected contacts.
        adapter.setSelectionListener(selectedCount -> {
            onSelectionChanged(selectedCount);
        });

        searchEdit = (XEditText) findViewById(R.id.et_search);
        // Filtering runs only on the keyboard's search action, not on every keystroke.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEdit.setOnClearListener(() -> {
            onSearchCleared();
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field by hand restores the full list, matching what the clear
                // button does through onSearchCleared.
                if (TextUtils.isEmpty(s)) {
                    filterContacts("");
                    hideSoftInput(searchEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        topLayout = findViewById(R.id.ll_top);
        editBar = findViewById(R.id.ll_edit_bar);
        // exportBar is the same ll_export_contact view that was given the export click listener
        // above, so export can only be started while edit mode shows it.
        exportBar = findViewById(R.id.ll_export_contact);
        editLeft = findViewById(R.id.tv_edit_left);
        editCenter = findViewById(R.id.tv_edit_center);
        editRight = findViewById(R.id.tv_edit_right);
        editLeft.setOnClickListener(this);
        editRight.setOnClickListener(this);

    }

    /**
     * Orders two members by the strings LetterIndexUtil.toLetters returns for their show names,
     * using plain String.compareTo; results "ab" and "b" put "ab" first, and upper-case letters
     * sort before lower-case ones.
     */
    public static int compareByShowName(ContactBean b1, ContactBean b2) {
        String letter_1 = b1.getShowname();
        String letter_2 = b2.getShowname();
        letter_1 = LetterIndexUtil.toLetters(letter_1);
        letter_2 = LetterIndexUtil.toLetters(letter_2);
        return letter_1.compareTo(letter_2);
    }

    public final void getBundleData() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // Only a list passed in KEY_DATA is sorted here; members fetched later through
            // showContacts keep the presenter's order.
            contacts = (List<ContactBean>) arguments.getSerializable(KEY_DATA);

            if (contacts != null) {
                Collections.sort(contacts, (b1, b2) -> compareByShowName(b1, b2));
            }

            groupName = arguments.getString(KEY_NAME);
            user = (WxUserBean) arguments.getSerializable(KEY_USER);
            // Defaults to an empty string, which initEventAndData treats as having no id.
            groupId = arguments.getString(KEY_ID, "");

        }
    }

    private void openFriendDetail(BaseQuickAdapter adapter, View view, int position) {
        // The row's item is cast to ContactBean, the only item type this adapter is given here.
        startActivity(WxFriendDetailActivity.class, WxFriendDetailActivity.buildArguments((ContactBean) adapter.getItem(position)));
    }


    private void onSelectionChanged(int selectedCount) {
        updateSelectedCount();
    }

    /**
     * Returns false, so the event is not reported as consumed and the editor's default action
     * handling still runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterContacts(searchEdit.getTrimmedString());
            hideSoftInput(searchEdit);
        }
        return false;
    }

    private void onSearchCleared() {
        filterContacts("");
    }

    /**
     * Empty text shows the full list. Otherwise it keeps members whose show name or remark
     * contains the text as a case-sensitive substring, so "an" matches "Zhang" but not "ZHANG". In
     * both cases the empty view replaces the list when nothing is left to show.
     */
    public final void filterContacts(String text) {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        if (TextUtils.isEmpty(text)) {
            adapter.setNewInstance(contacts);
            if (contacts.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            List<ContactBean> result = new ArrayList<>();
            for (ContactBean contact : contacts) {
                if (contact.getShowname().contains(text)
                        || contact.getConRemark().contains(text)) {
                    result.add(contact);
                }
            }

            adapter.setNewInstance(result);
            if (result.size() > 0) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public boolean selectAll = false;

    /**
     * Sets the flag on every row the adapter currently holds, which after a search is only the
     * filtered rows; members hidden by the filter keep their previous selection.
     */
    public void setAllSelected(boolean select) {
        selectAll = select;

        List<ContactBean> beans = adapter.getData();
        for (ContactBean bean : beans) {
            bean.setSelected(selectAll);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so the same instance serves both loading and export.
        if (mPresenter == null) {
            mPresenter = new ChatRoomMemberPresenter();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_navigation_bar_right) {
            editMode = true;
            updateEditMode();
        } else if (id == R.id.ll_export_contact) {
            onExportClick();
        } else if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class);
        } else if (id == R.id.tv_edit_left) {
            editMode = false;
            updateEditMode();
        } else if (id == R.id.tv_edit_right) {
            // Toggles between selecting and clearing all visible rows, relabels the button to
            // offer the opposite action, and refreshes the count label.
            setAllSelected(!selectAll);
            if (selectAll) {
                editRight.setText("全不选");
            } else {
                editRight.setText("全选");
            }
            updateSelectedCount();
        }
    }

    public final void updateEditMode() {
        // Edit mode swaps the top bar for the edit bar and export bar and puts the adapter in
        // selection mode; leaving edit mode reverses all of this.
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        topLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        exportBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(editMode);
    }

    public final void updateSelectedCount() {
        List<ContactBean> selected = adapter.getSelectedContacts();
        // The label shows a prompt for zero and the count otherwise; three selected gives 已选择3项.
        if (selected.size() == 0) {
            editCenter.setText("请选择");
        } else {
            editCenter.setText("已选择" + selected.size() + "项");
        }
    }


    /**
     * The dialog is created once and reused, while its listener is set again on every call.
     */
    public final void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new GuideDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        guideDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                guideDialog.dismiss();
                String url = AppConfig.getVipUrl("引导弹窗_聊天记录_好友恢复");
                // With no configured guide URL, the dialog just closes.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); // url为要跳转的网址
                startActivity(intent);
            }

            @Override
            public void cancel() {
                guideDialog.dismiss();
            }
        });
        guideDialog.show();
    }


    /**
     * Export needs at least one selected member. One fixed package name uses in-app login and
     * membership dialogs. All other builds send a logged-out user to a login URL in the browser,
     * export directly when AppConfig turns the membership check off, and otherwise show the guide
     * dialog to non-members.
     */
    public final void onExportClick() {
        List<ContactBean> selected = adapter.getSelectedContacts();
        if (ListUtils.isNullOrEmpty(selected)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }

        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showLoginDialog();
            } else if (!SimplifyUtil.checkIsGoh()) {
                showGohDialog();
            }  else {
                showExportDialog(selected);
            }

        } else {
            if (!SimplifyUtil.checkLogin()) {
                String url = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); // url为要跳转的网址
                startActivity(intent);
                return;
            }

            if (!AppConfig.isPaidMode()) {
                showExportDialog(selected);
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    showGuideDialog();
                } else {
                    showExportDialog(selected);
                }
            }
        }
    }

    public final void showExportDialog(List<ContactBean> contacts) {
        if (exportDialog == null) {
            exportDialog = new FormatDialog(this);
        }
        // The listener is replaced on each call so that the reused dialog exports the selection
        // passed this time rather than one captured earlier.
        exportDialog.setOnFormatClickListener(new FormatDialog.OnFormatClickListener() {
            @Override
            public void onTxtClick() {
                mPresenter.exportContacts(user, groupName, contacts, "txt");
            }

            @Override
            public void onDocClick() {
                mPresenter.exportContacts(user, groupName, contacts, "doc");
            }

            @Override
            public void onHtmlClick() {
                mPresenter.exportContacts(user, groupName, contacts, "html");
            }
        });
        exportDialog.show();
    }


    public final void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginPcDialog(this);
        }
        loginDialog.show();
    }

    public final void showGohDialog() {
        if (gohDialog == null) {
            gohDialog = new PcVipDialog(this);
        }
        gohDialog.showVipDialog();
    }

    @Override
    public void onExportSuccess(String filePath) {
        selectAll = false;
        editRight.setText("全选");
        if (contacts != null) {
            for (ContactBean bean : contacts) {
                bean.setSelected(false);
            }
        }
        setAllSelected(false);
        updateSelectedCount();
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(filePath));
    }


}
