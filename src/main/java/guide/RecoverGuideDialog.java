package guide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bus.RxBus;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import dialog.MemberDialog;

/**
 * Offers a user without VIP the free exports a rewarded ad gives: the ad button plays it and
 * answers onConfirm, "open VIP" answers onOpenVip, backing out onCancel.
 */
public class RecoverGuideDialog extends MemberDialog {

    public interface RecoverGuideListener {
        void onConfirm();

        void onOpenVip();

        void onCancel();
    }

    private final Context context;

    public RecoverGuideDialog(Context context) {
        super(context, "", "开通会员", "看视频免费导出");
        this.context = context;
    }

    public void setListener(RecoverGuideListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onOpenVip();
            }

            @Override
            public void onConfirm() {
                RxBus.getDefault().post(new ShowAdEvent(4, (Activity) context, "recover_audio"));
                listener.onConfirm();
            }
        });
        setOnCancelListener(dialog -> listener.onCancel());
    }

    /** The free exports an ad gives now. */
    public void refreshContent() {
        setContent("看广告可免费获得导出/分享" + SimplifyUtil.getWatchAdExportNum() + "个", "");
    }

    public void setContent(String content, String hint) {
        setContent(TextUtils.isEmpty(hint) ? content : content + "\n" + hint);
    }
}
