package dialog;

import android.app.Dialog;
import android.content.Context;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

/**
 * The ways past a VIP limit: open VIP (onBuyVip), watch an ad (onWatchAd), or praise the app for a
 * trial of VIP (onExperienceVip); closing it answers cancel.
 */
public class SignUtil extends Dialog {

    public interface OnSignClickListener {
        void onBuyVip();

        void onWatchAd();

        void onExperienceVip();

        void cancel();
    }

    private OnSignClickListener listener;
    private int type;
    private String page;

    public SignUtil(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_sign);
        findViewById(R.id.tv_buy_vip).setOnClickListener(v -> {
            dismiss();
            listener.onBuyVip();
        });
        findViewById(R.id.tv_watch_ad).setOnClickListener(v -> {
            dismiss();
            listener.onWatchAd();
        });
        findViewById(R.id.tv_experience_vip).setOnClickListener(v -> {
            dismiss();
            listener.onExperienceVip();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            listener.cancel();
        });
    }

    /** type: where it is shown (1 export, 4 delete ...); page: the page it is shown for. */
    public void setListener(OnSignClickListener listener, int type, String page) {
        this.listener = listener;
        this.type = type;
        this.page = page;
    }

    @Override
    public void show() {
        super.show();
        ZldMobclickAgent.onEvent(getContext(), "Um_Event_AdFreeShow", "Um_Key_PageKey", page, "Um_Key_Type", type);
    }
}
