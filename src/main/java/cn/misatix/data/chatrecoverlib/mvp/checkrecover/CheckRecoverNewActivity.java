/*
 * Runs a questionnaire that decides which screen a recovery request goes to next. Loading happens
 * in a chain: initEventAndData asks the presenter for the page config, showRecoverPageConfigAgain
 * stores it and asks for the check config, and showRecoverPageCheckConfig picks the question form
 * for recoverType and fills the adapter. On submit, every question must be answered, and the
 * adapter's total score is compared with the configured threshold. A passing score calls
 * goCheckResult at once; otherwise an explanation dialog appears, and its button does the same.
 * goCheckResult picks the next screen from check mode and the page status.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpContract;
import cn.misatix.data.chatrecoverlib.mvp.backup.WxBackupRecoverPresenter;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import java.util.List;

import app.dialog.CheckResultDialog;

import util.FileTypeUtils;
import util.ImmersiveUtil;
import util.ToastUtil;

/**
 * Implements the shared backup view contract, but only showRecoverPageConfigAgain and
 * showRecoverPageCheckConfig change any state here.
 */
public class CheckRecoverNewActivity extends BaseActivity<WxBackupRecoverPresenter> implements BackUpContract.View2, View.OnClickListener {
    /**
     * Extras key written by setParams and read by getBundleData, so both sides share it.
     */
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";
    public ImageView iv_navigation_bar_right;
    public RecyclerView rv_question;
    /**
     * Null until the check config arrives; the submit handler ignores taps while it is null.
     */
    public RecoverPageCheckConfigBean configBean;
    public CheckQuestionV2Adapter questionAdapter;
    /**
     * Selects the question form: 2 and 3 have forms, and any other value leaves the page as
     * loaded, including 0 when no extras were passed.
     */
    public int recoverType;
    public LinearLayout ll_cover;
    public ImageView iv_loading;
    /**
     * Set by showRecoverPageConfigAgain; goCheckResult and showExplainDialog read it, so both
     * depend on that callback having run first.
     */
    public RecoverPageConfigBean recoverPageConfigBean;
    public AnimationSet animationSet;
    public CheckResultDialog explainDialog;

    /**
     * Builds the extras used to start this activity; getBundleData reads them back.
     */
    public static Bundle setParams(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(RECOVER_TYPE_KEY, recoverType);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recovery_check;
    }

    @Override
    public void initEventAndData() {
        // Starts the two-step config load; the check config is requested only after this page
        // config comes back.
        mPresenter.loadRecoverPageConfig();
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        // recoverType is read here, and it has to be set before the check config arrives, because
        // showRecoverPageCheckConfig switches on it.
        getBundleData();
        initView();
    }

