/*
 * Shows one switch for personalised ads, set from the stored preference. Each flip goes to
 * AppSetActivity.setPersonalAdEnabled.
 */
package cn.misatix.recover.business.ad.mvp.personalad;

import android.widget.Switch;
import android.widget.TextView;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.my.activity.AppSetActivity;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * Personalised ads on or off: the same choice as the settings' switch, stored and passed on the
 * same way.
 */
public class PersonalAdSetActivity extends AbstractSimpleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_ad_set;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("个性化推荐广告");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        Switch swPersonal = findViewById(R.id.sw_personal);
        // The switch starts on when nothing is stored under personal_ad_on.
        swPersonal.setChecked(SPCommonUtil.get("personal_ad_on", true));
        // The stored personal_ad_status, 1 when absent, the switch and its new state are passed
        // on, so the settings code does the storing.
        swPersonal.setOnCheckedChangeListener((buttonView, isChecked) ->
                AppSetActivity.setPersonalAdEnabled(SPCommonUtil.get("personal_ad_status", 1), buttonView, isChecked));
    }
}
