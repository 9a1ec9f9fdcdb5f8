/*
 * Shows the recovery check score as a percentage, with a message chosen by score band, plus a hint
 * title and hint lines from the config. The score and hint arrive as extras built by setParams and
 * read by getBundleData, and initEventAndData needs both already read. Every exit except going
 * home returns to the backup screen through goToBackUp.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewActivity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import presenter.BasePresenter;

import util.ImmersiveUtil;

import config.AppConfig;

public class CheckResultActivity extends BaseActivity implements View.OnClickListener {
    public TextView tv_score;
    public int score;
    public TextView tv_des;
    public LinearLayout ll_recover;
    public LinearLayout ll_recover1;
    public TextView tv_hint;
    public RecoverPageCheckConfigBean.HintTextBean hintTextBean;
    public TextView tv_hint_title;
    public static final String KEY_SCORE = "key_score";
    /**
     * Key for the hint text bean, which travels in the bundle as a Serializable.
     */
    public static final String KEY_HIT = "key_hit";

    public static Bundle setParams(int score, RecoverPageCheckConfigBean.HintTextBean hintTextBean) {
        Bundle args = new Bundle();
        args.putInt(KEY_SCORE, score);
        args.putSerializable(KEY_HIT, hintTextBean);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_result;
    }

    @Override
    public void initEventAndData() {
        initView();
        // The score is shown as given; CheckRecoverV2Activity passes either the questionnaire
        // total or 20.
        tv_score.setText(score + "%");
        // Score bands: 70 and up shows a high rate with the recover layout, below 10 shows the
        // alternate layout advising against recovery, and 10 to 69 show the recover layout with
        // softer wording. For example, a score of 20 falls in the 10 to 29 band.
        if (score >= 70) {
            tv_des.setText("恢复成功率较高，点击去恢复");
            ll_recover.setVisibility(View.VISIBLE);
            ll_recover1.setVisibility(View.GONE);
        } else if (score < 10) {
            tv_des.setText("恢复成功率低，不建议恢复");
            ll_recover.setVisibility(View.GONE);
            ll_recover1.setVisibility(View.VISIBLE);
        } else if (score >= 10 && score < 30) {
            tv_des.setText("恢复成功率较低，可尝试去恢复");
            ll_recover.setVisibility(View.VISIBLE);
            ll_recover1.setVisibility(View.GONE);
        } else if (score >= 30 && score < 50) {
            tv_des.setText("恢复成功率较低，可尝试去恢复");
            ll_recover.setVisibility(View.VISIBLE);
            ll_recover1.setVisibility(View.GONE);
        } else if (score >= 50 && score < 70) {
            tv_des.setText("恢复成功率较高，可去恢复");
            ll_recover.setVisibility(View.VISIBLE);
            ll_recover1.setVisibility(View.GONE);
        } else {
            tv_des.setText("恢复成功率低，可尝试恢复");
            ll_recover.setVisibility(View.VISIBLE);
            ll_recover1.setVisibility(View.GONE);
        }
        StringBuilder builder = new StringBuilder();
        // Each hint line is followed by a newline; this needs a hint bean that has a content list.
        for (String string : hintTextBean.getContent_list()) {
            builder.append(string).append("\n");
        }

        tv_hint.setText(builder.toString());
        tv_hint_title.setText(hintTextBean.getTitle());
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
        getBundleData();
    }

    public final void initView() {
        tv_score = findViewById(R.id.tv_score);
        tv_des = findViewById(R.id.tv_des);
        ll_recover = findViewById(R.id.ll_recover);
        ll_recover1 = findViewById(R.id.ll_recover1);
        tv_hint = findViewById(R.id.tv_hint);
        tv_hint_title = findViewById(R.id.tv_hint_title);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_go_home).setOnClickListener(this);
        findViewById(R.id.tv_go_home1).setOnClickListener(this);
        findViewById(R.id.tv_recover).setOnClickListener(this);
        findViewById(R.id.tv_recover1).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the score stays 0 (the lowest band) and hintTextBean stays null.
        if (bundle == null) {
            return;
        }
        // A missing score defaults to 0, which lands in the lowest band.
        score = bundle.getInt(KEY_SCORE, 0);
        hintTextBean = (RecoverPageCheckConfigBean.HintTextBean) bundle.getSerializable(KEY_HIT);
    }

    public final void goToBackUp() {
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, and
        // REORDER_TO_FRONT brings an existing backup screen forward instead of stacking a new one.
        Intent intent = new Intent(this.getApplicationContext(), BackUpNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplication().startActivity(intent);
    }

    /**
     * Back works like the recover buttons and returns to the backup screen.
     */
    @Override
    public void onBackPressed() {
        goToBackUp();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            goToBackUp();
            finish();
        } else if (id == R.id.tv_recover || id == R.id.tv_recover1) {
            goToBackUp();
            finish();
        } else if (id == R.id.tv_go_home || id == R.id.tv_go_home1) {
            // Go home uses the app's home route with argument 0 and closes this page.
            AppConfig.goHome(this, 0);
            finish();
        }
    }
}
