package testsupport;

import cn.belvotor.data.recovery.R;
import cn.belvotor.data.recovery.ui.login.AccountActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;

/** Signs in as a user does: the sign-in page, the terms ticked, WeChat (the UMeng stand-in). */
public final class SignIn {

    private SignIn() {
    }

    public static AccountActivity withWeChat() {
        AccountActivity page = Screens.open(AccountActivity.class);
        page.findViewById(R.id.cb_agrreement).performClick();
        page.findViewById(R.id.tv_login_wx).performClick();
        Wait.until("the sign-in", SimplifyUtil::checkLogin);
        return page;
    }
}
