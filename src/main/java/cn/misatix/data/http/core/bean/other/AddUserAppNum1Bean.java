package cn.misatix.data.http.core.bean.other;

/**
 * The user's use count of an app function (app_id); stored as it comes.
 */
public class AddUserAppNum1Bean {

    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
