/*
 * Shows the file produced by an export and offers sharing, renaming and a way back home. The path
 * arrives as a Bundle extra built by createArguments and is read into filePath by getBundleData
 * from initToolbar. initView then wires the buttons and calls bindFileInfo, which derives the
 * displayed name, size and icon from filePath. Share buttons post a ShareFileEvent on RxBus
 * carrying the current path. A successful rename replaces filePath, so later shares use the new
 * name.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.event.ShareFileEvent;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import bus.RxBus;

import presenter.BasePresenter;

import dialog.RenameDialog;

import util.FileNameUtil;

import config.AppConfig;

/**
 * @desc 导出成功
 */
public class ExportSucessActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {
    /**
     * Extra key shared by createArguments and getBundleData; both must use it for the path to
     * arrive.
     */
    public static final String KEY_FOR_PATH = "key_for_path";
    //基本信息显示
    public TextView fileNameText;
    public TextView fileSizeText;
    public ImageView fileIcon;
    public TextView closeText;
    //文件路径
    public String filePath;
    //文件
    public File file;
    //重命名窗口
    public RenameDialog renameDialog = null;


    public static Bundle createArguments(String exportUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_FOR_PATH, exportUrl);
        return args;
    }

    /**
     * Without extras filePath stays null, and bindFileInfo needs a non-null path to build its
     * File.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString(KEY_FOR_PATH);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_export_sucess;
    }

    @Override
    public void initToolbar() {
        getBundleData();
    }

    @Override
    public void initEventAndData() {
        initView();
    }


    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    public final void initView() {
        fileNameText = findViewById(R.id.tv_file_name);
        fileSizeText = findViewById(R.id.tv_file_size);
        closeText = findViewById(R.id.tv_navigation_bar_left_close);
        fileIcon = findViewById(R.id.iv_file);
        //分享页面
        findViewById(R.id.ll_container_wechat).setOnClickListener(this);
        findViewById(R.id.ll_container_qq).setOnClickListener(this);
        findViewById(R.id.ll_container_more).setOnClickListener(this);
        //头部
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        //底部编辑
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        //返回首页
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        //展示文件信息
        bindFileInfo();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that isFastRepeatClick reports as too quick are dropped, so one press cannot post
        // two share events or open two dialogs.
        if (isFastRepeatClick()) {
            return;
        }
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_container_wechat) {
            // Each share button passes the same path; they differ only in the int argument, and
            // the "more" button uses the constructor without it.
            RxBus.getDefault().post(new ShareFileEvent(ExportSucessActivity.this, filePath, 1));
        } else if (id == R.id.ll_container_qq) {
            RxBus.getDefault().post(new ShareFileEvent(ExportSucessActivity.this, filePath, 2));
        } else if (id == R.id.ll_container_more) {
            RxBus.getDefault().post(new ShareFileEvent(ExportSucessActivity.this, filePath));
        } else if (id == R.id.tv_edit || id == R.id.iv_edit) {
            // Renames the File kept by bindFileInfo, which always matches the current filePath.
            showRenameDialog(file);
        } else if (id == R.id.tv_back_home) {
            // For one particular package the main screen is started by its explicit component
            // name. Any other package goes through AppConfig.goHome, and both branches close this
            // screen.
            if (getPackageName().equals("com.datarec.wxrec.helper")) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.setComponent(new ComponentName("com.datarec.wxrec.helper", "com.datarec.wxrec.helper" +
                        ".activity.MainActivity"));
                startActivity(intent);
                finish();
            } else {
                AppConfig.goHome(ExportSucessActivity.this, 0);
                finish();
            }
        }
    }

    //显示
    public final void bindFileInfo() {
        // The File is rebuilt from filePath on every call, so after a rename the name, size and
        // icon reflect the new path. For a missing file, length() returns 0 and the size shows as
        // zero.
        file = new File(filePath);
        fileNameText.setText(file.getName());
        closeText.setText("导出成功");
        closeText.setVisibility(View.VISIBLE);
        fileSizeText.setText(ConvertUtils.byte2FitMemorySize(file.length()));
        // Only names ending in ".zip" get the archive icon; all other names get the generic file
        // icon.
        fileIcon.setImageResource(file.getName().endsWith(".zip") ? R.mipmap.ic_export_zip : R.mipmap.ic_export_file);
    }

    //显示编辑的弹框
    public final void showRenameDialog(File newFile) {
        // The dialog is built once; the text, limit and listener are reset on each show so confirm
        // acts on the file passed to this call.
        if (this.renameDialog == null) {
            this.renameDialog = new RenameDialog(mActivity, "编辑", null, null);
        }
        this.renameDialog.getEditText().setText(FileNameUtil.getBaseName(newFile.getName()));
        this.renameDialog.setInputMaxLength(64);
        this.renameDialog.setOnDialogClickListener(new RenameDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String renameFile = renameDialog.getEditText().getTrimmedString();
                // Blank input keeps the dialog open with a toast; nothing is renamed.
                if (TextUtils.isEmpty(renameFile)) {
                    showToast("输入不能为空");
                    return;
                }
                renameDialog.dismiss();
                String fileNameWithExt = newFile.getName();
                // The typed text replaces the base name and whatever followed it is kept. If
                // getBaseName returns "chat" for "chat.txt", typing "notes" gives "notes.txt".
                String newFileName = renameFile + fileNameWithExt.substring(FileNameUtil.getBaseName(fileNameWithExt).length());
                String newFileNameWithPath = newFile.getParent() + File.separator + newFileName;
                // filePath changes only when the rename succeeds. bindFileInfo then runs either
                // way, so a failed rename leaves the old name showing.
                if (FileUtils.rename(newFile, newFileName)) {
                    filePath = newFileNameWithPath;
                }
                bindFileInfo();
            }

            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

}
