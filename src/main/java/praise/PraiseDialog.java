package praise;

import android.app.Activity;

import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import dialog.MemberDialog;
import util.FileTypeUtils;

/**
 * Asks a user leaving the VIP page to praise the app: "praise" opens the market, "close" turns it
 * down.
 */
public class PraiseDialog extends MemberDialog {

    private final Activity activity;
    private OnPraiseClickListener listener;

    public PraiseDialog(Activity activity) {
        super(activity, "喜欢我们的应用吗？去应用市场给个好评吧", "关闭", "去好评");
        this.activity = activity;
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onClose();
            }

            @Override
            public void onConfirm() {
                FileTypeUtils.openMarket(PraiseDialog.this.activity);
                listener.onAccept();
            }
        });
    }

    /** The server's wording, when it sent one. */
    public void setConfig(PraiseCloseConfigBean.InducePraiseConfigBean config) {
        if (config != null && config.getContent() != null) {
            setContent(config.getContent());
        }
    }

    public void setOnPraiseClickListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    public interface OnPraiseClickListener {
        void onClose();

        void onAccept();
    }
}
