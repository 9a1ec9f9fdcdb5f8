/*
 * Shows a recovery questionnaire and an animated check list, then hands off to a payment or result
 * screen. initEventAndData requests the check config and a set of text keys. showTextConfig keeps
 * the ck20 text for the explanation dialog, and showRecoverConfig picks the question form for
 * recoverType, showing it or going straight to payment when it is empty. Submitting needs every
 * question answered and a score above the configured threshold; otherwise the dialog appears
 * first. Check items arrive through appendCheckItem, and onCheckFinished opens CheckResultActivity
 * with the questionnaire score and hint text.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV3Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV5Activity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import basecore.AppHolder;

import app.dialog.CheckResultDialog;

import util.ImmersiveUtil;

public class CheckRecoverV2Activity extends BaseActivity<CheckRecoverV2Presenter> implements CheckRecoverContract.CheckRecoverView, View.OnClickListener {
    public RelativeLayout rl_check_anim;
    public RecyclerView rv_check;
    public CheckAnimAdapter adapter;
    public ProgressBar progress;
    public TextView tv_progress;
    public RecyclerView rv_question;
    public TextView tv_submit;
    public TextView tv_skip;
    public CheckQuestionV2Adapter questionAdapter;
    public RecoverPageCheckConfigBean configBean;
    /**
     * Set in showRecoverConfig and passed on to CheckResultActivity by onCheckFinished.
     */
    public RecoverPageCheckConfigBean.HintTextBean hintTextBean;
    /**
     * Explanation text from the ck20 key; while it is null, showExplainDialog does nothing.
     */
    public String text;
    public List<String> checkItems = new ArrayList<>();
    public LinearLayout ll_cover;
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";
    public int recoverType;
    /**
     * While true, both the back key and the toolbar back button are ignored; onCheckFinished
     * clears it.
     */
    public boolean isCheckingDeleteFile = false;
    public LinearLayout ll_title;
    public CheckResultDialog explainDialog;

    public static Bundle setParams(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(RECOVER_TYPE_KEY, recoverType);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_recover_v2;
    }

    @Override
    public void initEventAndData() {
        // Views and adapters are bound before the config requests, so their callbacks have
        // something to fill.
        initView();
        mPresenter.getCheckConfig();
        // Comma-separated keys for the text config; only ck20 is read back in showTextConfig.
        mPresenter.getTextConfig("ck10,ck11,ck12,ck13,ck20,ck25");
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(false);
        getBundleData();
    }

    public final void initView() {
        rl_check_anim = findViewById(R.id.rl_check_anim);
        rv_check = findViewById(R.id.rv_check);
        adapter = new CheckAnimAdapter();
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(adapter);
        progress = findViewById(R.id.progress);
        progress.setMax(100);
        tv_progress = findViewById(R.id.tv_progress);
        ll_cover = findViewById(R.id.ll_cover);

        rv_question = findViewById(R.id.rv_question);
        ll_title = findViewById(R.id.ll_title);
        tv_submit = findViewById(R.id.tv_submit);
        tv_skip = findViewById(R.id.tv_skip);
        questionAdapter = new CheckQuestionV2Adapter();
        rv_question.setLayoutManager(new LinearLayoutManager(this));
        rv_question.setAdapter(questionAdapter);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);

    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new CheckRecoverV2Presenter();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isCheckingDeleteFile) {
            finish();
        }
    }

    /**
     * Advances by 100 for each check item and is divided by 70 to give the percentage shown.
     */
    public int progressNum = 0;

    @Override
    public void appendCheckItem(String item) {
        // Posted to the UI thread because it touches views; this lets callers on any thread use
        // it.
        runOnUiThread(() -> {
            adapter.addData(item);
            // Once there are more than two items, scrolls so that the second-to-last item is in
            // view.
            if (adapter.getData().size() > 2) {
                rv_check.smoothScrollToPosition(adapter.getData().size() - 2);
            }
            // Uses the value before this item's increment, with integer division: the first item
            // shows 0%, the second 1% (100/70), and the 71st reaches 100% (7000/70).
            progress.setProgress(progressNum / 70);
            tv_progress.setText(progressNum / 70 + "%");
            progressNum += 100;
        });
    }

    @Override
    public void onCheckFinished() {
        rv_check.smoothScrollToPosition(adapter.getData().size() - 1);
        // With no questions loaded, a fixed score of 20 is sent, which CheckResultActivity places
        // in its 10 to 29 band.
        if (ListUtils.isNullOrEmpty(questionAdapter.getData())) {
            startActivity(CheckResultActivity.class, CheckResultActivity.setParams(20, hintTextBean));
        } else {
            startActivity(CheckResultActivity.class, CheckResultActivity.setParams(questionAdapter.getTotalScore(),
                    hintTextBean));
        }
        isCheckingDeleteFile = false;
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            if (!isCheckingDeleteFile) {
                finish();
            }
        } else if (id == R.id.tv_skip) {
            // Skip goes to payment with an empty answers string.
            startPayOrder("");
        } else if (id == R.id.tv_submit) {
            // Unanswered questions are checked before the config, so this toast can appear even
            // before the config arrives.
            List<RecoverPageCheckConfigBean.FormBean> list = questionAdapter.getData();
            for (RecoverPageCheckConfigBean.FormBean fb : list) {
                if (!fb.isAnswerd()) {
                    showToast("请勾选所有问题");
                    return;
                }
            }
            if (configBean == null) {
                return;
            }
            int totalScore = questionAdapter.getTotalScore();
            // Strictly greater: a total equal to enable_recover_score goes through the explanation
            // dialog.
            if (totalScore > configBean.getEnable_recover_score()) {
                startPayOrder(questionAdapter.getSelectedAnswers());
            } else {
                showExplainDialog(questionAdapter.getSelectedAnswers());
            }
        }
    }

    public final void showExplainDialog(final String order) {
        // Until the ck20 text has loaded, a below-threshold submit does nothing.
        if (text == null) {
            return;
        }
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(CheckRecoverV2Activity.this);
        }
        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayOrder(order);
            }
        });
        explainDialog.setContent(text);
        explainDialog.show();
    }

    @Override
    public void showTextConfig(TextConfigBean configBean) {
        text = configBean.getCk20();
    }

    @Override
    public void showRecoverConfig(RecoverPageCheckConfigBean configBean) {
        this.configBean = configBean;
        new StringBuilder().append("configBean.getForm().size():").append(configBean.getForm() == null ? 0 : configBean.getForm().size()).toString();
        // Starts from the generic form; recover types 2, 3 and 14 swap in their own lists, and any
        // other type keeps the generic one.
        List<RecoverPageCheckConfigBean.FormBean> list = configBean.getForm();
        switch (recoverType) {
            case 2:
                list = configBean.getForm_2();
                break;
            case 3:
                list = configBean.getForm_3();
                break;
            case 14:
                list = configBean.getForm_14();
                break;
        }
        // A null or empty list skips the questionnaire: payment opens with no answers and this
        // page closes.
        if (!ListUtils.isNullOrEmpty(list)) {
            ll_cover.setVisibility(View.GONE);
            questionAdapter.setNewInstance(list);
            ll_title.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            startPayOrder("");
            finish();
        }
        // The hint text and the skip-button visibility are taken from the config even on the path
        // that closes the page.
        hintTextBean = configBean.getHint_text();
        tv_skip.setVisibility(this.configBean.isSkip_btn_show() ? View.VISIBLE : View.GONE);

    }

    public final void startPayOrder(String order) {
        // The payment screen depends on the host application's package name: one specific package
        // gets the V5 page and every other package the V3 page. Both receive only recoverType.
        if (AppHolder.getApplication().getPackageName().equals("cn.zhixiaohui.picture.scanner.master")) {
            startActivity(PayWxOrderV5Activity.class,PayWxOrderV5Activity.setParams(recoverType));

        } else {
            startActivity(PayWxOrderV3Activity.class, PayWxOrderV3Activity.setParams(recoverType));
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, recoverType stays 0, and showRecoverConfig uses the generic form.
            recoverType = bundle.getInt(RECOVER_TYPE_KEY);

        }
    }
}
