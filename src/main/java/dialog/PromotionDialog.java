package dialog;

import android.app.Activity;

/**
 * The one-off offer on leaving the VIP page: the goods at their promotion price, bought with
 * WeChat (channel 1) or Alipay (channel 2); closing it otherwise turns the offer down.
 */
public class PromotionDialog extends MemberDialog {

    private OnDialogClickListener listener;

    public PromotionDialog(Activity activity, Activity host, String price, String truePrice, String goodsName) {
        super(activity, "限时优惠：" + goodsName + "\n原价 ¥" + price + "，现价 ¥" + truePrice, "微信支付", "支付宝支付");
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onConfirm(1);
            }

            @Override
            public void onConfirm() {
                listener.onConfirm(2);
            }
        });
        setOnCancelListener(dialog -> listener.cancel());
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onConfirm(int channel);

        void cancel();
    }
}
