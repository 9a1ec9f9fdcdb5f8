package autobackup;

import android.content.Context;
import android.content.Intent;

import automation.BackupStepper;

/**
 * Backs WeChat up with a Huawei phone's backup app, without a backup password, so the backup
 * folder holds WeChat's data as plain tar archives; then brings back the page under its title
 * and colours.
 */
public class HuaweiRecoverTask extends BackupStepper.Task {

    private String title;
    private boolean darkMode;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    @Override
    protected String getBackupApp() {
        return "com.huawei.KoBackup";
    }

    @Override
    protected String[] getLabels() {
        return new String[]{"备份数据", "微信", "备份", "跳过", "完成"};
    }

    @Override
    protected Intent getReturnIntent() {
        return super.getReturnIntent().putExtra("key_title", title).putExtra("key_for_dark", darkMode);
    }
}
