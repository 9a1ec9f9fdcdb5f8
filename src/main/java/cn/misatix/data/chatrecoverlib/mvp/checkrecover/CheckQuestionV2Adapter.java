/*
 * Shows a questionnaire using the item_question1 row layout, where each question holds a
 * three-column grid of answer options and a tap makes that option the only one selected for its
 * question. The chosen option is stored on the answer beans and the answered flag on the question
 * bean. getSelectedAnswers and getTotalScore read these flags back from getData(), so they reflect
 * the taps made so far.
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

public class CheckQuestionV2Adapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean, BaseViewHolder> {
    public CheckQuestionV2Adapter() {
        super(R.layout.item_question1);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RecoverPageCheckConfigBean.FormBean item) {
        helper.setText(R.id.tv_title, item.getQuestion());
        RecyclerView answerRecycler = helper.getView(R.id.rv_answer);
        // A fresh answer adapter is made on each bind; the state outlives rebinding because it
        // lives on the beans, not on the adapter.
        answerRecycler.setLayoutManager(new GridLayoutManager(answerRecycler.getContext(), 3));
        CheckAnswerAdapter adapter = new CheckAnswerAdapter();
        answerRecycler.setAdapter(adapter);
        adapter.setNewInstance(item.getAnswer_list());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Clearing every option first keeps exactly one choice per question; tapping the
                // chosen option again keeps it selected.
                for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : adapter.getData()) {
                    answerListBean.setSelect(false);
                }
                // This answered flag is what a submit check over the questions reads.
                item.setAnswerd(true);
                ((RecoverPageCheckConfigBean.FormBean.AnswerListBean) adapter.getData().get(position)).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Selected answers are joined as question【answer】 with ";" between them, for example
     * "Q1【A】;Q2【B】". With no selection the result is the empty string.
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
     * Sums the scores of all selected options, which is 0 when nothing is selected and one score
     * per answered question otherwise.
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
