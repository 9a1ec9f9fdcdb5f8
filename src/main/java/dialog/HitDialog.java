/*
 * Builds its message from two parts kept in fields; each setter stores its part and rewrites the
 * content as title, a line break, then description, so they may be set in either order.
 */
package dialog;

import android.app.Activity;

/**
 * A notice with a title and a description, on the VIP page: "I see" confirms, "cancel" only closes.
 */
public class HitDialog extends MemberDialog {

    /**
     * Both start empty, so setting only the title shows it followed by an empty line.
     */
    private String title = "";
    private String description = "";

    public HitDialog(Activity activity) {
        super(activity, "", "取消", "我知道了");
    }

    public void setTitle(String title) {
        this.title = title;
        setContent(this.title + "\n" + description);
    }

    public void setDescription(String description) {
        this.description = description;
        setContent(title + "\n" + this.description);
    }

    /**
     * The left "取消" button reaches onCancel, the right "我知道了" onConfirm.
     */
    public void setmOnDialogClickListener(OnHitClickListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        });
    }

    public interface OnHitClickListener {
        void onConfirm();

        void onCancel();
    }
}
