package dialog;

import android.app.Activity;

/**
 * Asks a user leaving the VIP page to stay: "leave" closes the page, "stay" only the question.
 */
public class BackUpListPop extends MemberDialog {

    private String title = "";
    private String description = "";

    public BackUpListPop(Activity activity) {
        super(activity, "", "残忍离开", "继续开通");
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onCancel() {
                activity.finish();
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        setContent(this.title + "\n" + description);
    }

    public void setDescription(String description) {
        this.description = description;
        setContent(title + "\n" + this.description);
    }
}
