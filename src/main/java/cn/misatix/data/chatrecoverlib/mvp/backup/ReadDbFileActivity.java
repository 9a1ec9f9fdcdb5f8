/*
 * Screen that reads chat backup files through the presenter. On start it makes sure a temp
 * directory exists and wires its three buttons. The start button calls startRecover(false). The
 * presenter then answers through showBackUpFiles: no files shows a toast, one file is selected at
 * once, and several open BackUpListDialog. A row picked there goes back to the presenter through
 * selectBackUpFile. When the presenter delivers the parsed users, the screen opens
 * WxUserListActivity, and showLoading and hideLoading drive one reused loading dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;
import android.widget.Toast;

import helper.CommonHelper;

import app.dialog.LoadingDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import config.PathConfig;

import java.util.ArrayList;
import java.util.List;

import util.ImmersiveUtil;

public class ReadDbFileActivity extends BaseActivity<WxBackUpPresenter> implements ReadDbFileContract.View2, View.OnClickListener {

    public BackUpListDialog listDialog;
    public LoadingDialog loadingDialog;
    /**
     * Replaced on each showBackUpFiles call. Dialog positions index into it, because the dialog is
     * filled from this same list.
     */
    public List<BackUpFileBean> backUpFiles = new ArrayList<>();
    public BackUpFileBean selectedFile;

    private void onBackUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position matches the row shown, since showBackUpListDialog gives the dialog this
        // exact list just before it is displayed.
        selectedFile = backUpFiles.get(position);
        mPresenter.selectBackUpFile(selectedFile);
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> backUpFiles) {
        this.backUpFiles = backUpFiles;
        // For example, three files open the chooser, one file goes straight to the presenter, and
        // an empty list shows a toast asking the user to copy the backup into the expected folder.
        if (backUpFiles.size() > 0) {
            if (this.backUpFiles.size() > 1) {
                showBackUpListDialog();
            } else {
                mPresenter.selectBackUpFile(this.backUpFiles.get(0));
            }
        } else {
            Toast.makeText(mActivity,"未检测到备份文件,请确认是否拷贝到指定目录",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_db_file;
    }

    @Override
    public void initEventAndData() {

        // The temp directory depends on the running package name. One specific package uses
        // TEMP_PATH_BL and all others use TEMP_PATH_ZC. createOrExistsDir leaves an existing
        // directory in place.
        switch (getPackageName()) {
            case "cn.mashanghudong.chat.recovery":
                FileUtils.createOrExistsDir(PathConfig.TEMP_PATH_BL);
                break;
            default:
                FileUtils.createOrExistsDir(PathConfig.TEMP_PATH_ZC);
                break;
        }

        initView();
        CommonHelper.init(this);
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(false);
    }

    public final void initView() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }


    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WxBackUpPresenter();
        }
    }
    
    /**
     * The dialog and its listener are built on the first call only. Later calls reuse them and
     * just refresh the list before showing it.
     */
    public final void showBackUpListDialog() {
        if (listDialog == null) {
            listDialog = new BackUpListDialog(this);
            listDialog.setListener((adapter, view, position) -> {
                onBackUpItemClick(adapter, view, position);
            });
        }
        listDialog.setBackUpFiles(backUpFiles);
        listDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == R.id.tv_start) {
                mPresenter.startRecover(false);
            } else if (v.getId() == R.id.iv_navigation_bar_left) {
                finish();
            } else if (v.getId() == R.id.tv_back) {
                // Opens the previous step and finishes this screen, so going back from there does
                // not return here.
                startActivity(BackUpStep2Activity.class);
                finish();
            }
    }


    /**
     * The dialog is created once and reused, and each call only swaps its message.
     */
    public final void showLoadingDialog(String des) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(des);
        loadingDialog.show();
    }

    @Override
    public void showWxUsers(List<WxUserBean> wxUsers) {
        // The users travel to the next screen as arguments built by
        // WxUserListActivity.newArguments.
        startActivity(WxUserListActivity.class, WxUserListActivity.newArguments(wxUsers));
    }

    @Override
    public void showLoading(String des) {
        showLoadingDialog(des);
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading, when no dialog exists
        // yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
