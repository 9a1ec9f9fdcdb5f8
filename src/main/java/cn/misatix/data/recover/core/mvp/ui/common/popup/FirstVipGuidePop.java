package cn.misatix.data.recover.core.mvp.ui.common.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import config.AppConfig;
import config.ConfigUtil;
import dialog.MemberDialog;

/**
 * The VIP guide a user without VIP meets at the first export, with the lines of the server's
 * export settings (vip_banner_txt): "open VIP" opens the VIP page, closing answers onClose.
 */
public class FirstVipGuidePop extends MemberDialog {

    public interface VipGuideCloseListener {
        void onClose();
    }

    private final Context context;

    public FirstVipGuidePop(Context context) {
        super(context, "", "关闭", "开通会员");
        this.context = context;
    }

    public void setOnColseListener(VipGuideCloseListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onClose();
            }

            @Override
            public void onConfirm() {
                AppConfig.openVipPage((Activity) context, "引导弹窗_首次导出");
            }
        });
    }

    public void showGuide() {
        List<String> lines = ConfigUtil.getExportConfig().getVip_banner_txt();
        setContent(lines == null || lines.isEmpty() ? "开通会员，无限导出" : TextUtils.join("\n", lines));
        show();
    }
}
