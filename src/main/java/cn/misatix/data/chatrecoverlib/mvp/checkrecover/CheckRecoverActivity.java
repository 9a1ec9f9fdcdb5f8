/*
 * Runs a check screen where the presenter's config decides whether a questionnaire comes first or
 * the animated check starts at once. After submit, or straight away when there are no questions,
 * the presenter's startCheck feeds messages through appendCheckItem, and each message adds a row
 * and moves the progress bar. onCheckFinished then opens the result screen with a score and the
 * stored hint text, and closes this screen. The busy flag and the empty onBackPressed keep the
 * user here while the check runs.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import util.ImmersiveUtil;

public class CheckRecoverActivity extends BaseActivity<CheckRecoverPresenter> implements CheckRecoverContract.CheckRecoverView, View.OnClickListener {

    public RelativeLayout animLayout;
    public RecyclerView checkRecycler;
    public RecyclerView questionRecycler;
    public ProgressBar progressBar;
    public TextView progressText;
    public CheckAnimAdapter animAdapter;
    public CheckQuestionAdapter questionAdapter;

    public LinearLayout titleLayout;
    public TextView submitView;

    public List<String> messages = new ArrayList<>();
    public RecoverPageCheckConfigBean.HintTextBean hintText;
    /**
     * True from startCheck until onCheckFinished; while it is set, the left button does not close
     * the screen.
     */
    public boolean busy = false;
    /**
     * Grows by 100 for each message and is divided by 70 to give the percentage.
     */
    public int progressValue = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_recover;
    }

    @Override
    public void initEventAndData() {
        initView();
        // The config is requested after initView because showRecoverConfig uses the adapters and
        // layouts that initView creates.
        mPresenter.getCheckConfig();
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
    }

    public final void initView() {
        animLayout = findViewById(R.id.rl_check_anim);
        checkRecycler = findViewById(R.id.rv_check);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);
        animAdapter = new CheckAnimAdapter();
        checkRecycler.setLayoutManager(new LinearLayoutManager(this));
        checkRecycler.setAdapter(animAdapter);
        progressBar.setMax(100);

        questionRecycler = findViewById(R.id.rv_question);
        titleLayout = findViewById(R.id.ll_title);
        submitView = findViewById(R.id.tv_submit);
        questionAdapter = new CheckQuestionAdapter();
        questionRecycler.setLayoutManager(new LinearLayoutManager(this));
        questionRecycler.setAdapter(questionAdapter);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_submit).setOnClickListener(this);

    }

    private void appendMessage(String message) {
        animAdapter.addData(message);
        // Once more than two rows exist, the list scrolls to the second-to-last row.
        if (animAdapter.getData().size() > 2) {
            checkRecycler.smoothScrollToPosition(animAdapter.getData().size() - 2);
        }
        // The percentage uses the value from before this message's increment: the 1st message
        // shows 0%, the 8th shows 10% (700/70), and 100% first appears at the 71st.
        progressBar.setProgress(progressValue / 70);
        progressText.setText((progressValue / 70) + "%");
        progressValue += 100;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new CheckRecoverPresenter();
        }
    }

    @Override
    public void showTextConfig(TextConfigBean configBean) {

    }

    @Override
    public void showRecoverConfig(RecoverPageCheckConfigBean configBean) {
        new StringBuilder().append("configBean.getForm().size():").append(configBean.getForm() == null ? 0 : configBean.getForm().size());
        // A non-empty form shows the questions and the submit button and waits for submit; an
        // empty or null form hides them and starts the check at once.
        if (!ListUtils.isNullOrEmpty(configBean.getForm())) {//展示问题
            questionAdapter.setNewInstance(configBean.getForm());
            titleLayout.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
        } else {
            animLayout.setVisibility(View.VISIBLE);
            mPresenter.startCheck();
            busy = true;

            titleLayout.setVisibility(View.INVISIBLE);
            submitView.setVisibility(View.INVISIBLE);
        }

        // hintText is stored on both branches so onCheckFinished can pass it to the result screen.
        hintText = configBean.getHint_text();

    }

    @Override
    public void appendCheckItem(String message) {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(() -> {
            appendMessage(message);
        });
    }

    @Override
    public void onCheckFinished() {
        checkRecycler.smoothScrollToPosition(animAdapter.getData().size() - 1);
        if (ListUtils.isNullOrEmpty(questionAdapter.getData())) {
            // With no questions, a fixed score of 20 is passed; otherwise the score is the sum of
            // the selected options' scores.
            startActivity(CheckResultActivity.class, CheckResultActivity.setParams(20, hintText));
        } else {
            startActivity(CheckResultActivity.class, CheckResultActivity.setParams(questionAdapter.getTotalScore(), hintText));
        }
        busy = false;
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_bar_left) {
            if (busy) {
                return;
            } else {
                finish();
            }
        } else if (view.getId() == R.id.tv_submit) {
            // Submit is refused with a toast until every question has its answered flag set.
            for (RecoverPageCheckConfigBean.FormBean formBean : questionAdapter.getData()) {
                if (!formBean.isAnswerd()) {
                    showToast("请勾选所有问题");
                    return;
                }
            }
            animLayout.setVisibility(View.VISIBLE);
            mPresenter.startCheck();
            busy = true;
        }
    }

    /**
     * Back is ignored on this screen, both during the check and outside it.
     */
    @Override
    public void onBackPressed() {
    }
}
