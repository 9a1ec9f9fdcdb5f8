/*
 * Shows a questionnaire in which each question row holds its own three-column grid of answer
 * options, and a tap makes that option the only selected one for its question. The selection is
 * stored on the answer beans and the answered flag on the question bean. getSelectedAnswers and
 * getTotalScore read those flags back from getData(), so they reflect whatever the user has tapped
 * so far.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class CheckQuestionAdapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean, BaseViewHolder> {
    public CheckQuestionAdapter() {
        super(R.layout.item_question);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RecoverPageCheckConfigBean.FormBean item) {
        helper.setText(R.id.tv_title, item.getQuestion());
        RecyclerView answerRecycler = helper.getView(R.id.rv_answer);
        // A new answer adapter is built on every bind and keeps nothing itself; the choices
        // survive rebinding only because they are stored on the beans.
        answerRecycler.setLayoutManager(new GridLayoutManager(answerRecycler.getContext(), 3));
        CheckAnswerAdapter adapter = new CheckAnswerAdapter();
        answerRecycler.setAdapter(adapter);
        adapter.setNewInstance(item.getAnswer_list());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // All options are cleared before one is set, which keeps a single choice per
                // question; tapping the already chosen option leaves it selected.
                for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : adapter.getData()) {
                    answerListBean.setSelect(false);
                }
                // The activity's submit check reads this answered flag.
                item.setAnswerd(true);
                ((RecoverPageCheckConfigBean.FormBean.AnswerListBean) adapter.getData().get(position)).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Each selected answer is added as question【answer】, separated by ";", for example
     * "Q1【A】;Q2【B】". The result is the empty string when nothing is selected.
     */
    public String getSelectedAnswers() {
        String str = "";
        for (RecoverPageCheckConfigBean.FormBean formBean : getData()) {
            for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : formBean.getAnswer_list()) {
                if (answerListBean.isSelect()) {
                    if (TextUtils.isEmpty(str)) {
                        str = formBean.getQuestion() + "【" + answerListBean.getAnswer() + "】";
                    } else {
                        str = str + ";" + formBean.getQuestion() + "【" + answerListBean.getAnswer() + "】";
                    }
                }
            }
        }
        return str;
    }

    /**
     * Adds up the score of every selected option; with one pick per question this gives one score
     * per answered question, and 0 when nothing is picked.
     */
    public int getTotalScore(){
        int score = 0;
        for (RecoverPageCheckConfigBean.FormBean formBean : getData()) {
            for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : formBean.getAnswer_list()) {
                if (answerListBean.isSelect()) {
                    score += answerListBean.getScore();
                }
            }
        }
        return score;
    }

}
