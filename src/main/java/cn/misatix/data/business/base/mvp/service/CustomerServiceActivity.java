/*
 * Shows the customer-service text from the launching intent and, on a button tap, opens a service
 * chat. getBundle builds the extras the caller must pass: the WeChat app id, the corp id and the
 * text. initEventAndData shows the text and wires the button to contactService. With WeChat
 * installed, contactService sends an open-customer-service request for the corp id and AppConfig's
 * service URL. Otherwise it opens that URL in CommonWebviewActivity under the same title as the
 * toolbar.
 */
package cn.misatix.data.business.base.mvp.service;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.belvotor.data.recovery.R;
import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import config.AppConfig;

/**
 * Customer service: the entry's text, and a button that opens the WeCom service chat in WeChat
 * (the app's WeChat id, the company's corp id, the service page the server configured); without
 * WeChat the service page opens in the app's web view.
 */
public class CustomerServiceActivity extends AbstractSimpleActivity {

    public static final String KEY_WX_APP_ID = "key_wx_app_id";
    public static final String KEY_CORP_ID = "key_corp_id";
    public static final String KEY_TEXT = "key_text";

    /**
     * The keys match the ones the activity reads back through getStringExtra, and a key left out
     * comes back as null there.
     */
    public static Bundle getBundle(String wxAppId, String corpId, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WX_APP_ID, wxAppId);
        bundle.putString(KEY_CORP_ID, corpId);
        bundle.putString(KEY_TEXT, text);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("联系客服");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        ((TextView) findViewById(R.id.tv_service_text)).setText(getIntent().getStringExtra(KEY_TEXT));
        findViewById(R.id.tv_contact_service).setOnClickListener(v -> contactService());
    }

    public void contactService() {
        // A new API object is built on each tap from the intent's app id, and isWXAppInstalled
        // chooses between the WeChat request and the in-app page.
        IWXAPI api = WXAPIFactory.createWXAPI(this, getIntent().getStringExtra(KEY_WX_APP_ID));
        if (api.isWXAppInstalled()) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = getIntent().getStringExtra(KEY_CORP_ID);
            // Both branches use the same AppConfig URL, so changing it moves the WeChat request
            // and the web fallback together.
            req.url = AppConfig.getServiceUrl();
            api.sendReq(req);
        } else {
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppConfig.getServiceUrl(), "联系客服"));
        }
    }
}
