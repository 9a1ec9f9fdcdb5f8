package autobackup;

import android.app.Activity;

import automation.BackupStepper;

/** Backs WeChat up with a Xiaomi phone's backup app, over the page that started it. */
public class BackupOverlay extends BackupStepper.Task {

    public void createView(Activity activity) {
        this.context = activity;
    }

    @Override
    protected String getBackupApp() {
        return "com.miui.backup";
    }

    @Override
    protected String[] getLabels() {
        return new String[]{"本地备份", "新建备份", "微信", "开始备份", "完成"};
    }
}
