/*
 * Runs two presenters on one page. The class's own presenter loads engineers into a list.
 * makeOrderPresenter is attached by hand in inject and detached in onDestroy, and it makes the
 * order when a row is tapped. The recover type and check result come from the intent in
 * initToolbar, before any row can be tapped.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import config.AppConfig;
import util.ImmersiveUtil;

/**
 * The engineers who take recovery orders, from the server (OrderConfigPresenterImpl). The user
 * leaves a phone number and picks one: a signed-in user's pick makes a free check order
 * (MakeOrderPresenterImpl) for the recovery type, naming the engineer in its remark, and the
 * result page opens. WxCoderListV3Activity and the order-coder module's CoderListActivity show
 * the same list in their own rows.
 */
public class WxCoderListActivity extends BaseActivity<OrderConfigPresenterImpl> implements OrderConfigContract.OrderConfigView,
        MakeOrderContract.MakeOrderView, View.OnClickListener {

    /**
     * These are the same key strings as PayWxOrderActivity's, so a bundle built by either page
     * reads the same way here.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";

    /**
     * This presenter does not go through the base class's own presenter handling, so it is
     * attached and detached here.
     */
    public MakeOrderPresenterImpl makeOrderPresenter;
    public EditText phoneEdit;
    public BaseQuickAdapter<EngineerBean, BaseViewHolder> engineerAdapter;

    public int recoverType;
    public String checkResult = "";
    /**
     * Nothing here sets it, so the order's remark is just the engineer label and name.
     */
    public String remark = "";

    /**
     * The page config the backup pages hand on is not read here.
     */
    public static Bundle createArguments(String checkResult, int recoverType, RecoverPageConfigBean configData) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        args.putString(KEY_CHECK_RESULT, checkResult);
        return args;
    }

    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_CHECK_RESULT, "");
        }
    }

    public BaseQuickAdapter<EngineerBean, BaseViewHolder> createEngineerAdapter() {
        return new EngineerAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_list;
    }

    @Override
    public void inject() {
        // The second presenter is built and attached only together with the first, so it is never
        // attached twice.
        if (mPresenter == null) {
            mPresenter = new OrderConfigPresenterImpl();
            makeOrderPresenter = new MakeOrderPresenterImpl();
            makeOrderPresenter.attachView(this);
        }
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
        // Reading the extras here sets recoverType before any order can be made.
        getBundleData();
    }

    @Override
    public void initEventAndData() {
        phoneEdit = findViewById(R.id.et_phone);
        RecyclerView coderList = findViewById(R.id.rv_coder);
        coderList.setLayoutManager(new LinearLayoutManager(this));
        engineerAdapter = createEngineerAdapter();
        coderList.setAdapter(engineerAdapter);
        // A tap orders straight away; there is no separate submit button.
        engineerAdapter.setOnItemClickListener((adapter, view, position) -> orderEngineer(engineerAdapter.getItem(position)));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        // The list arrives through showEngineers.
        mPresenter.loadEngineers();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow has this listener.
        finish();
    }

    /** Sign-in first, as on the order forms, then the phone. */
    public final void orderEngineer(EngineerBean engineer) {
        // Repeat taps are dropped before sign-in is checked, so a double tap cannot make two
        // orders.
        if (isFastRepeatClick()) {
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            AppConfig.goLogin(this);
            return;
        }
        String phone = phoneEdit.getText().toString();
        // A bad phone shows checkPhone's toast, and no order is made.
        if (PayWxOrderActivity.checkPhone(this, phone)) {
            // recoverType is sent as text, for example 14 becomes "14". The two empty arguments
            // leave those order fields blank.
            makeOrderPresenter.makeOrder(recoverType + "", ZldMobclickAgent.getDeviceInfo(), phone, "", "", checkResult,
                    remark + "工程师：" + engineer.getName());
        }
    }

    @Override
    public void showEngineers(List<EngineerBean> engineers) {
        engineerAdapter.setNewInstance(engineers);
    }

    @Override
    public void showMakeOrderResult(MakeOrderBean result) {
        // This runs only when makeOrderPresenter reports a made order; the list page closes after
        // starting the result page.
        startActivity(FreeOrderResultActivity.class);
        finish();
    }

    @Override
    public void showTextConfig(TextConfigBean config) {
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean config) {
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops a late order reply from reaching this closed
        // page.
        makeOrderPresenter.detachView();
        super.onDestroy();
    }
}
