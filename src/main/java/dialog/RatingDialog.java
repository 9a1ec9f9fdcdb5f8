package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;

/**
 * Asks the user to rate the app with stars after a job is done; "submit" hands the stars to
 * onRate (the screen decides what follows), the other button cancel.
 */
public class RatingDialog extends Dialog {

    public interface RatingListener {
        void onRate(float rating);

        void cancel();
    }

    private final TextView tvMessage;
    private final RatingBar ratingBar;
    private RatingListener listener;

    public RatingDialog(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.dialog_rating);
        tvMessage = findViewById(R.id.tv_content);
        ratingBar = findViewById(R.id.rating_bar);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRate(ratingBar.getRating());
            }
        });
    }

    /** The line above the stars, such as what was just done. */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setOnDialogClickListener(RatingListener listener) {
        this.listener = listener;
    }
}
