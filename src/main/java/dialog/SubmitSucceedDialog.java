package dialog;

import android.content.Context;
import android.view.View;

import cn.belvotor.data.recovery.R;

/**
 * Tells the user the form went through, with one button that closes it.
 */
public class SubmitSucceedDialog extends MemberDialog {

    public SubmitSucceedDialog(Context context) {
        super(context, "", "", "知道了");
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }
}
