package w4;

import android.app.Activity;

import cn.misatix.data.business.base.base.BaseActivity;
import config.AppConfig;
import dialog.GuideDialog;
import dialog.MemberDialog;
import dialog.TipDialog;

/**
 * The dialogs the main screen shows for the recovery screens: leaving a scan, a hint before going
 * on, a tip, an empty result, the VIP guide. A scan's ad dialog has no ad to show (ads are not
 * rebuilt).
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /** Asks before leaving a scan of fileType at path: confirm closes the scan screen. */
    public void showConfirmDialog(Activity activity, String msg, String cancel, String ok, int fileType, String path) {
        MemberDialog dialog = new MemberDialog(activity, msg, cancel, ok);
        dialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                activity.finish();
            }
        });
        dialog.show();
    }

    public void showSearchAdDialog(Activity activity, int fileType, String path) {
    }

    public void dismissSearchAdDialog() {
    }

    /** The hint; confirm runs the action. */
    public void showHintDialog(BaseActivity activity, String hint, Runnable action) {
        MemberDialog dialog = new MemberDialog(activity, hint, "取消", "确定");
        dialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                action.run();
            }
        });
        dialog.show();
    }

    public void showTipDialog(BaseActivity activity, String tip) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setContent(tip);
        dialog.show();
    }

    /** Nothing was found; when toService, the user is offered the engineers' recovery service. */
    public void showEmptyResultDialog(Activity activity, int fileType, String path, String emptyDesc, boolean toService) {
        MemberDialog dialog = new MemberDialog(activity, emptyDesc, "知道了", toService ? "人工恢复" : "重新扫描");
        dialog.setOnDialogClickListener(new MemberDialog.DialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (toService) {
                    ServiceManager.getInstance().showRecoverService((BaseActivity) activity, fileType, path);
                } else {
                    activity.recreate();
                }
            }
        });
        dialog.show();
    }

    /** The VIP guide; its confirm opens the VIP page. */
    public void showGuideDialog(Activity activity) {
        GuideDialog dialog = new GuideDialog(activity, "引导弹框_恢复");
        dialog.setOnDialogClickListener(new GuideDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                AppConfig.openVipPage(activity, "引导弹框_恢复");
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }
}
