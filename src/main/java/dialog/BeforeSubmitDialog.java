package dialog;

import android.content.Context;
import android.view.View;

/**
 * Asks the user to check the form before it is sent: "返回修改" closes it, "确认提交" runs the
 * listener set last.
 */
public class BeforeSubmitDialog extends MemberDialog {

    public BeforeSubmitDialog(Context context) {
        super(context, "", "返回修改", "确认提交");
    }

    public void setListener(View.OnClickListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                listener.onClick(null);
            }
        });
    }
}