    public final void initView() {
        iv_navigation_bar_right = findViewById(R.id.iv_navigation_bar_right);
        rv_question = findViewById(R.id.rv_question);
        ll_cover = findViewById(R.id.ll_cover);
        iv_loading = findViewById(R.id.iv_loading);
        iv_navigation_bar_right.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_check).setOnClickListener(this);
        initLoadingAnim();
        // The spinner starts at once and repeats without end.
        iv_loading.startAnimation(animationSet);
        // The customer service icon shows only when this stored flag is true; the flag defaults to
        // false, so the icon stays hidden if it was never saved.
        final boolean midServerOpen = SPCommonUtil.get("mid_service_on", false);
        iv_navigation_bar_right.setVisibility(midServerOpen ? View.VISIBLE : View.GONE);
        rv_question.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new CheckQuestionV2Adapter();
        rv_question.setAdapter(questionAdapter);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WxBackupRecoverPresenter();
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, recoverType stays 0, which showRecoverPageCheckConfig treats as a type
        // with no form.
        if (bundle != null) {
            recoverType = bundle.getInt(RECOVER_TYPE_KEY);
        }
    }

    public final void initLoadingAnim() {
        animationSet = new AnimationSet(true);
        // Rotates from 0 to 359 degrees around the view's own center (0.5, 0.5 relative to
        // itself).
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // -1 is Animation.INFINITE, so with a 1000 ms duration the icon makes one turn per second
        // with no end, and the linear interpolator keeps the speed even through each turn.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1000);
        final Interpolator linearInterpolator = new LinearInterpolator();
        animationSet.setInterpolator(linearInterpolator);
        animationSet.addAnimation(rotateAnimation);
    }

    public final void goCheckResult(String questions) {
        // Check mode overrides the page status and always opens the code list screen.
        if (SimplifyUtil.checkMode()) {
            startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(questions, recoverType,
                    recoverPageConfigBean));

        } else {
            // Requires recoverPageConfigBean to be set. Status 2 opens the paid order page, status
            // 3 the free order page, and any status other than 2, 3 or 4 falls back to the code
            // list; each receives the answers string, recoverType and the page config.
            final int status = recoverPageConfigBean.getRecover_way_page_status().getStatus();
            switch (status) {
                case 2:
                    startActivity(PayWxOrderActivity.class, PayWxOrderActivity.createArguments(recoverType, questions,
                            recoverPageConfigBean));
                    break;
                case 3:
                    startActivity(FreeWxOrderActivity.class, FreeWxOrderActivity.createArguments(recoverType, questions,
                            recoverPageConfigBean));
                    break;
                case 4:
                    // status 4 opens no page
                    break;
                default:
                    startActivity(WxCoderListActivity.class, WxCoderListActivity.createArguments(questions, recoverType,
                            recoverPageConfigBean));

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_navigation_bar_right) {
            // Opens a web page whose URL and title come from stored settings; both default to
            // empty strings.
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(FileTypeUtils.formatUrl(SPCommonUtil.get(
                            "mid_service_url", "")), SPCommonUtil.get("mid_service_title", "")));
        } else if (id == R.id.btn_check) {
            // Taps before the check config arrives are ignored, because the score threshold is not
            // yet known.
            if (configBean == null) {
                return;
            }
            List<RecoverPageCheckConfigBean.FormBean> list = questionAdapter.getData();
            // Stops at the first unanswered question and shows a toast; an empty form passes this
            // check.
            for (RecoverPageCheckConfigBean.FormBean fb : list) {
                if (!fb.isAnswerd()) {
                    ToastUtil.show("请回答所有问题");
                    return;
                }
            }
            String questions = questionAdapter.getSelectedAnswers();
            int totalScore = questionAdapter.getTotalScore();
            // The comparison is strictly greater: with a threshold of 60, a total of 60 shows the
            // explanation dialog, while 61 goes straight on.
            if (totalScore > configBean.getEnable_recover_score()) {
                goCheckResult(questions);
            } else {
                showExplainDialog(questions);
            }
        }
    }

    public final void showExplainDialog(final String questions) {
        // The dialog is created once and reused, and its listener is replaced on each call, so the
        // button always forwards the latest answers.
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(CheckRecoverNewActivity.this);
        }
        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCheckResult(questions);
            }
        });
        // The text comes from the page config's no-recover explanation, so this also needs
        // recoverPageConfigBean loaded.
        explainDialog.setContent(recoverPageConfigBean.getNo_recover_explain().getContent());
        explainDialog.show();
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> files) {

    }

    @Override
    public void showRecoverFinished() {

    }

    @Override
    public void showRecoverPageConfigAgain(RecoverPageConfigBean recoverPageConfigBean) {
        this.recoverPageConfigBean = recoverPageConfigBean;
        // Chains the second request; this callback, not showRecoverPageConfig, is where the page
        // config is kept.
        mPresenter.loadRecoverCheckConfig();
    }

    @Override
    public void showStep(int step) {

    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {

    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {

    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean recoverPageCheckConfigBean) {
        configBean = recoverPageCheckConfigBean;
        List<RecoverPageCheckConfigBean.FormBean> form = null;
        switch (recoverType) {
            case 2:
                form = configBean.getForm_2();
                break;
            case 3:
                form = configBean.getForm_3();
                break;
            default:
                // other recover types leave the page as it is
                return;
        }
        // A non-empty form hides the cover and shows the questions. A null or empty form skips the
        // questionnaire: it passes an empty answers string to goCheckResult and closes this page.
        if (!ListUtils.isNullOrEmpty(form)) {
            ll_cover.setVisibility(View.GONE);
            questionAdapter.setNewInstance(form);
        } else {
            String empty = "";
            goCheckResult(empty);
            finish();
        }
    }

    @Override
    public void showOrderCreated(MakeOrderBean makeOrderBean, String questions) {

    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean orderDetailBean) {

    }

    /**
     * Leaves the stored page config untouched; only showRecoverPageConfigAgain keeps it.
     */
    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean recoverPageConfigBean) {

    }

    @Override
    public void showAds(List<GetAdBean> list) {

    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View v) {

    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View v) {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showWxUsers(List<WxUserBean> users) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

}
