/*
 * Shows one chat account's group chats in a list, filters them by name, and in batch mode lets the
 * user tick several groups and export their member lists as txt, doc or html. The user arrives in
 * the intent extras, and the presenter's load returns its rooms through showChatRooms. The full
 * list stays in chatRooms, while the adapter holds either that list or a filtered copy. Selection
 * flags live on the ChatRoomBean objects themselves, so they outlast a filter change. Export
 * passes login and membership checks before the format dialog hands the chosen format to the
 * presenter, and onExportSuccess clears the selection and opens the result screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

import dialog.GuideDialog;

import app.dialog.FormatDialog;
import app.dialog.LoginPcDialog;
import app.dialog.PcVipDialog;

import util.FileTypeUtils;
import util.ToastUtil;

import config.AppConfig;

/**
 * 群聊列表
 */
public class ChatRoomListActivity extends BaseActivity<ChatRoomPresenter> implements ChatRoomContract.View2, View.OnClickListener {
    /**
     * Extras key under which buildBundleWithData stores the WxUserBean and getBundleData reads it
     * back.
     */
    public static final String DATA_KEY = "key_for_data";
    public LinearLayout ll_container_empty;
    public RecyclerView rv_contacts;
    public ChatRoomListAdapter adapter;
    public TextView tv_export_contact, tv_edit_left, tv_edit_right, tv_edit_center,
            tv_navigation_bar_title, tv_navigation_bar_right;
    public XEditText et_search;

    public LinearLayout ll_top, ll_bottom, ll_edit_bar;

    /**
     * Account whose rooms are loaded and exported. It stays null when the activity starts without
     * extras, and is passed to the presenter as is.
     */
    public WxUserBean user;

    /**
     * True while batch mode is on. updateEditMode turns it into bar visibility and checkbox
     * display.
     */
    public boolean isSelect = false;

    /**
     * Full unfiltered list from the last showChatRooms. filterRooms always searches this list,
     * never the adapter's current contents.
     */
    public List<ChatRoomBean> chatRooms = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    public void initToolbar() {
        // Reads the user from the extras before the views are built. Loading, row taps and export
        // all pass this field on.
        getBundleData();
        changStatusDark(true);
        initView();
    }

