package helper;

import android.app.Activity;

import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import dialog.RatingDialog;
import util.ToastUtil;

/**
 * Tells the user a job (recover, export, delete) succeeded: with the rating dialog while the user
 * has not given five stars yet, else with a toast.
 */
public class RecoverSuccessHelper {

    private static final RecoverSuccessHelper INSTANCE = new RecoverSuccessHelper();

    public static RecoverSuccessHelper getInstance() {
        return INSTANCE;
    }

    /** eventKey names the job for the analytics, with count files done. */
    public void showSuccess(Activity activity, int type, String message, String eventKey, int count, RatingDialog ratingDialog) {
        ZldMobclickAgent.onEvent(activity, eventKey, "Um_Key_Num", count);
        if (activity.isFinishing() || SimplifyUtil.isFiveStar()) {
            ToastUtil.show(message);
            return;
        }
        ratingDialog.setMessage(message);
        ratingDialog.show();
    }
}
