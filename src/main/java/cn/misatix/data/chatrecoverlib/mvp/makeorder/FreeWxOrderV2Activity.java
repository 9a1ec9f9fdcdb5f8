/*
 * Builds the free order form: a three-column grid of kinds to tick, a list of service notes, and
 * phone, WeChat and content fields. The presenter's middle-page load comes back through
 * showErrorMessage, which fills both lists. A submit goes through sign-in, then the phone check,
 * and then submitCheckOrder. showMakeOrderResult moves on to the result page. The remaining view
 * callbacks have empty bodies here.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FreeOrderConfigBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import config.AppConfig;
import util.ImmersiveUtil;

/**
 * The free recovery form the home page opens. Its settings, the kinds of data to choose and the
 * service lines, are the server's chat-record middle-page setting, which MakeOrderPresenter hands
 * to showErrorMessage. A submit makes a free check order for the chosen kinds and opens
 * FreeOrderResultActivity.
 */
public class FreeWxOrderV2Activity extends BaseActivity<MakeOrderPresenter> implements OrderDetailContract.OrderDetailView, View.OnClickListener {

    /**
     * The three fields are read only at submit time.
     */
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText contentEdit;
    /**
     * Each row's isSelect flag is the only record of the user's choice; submitOrder reads it back.
     */
    public FreeRecoverTypeAdapter typeAdapter;
    public FreeServiceExplainAdapter explainAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_order_v2;
    }

    @Override
    public void inject() {
        // The presenter is created only once, even if inject runs again.
        if (mPresenter == null) {
            mPresenter = new MakeOrderPresenter();
        }
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(true);
    }

    @Override
    public void initEventAndData() {
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        contentEdit = findViewById(R.id.ed_content);
        RecyclerView typeList = findViewById(R.id.rv_type);
        typeList.setLayoutManager(new GridLayoutManager(this, 3));
        typeAdapter = new FreeRecoverTypeAdapter();
        typeList.setAdapter(typeAdapter);
        // A tap flips the kind's selected flag and redraws just that cell, so several kinds can be
        // ticked at once.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            FreeOrderConfigBean.FreeTypeBean.TypeListBean type = typeAdapter.getItem(position);
            type.setSelect(!type.isSelect());
            typeAdapter.notifyItemChanged(position);
        });
        RecyclerView explainList = findViewById(R.id.rv_explain);
        explainList.setLayoutManager(new LinearLayoutManager(this));
        explainAdapter = new FreeServiceExplainAdapter();
        explainList.setAdapter(explainAdapter);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        // The reply arrives through showErrorMessage, not through a callback of its own.
        mPresenter.loadChatRecordMiddlePage();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the pay container have this listener, so any other view here is
        // the pay container.
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (!isFastRepeatClick()) {
            submitOrder();
        }
    }

    /** Sign-in first, then the phone; the chosen kinds travel as the order's check result. */
    public final void submitOrder() {
        // A user who is not signed in is sent to log in, and nothing is submitted.
        if (!SimplifyUtil.checkLogin()) {
            AppConfig.goLogin(this);
            return;
        }
        // checkPhone shows its own toast when the phone is empty or not a mobile number.
        if (!PayWxOrderActivity.checkPhone(this, phoneEdit.getText().toString())) {
            return;
        }
        // Kinds are collected in list order. Ticking A and C gives "A、C", and ticking none gives
        // an empty string, which is still submitted.
        List<String> kinds = new ArrayList<>();
        for (FreeOrderConfigBean.FreeTypeBean.TypeListBean type : typeAdapter.getData()) {
            if (type.isSelect()) {
                kinds.add(type.getType_name());
            }
        }
        // The chosen kinds travel in the check-result argument and the content field as the
        // remark. The last argument is false.
        mPresenter.submitCheckOrder("3", phoneEdit.getText().toString(), "", wxEdit.getText().toString(),
                ZldMobclickAgent.getDeviceInfo(), TextUtils.join("、", kinds), contentEdit.getText().toString(), false);
    }

    /** The page's settings, as JSON. */
    @Override
    public void showErrorMessage(String config) {
        // The JSON holds the kinds under free_type.type_list and the service notes under
        // content_list. Each load replaces both lists.
        FreeOrderConfigBean bean = new Gson().fromJson(config, FreeOrderConfigBean.class);
        typeAdapter.setNewInstance(bean.getFree_type().getType_list());
        explainAdapter.setNewInstance(bean.getContent_list());
    }

    @Override
    public void showMakeOrderResult(MakeOrderBean result) {
        // Only a made order leads on to the result page; this page then closes so back does not
        // return to the form.
        startActivity(FreeOrderResultActivity.class);
        finish();
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean detail) {
    }

    @Override
    public void showGoodList(GoodListBean bean) {
    }

    @Override
    public void showTextConfig(TextConfigBean config) {
    }

    @Override
    public void showOrderSuccess(MakeOrderBean result, String payChannel) {
    }

    @Override
    public void showOrderState(int state) {
    }

    @Override
    public void showEmpty() {
    }
}
