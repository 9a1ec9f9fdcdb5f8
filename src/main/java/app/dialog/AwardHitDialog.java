/*
 * Shows a dialog telling the user a reward was granted and offering to watch another ad for more.
 * The constructor inflates and builds the dialog once, showAwardState fills both texts and wires
 * the watch-ad row, and show displays it at 80% of screen width. Tapping the watch-ad row
 * dismisses the dialog and posts a ShowAdEvent on RxBus with the flag, the page string and the
 * context cast to Activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bus.RxBus;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import listener.ViewClickListener;

public class AwardHitDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView contentText;
    public TextView watchAdText;
    public LinearLayout watchAdLayout;
    public int awardType;

    public AwardHitDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Fills the contentText, watchAdText and watchAdLayout fields that showAwardState writes to;
     * the transparent window background lets the layout's own background show.
     */
    public final void initView() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_award_hit,null);

        TextView durationText = dialogView.findViewById(R.id.tv_sure);
        durationText.setText("我知道了");
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });
        // The close icon is hidden; show() also turns off cancelling by outside taps.
        dialogView.findViewById(R.id.iv_close).setVisibility(View.GONE);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        contentText = dialogView.findViewById(R.id.tv_content);

        watchAdText = dialogView.findViewById(R.id.tv_watch_ad);

        watchAdLayout = dialogView.findViewById(R.id.ll_watch_ad);

        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show() {
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // e.g. a 1080 px wide screen gives (int)(1080 * 0.8) = 864 px.
        layoutParams.width = (int)(width * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void showAwardState(int level, final int flag, String pageStr) {
        // 1000000 表示无限次数
        if (level == 1000000) {

            contentText.setText("已领取奖励，无限(导出/删除/分享)文件");
            // Nothing further can be earned here, so the watch-ad row is hidden; no later step in
            // this method makes it visible again.
            watchAdLayout.setVisibility(View.GONE);
        } else {
            contentText.setText("已领取奖励，免费(导出/删除/分享)" + level + "个文件");
        }

        final String levelConfig = (String) SPCommonUtil.get("ad_recover_export_num_level", "");
        // When the stored comma-separated level list ends with the unlimited value: below 3 the
        // hint shows getWatchAdExportNum(), and from 3 on it counts the list entries still left,
        // e.g. "5,10,20,1000000" with getAdNumFromSaveSuccess() at 3 gives 4 - 3 = 1.
        if (levelConfig.endsWith("1000000")) {
            if (SimplifyUtil.getAdNumFromSaveSuccess() < 3) {
                watchAdText.setText("(可获得免费导出" + SimplifyUtil.getWatchAdExportNum()+"张)");
                if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                    watchAdText.setText("(可领取无限导出/删除/分享福利)");
                }

            } else {
                String[] strs = levelConfig.split(",");
                watchAdText.setText("(再看" + (strs.length - SimplifyUtil.getAdNumFromSaveSuccess()) + "次广告，可获无限导出福利)");
            }
        } else {
            watchAdText.setText("(可获得免费导出" + SimplifyUtil.getWatchAdExportNum()+"张)");
            if (SimplifyUtil.getWatchAdExportNum() == 1000000) {
                watchAdText.setText("(可领取无限导出/删除/分享福利)");
            }
        }

        // Hides the row, whatever text was set above, when no more ad watching is allowed.
        if (!SimplifyUtil.isCanWatchAdRecover()) {
            watchAdLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every call, so the event carries the flag and pageStr of the
        // latest call; the cast fails if context is not an Activity.
        watchAdLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                RxBus.getDefault().post(new ShowAdEvent(flag,(Activity) getContext(AwardHitDialog.this),pageStr));
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static Context getContext(AwardHitDialog awardHitDialog) {
        return awardHitDialog.context;
    }

    public static AlertDialog getDialog(AwardHitDialog awardHitDialog) {
        return awardHitDialog.dialog;
    }
}
