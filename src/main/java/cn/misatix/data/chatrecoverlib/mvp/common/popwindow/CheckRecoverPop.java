/*
 * Shows the check questions in a list dialog and reports the outcome through one listener. setData
 * picks the question form and whether skipping is shown. Submit checks that every question is
 * answered, then hands the adapter's score and answers to the listener. setOnCheckListener must be
 * called before skip or submit is tapped, since both call the listener directly.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckQuestionV2Adapter;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import util.ToastUtil;

/**
 * The recovery check's questions for a recover type (its own form for 2, 3 and 14, else the
 * common one). Submitting with every question answered gives the listener the score and the
 * answers; skipping, when the check config allows it, gives it skip = true.
 */
public class CheckRecoverPop extends Dialog {

    public interface OnCheckListener {
        void onCheck(int score, String answers, boolean skip);
    }

    /**
     * Holds the questions, their answered state, the score and the chosen answers that submit
     * reads.
     */
    private final CheckQuestionV2Adapter adapter = new CheckQuestionV2Adapter();
    private OnCheckListener listener;

    public CheckRecoverPop(Context context) {
        super(context, R.style.CommonAlertDialog);
        setContentView(R.layout.pop_check_recover);
        RecyclerView questions = findViewById(R.id.rv_question);
        questions.setLayoutManager(new LinearLayoutManager(context));
        questions.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_skip).setOnClickListener(v -> {
            dismiss();
            // Skipping reports a score of 0 and no answers.
            listener.onCheck(0, "", true);
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // A single unanswered question stops the submit with a toast, and the dialog stays
            // open.
            for (RecoverPageCheckConfigBean.FormBean question : adapter.getData()) {
                if (!question.isAnswerd()) {
                    ToastUtil.show("请回答所有问题");
                    return;
                }
            }
            dismiss();
            listener.onCheck(adapter.getTotalScore(), adapter.getSelectedAnswers(), false);
        });
    }

    public void setData(RecoverPageCheckConfigBean config, int recoverType) {
        // Recover type 2, 3 or 14 gets its own form; any other type falls back to the common one.
        adapter.setNewInstance(recoverType == 2 ? config.getForm_2() : recoverType == 3 ? config.getForm_3()
                : recoverType == 14 ? config.getForm_14() : config.getForm());
        findViewById(R.id.tv_skip).setVisibility(config.isSkip_btn_show() ? View.VISIBLE : View.GONE);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }
}
