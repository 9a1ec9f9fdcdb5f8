package autobackup;

import android.app.Activity;

import automation.BackupStepper;

/** Backs WeChat up with an OPPO phone's backup app. */
public class OtherRomRecoverTask extends BackupStepper.Task {

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    @Override
    protected String getBackupApp() {
        return "com.coloros.backuprestore";
    }

    @Override
    protected String[] getLabels() {
        return new String[]{"备份数据", "新建备份", "微信", "开始备份", "完成"};
    }
}
