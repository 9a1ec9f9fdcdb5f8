/*
 * Permission screen for storage. The storage row opens this app's system details page, and the
 * status text is refreshed from the current WRITE_EXTERNAL_STORAGE grant on every resume,
 * including when the user returns from that page.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belvotor.data.recovery.R;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;

/**
 * The permissions the app uses and whether each is granted; a row opens the system's settings of
 * this app, where the user grants or withdraws it.
 */
public class PermissionSettingActivity extends AbstractSimpleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_setting;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("权限设置");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        // The package: URI selects this app's own details page rather than the general settings
        // list.
        findViewById(R.id.ll_item_storage).setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than once at start, because the user may change the grant in
        // system settings and then come back.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        ((TextView) findViewById(R.id.tv_storage_status)).setText(granted ? "已开启" : "去设置");
    }
}