    public final void initView() {
        rv_contacts = findViewById(R.id.recycler_view);
        ll_container_empty = findViewById(R.id.ll_container_empty);
        tv_export_contact = findViewById(R.id.tv_export_contact);
        tv_export_contact.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_export_contact).setOnClickListener(this);
        tv_navigation_bar_title = findViewById(R.id.tv_navigation_bar_center);
        tv_navigation_bar_title.setText("群聊");
        tv_navigation_bar_right = findViewById(R.id.tv_navigation_bar_right);
        tv_navigation_bar_right.setText("批量");
        tv_navigation_bar_right.setVisibility(View.VISIBLE);
        tv_navigation_bar_right.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRoomListAdapter();
        rv_contacts.setAdapter(adapter);
        // A row tap opens that room's member list, passing the room's show name, the current user
        // and the room's members.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ChatRoomBean chatRoomBean = (ChatRoomBean) adapter.getItem(position);
            startActivity(ChatRoomMemberListActivity.class, ChatRoomMemberListActivity.buildBundleWithData(chatRoomBean.getChatroom().getShowname(), user, chatRoomBean.getMemberlist()));
        });
        adapter.setFooterView(FileTypeUtils.createFooterView(this));
        // Every checkbox change refreshes the "已选择N项" counter in the edit bar. The position
        // argument is not used.
        adapter.setOnSelectListener(position -> updateSelectedCount());
        et_search = findViewById(R.id.et_search);
        // Returning false in every case lets the editor go on with its default handling of the
        // action.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 点击搜索要执行的代码。
                String editString = et_search.getTrimmedString();
                filterRooms(editString);
                hideSoftInput(et_search);
            }
            return false;
        });
        et_search.setOnClearListener(() -> filterRooms(""));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptied text refreshes the list here. Typed text filters only once the
                // search action is pressed.
                if (TextUtils.isEmpty(s)) {
                    filterRooms("");
                    hideSoftInput(et_search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ll_top = findViewById(R.id.ll_top);
        ll_edit_bar = findViewById(R.id.ll_edit_bar);
        // The export bar is the same view already registered as a click target above.
        // updateEditMode shows it only in batch mode.
        ll_bottom = findViewById(R.id.ll_export_contact);
        tv_edit_left = findViewById(R.id.tv_edit_left);
        tv_edit_center = findViewById(R.id.tv_edit_center);
        tv_edit_right = findViewById(R.id.tv_edit_right);
        tv_edit_left.setOnClickListener(this);
        tv_edit_right.setOnClickListener(this);
    }

    @Override
    public void inject() {
        // Keeps a presenter that is already set rather than replacing it.
        if (mPresenter == null) {
            mPresenter = new ChatRoomPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadChatRooms(this, user);
    }

    public final void getBundleData() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            user = (WxUserBean) arguments.getSerializable(DATA_KEY);
        }
    }

    public static Bundle buildBundleWithData(WxUserBean user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_KEY, user);
        return bundle;
    }

    @Override
    public void showChatRooms(List<ChatRoomBean> friends) {
        // Stores the list even when it is empty. The empty case only swaps visibility and leaves
        // the adapter's old data in place, hidden.
        chatRooms = friends;
        if (ListUtils.isNullOrEmpty(friends)) {
            rv_contacts.setVisibility(View.GONE);
            ll_container_empty.setVisibility(View.VISIBLE);
        } else {
            rv_contacts.setVisibility(View.VISIBLE);
            ll_container_empty.setVisibility(View.GONE);
            adapter.setNewInstance(chatRooms);
        }
    }

    /**
     * An empty query restores the full list. Otherwise it keeps rooms whose show name or display
     * name contains the query, matched case-sensitively as a substring. For example, "家" keeps
     * "家人群". Because of the else-if, each room is added at most once.
     */
    public final void filterRooms(String editString) {
        if (TextUtils.isEmpty(editString)) {
            adapter.setNewInstance(chatRooms);
            if (chatRooms.size() > 0) {
                ll_container_empty.setVisibility(View.GONE);
                rv_contacts.setVisibility(View.VISIBLE);
            } else {
                ll_container_empty.setVisibility(View.VISIBLE);
                rv_contacts.setVisibility(View.GONE);
            }
        } else {
            List<ChatRoomBean> rooms = new ArrayList<>();
            for (ChatRoomBean room : chatRooms) {
                if (room.getChatroom().getShowname().contains(editString)) {
                    rooms.add(room);
                } else if (room.getDisplayname().contains(editString)) {
                    rooms.add(room);
                }
            }
            adapter.setNewInstance(rooms);
            if (rooms.size() > 0) {
                ll_container_empty.setVisibility(View.GONE);
                rv_contacts.setVisibility(View.VISIBLE);
            } else {
                ll_container_empty.setVisibility(View.VISIBLE);
                rv_contacts.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_navigation_bar_right) {
            isSelect = true;
            updateEditMode();
        } else if (id == R.id.ll_export_contact) {
            onExportClick();
        } else if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_chatroom) {
            startActivity(ChatRoomListActivity.class);
        } else if (id == R.id.tv_edit_left) {
            isSelect = false;
            updateEditMode();
        } else if (id == R.id.tv_edit_right) {
            // Flips the select-all state and relabels the button. For example, when allSelected is
            // false, every shown room is ticked and the label becomes "全不选".
            setAllSelected(!allSelected);
            if (allSelected) {
                tv_edit_right.setText("全不选");
            } else {
                tv_edit_right.setText("全选");
            }
            updateSelectedCount();
        }
    }

    /**
     * State of the last select-all toggle. Unticking rows one by one does not update it.
     */
    public boolean allSelected = false;

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        // Touches only the adapter's current data, so while a filter is active, rooms hidden by it
        // keep their flags.
        for (ChatRoomBean chat : adapter.getData()) {
            chat.setSelected(allSelected);
        }
        adapter.notifyDataSetChanged();
    }

    public final void updateEditMode() {
        // The edit bar and export bar replace the top bar while selecting. The adapter rebinds so
        // the checkboxes appear or hide.
        ll_edit_bar.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        ll_top.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        ll_bottom.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        adapter.setSelectable(isSelect);
    }

    public final void updateSelectedCount() {
        // Counts ticks only among rooms the adapter currently holds.
        List<ChatRoomBean> selection = adapter.getSelectedRooms();
        if (selection.size() == 0) {
            tv_edit_center.setText("请选择");
        } else {
            tv_edit_center.setText("已选择" + selection.size() + "项");
        }
    }

    //导出
    public final void onExportClick() {
        // Reads selection from the adapter's current data only, so ticked rooms hidden by a filter
        // are not exported.
        List<ChatRoomBean> selectedRooms = adapter.getSelectedRooms();
        if (ListUtils.isNullOrEmpty(selectedRooms)) {
            ToastUtil.show("请选择要导出的微信好友");
            return;
        }
        // Two check paths depend on the package name. This one shows in-app login and membership
        // dialogs. The other opens a login URL in a browser and checks membership only when
        // AppConfig enables it.
        if (getPackageName().equals("com.datarec.wxrec.helper")) {
            if (!SimplifyUtil.checkLogin()) {
                showHintDialog();
                return;
            }
            if (!SimplifyUtil.checkIsGoh()) {
                showGohDialog();
                return;
            }
            showExportDialog(selectedRooms);
        } else {
            if (!SimplifyUtil.checkLogin()) {
                // With no login URL configured, the click does nothing.
                String url = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                startActivity(intent);
                return;
            }
            if (AppConfig.isPaidMode()) {
                if (!SimplifyUtil.checkIsGoh()) {
                    showTipDialog();
                    return;
                }
                showExportDialog(selectedRooms);
            } else {
                showExportDialog(selectedRooms);
            }
        }
    }

    public GuideDialog tipDialog;

    //普通弹框
    public final void showTipDialog() {
        // The dialog is built once and reused, but its content and listener are set again on every
        // show.
        if (tipDialog == null) {
            tipDialog = new GuideDialog(this, "引导弹窗_聊天记录_好友恢复");
        }
        tipDialog.setContent("");
        tipDialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                // Confirm opens the URL configured under the same key that names the dialog. An
                // empty value just closes the dialog.
                String url = AppConfig.getVipUrl("引导弹窗_聊天记录_好友恢复");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    //    导出弹窗
    public FormatDialog exportDialog;

    public final void showExportDialog(List<ChatRoomBean> selectedRooms) {
        // The dialog is reused, but the listener is replaced on each show so it captures the
        // current selectedRooms.
        if (exportDialog == null) {
            exportDialog = new FormatDialog(this);
        }
        exportDialog.setOnFormatClickListener(new FormatDialog.OnFormatClickListener() {
            @Override
            public void onTxtClick() {
                // The format string tells the presenter which file type to write. The result comes
                // back through onExportSuccess.
                mPresenter.exportMembers(user, selectedRooms, "txt");
            }

            @Override
            public void onDocClick() {
                mPresenter.exportMembers(user, selectedRooms, "doc");
            }

            @Override
            public void onHtmlClick() {
                mPresenter.exportMembers(user, selectedRooms, "html");
            }
        });
        exportDialog.show();
    }

    //登录提示弹框
    public LoginPcDialog hintDialog;

    public final void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new LoginPcDialog(this);
        }
        hintDialog.show();
    }

    //会员提示弹框
    public PcVipDialog gohDialog;

    public final void showGohDialog() {
        if (gohDialog == null) {
            gohDialog = new PcVipDialog(this);
        }
        gohDialog.showVipDialog();
    }

    @Override
    public void onExportSuccess(String path) {
        // Clears every tick in the adapter's current data and resets the batch label. Batch mode
        // itself stays on.
        allSelected = false;
        tv_navigation_bar_right.setText("批量");
        setAllSelected(false);
        tv_edit_right.setText("全选");
        updateSelectedCount();
        showToast("导出成功");
        startActivity(ExportSucessActivity.class, ExportSucessActivity.createArguments(path));
    }
}
