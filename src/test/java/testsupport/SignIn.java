package testsupport;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

/**
 * Signs the app in as a new user of the server replacement, through the server's sign-in by an
 * order number (the app's own login by order), storing the token and the user as a login does.
 */
public final class SignIn {

    private SignIn() {
    }

    /**
     * Signed out. AppHolder keeps the first test's Application, and with it the preferences, so
     * a test that signs in starts from here.
     */
    public static void out() {
        SPUserUitl.clear();
    }

    public static UserDetailBean asNewUser(String phone) {
        DataManager api = DataManager.getInstance();
        String orderSn = api.makeOrderOfVip("101", "2").blockingFirst().getData().getOrder_sn();
        UserDetailBean user = api.pcLogin(phone, orderSn).blockingFirst().getData();
        SPUserUitl.set("token", user.getToken());
        SPUserUitl.setData(user);
        return user;
    }

    /** Signs in as a user does: the sign-in page, the terms ticked, WeChat (the UMeng stand-in). */
    public static AccountActivity withWeChat() {
        AccountActivity page = Screens.open(AccountActivity.class);
        page.findViewById(R.id.cb_agrreement).performClick();
        page.findViewById(R.id.tv_login_wx).performClick();
        Wait.until("the sign-in", SimplifyUtil::checkLogin);
        return page;
    }
}
