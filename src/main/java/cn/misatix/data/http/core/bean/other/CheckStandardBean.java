package cn.misatix.data.http.core.bean.other;

/**
 * The texts of the trial/VIP dialog shown before a function.
 */
public class CheckStandardBean {

    private String try_hint;
    private String vip_hint;
    private String try_btn;
    private String openvip_btn;

    public String getTry_hint() {
        return try_hint;
    }

    public String getVip_hint() {
        return vip_hint;
    }

    public String getTry_btn() {
        return try_btn;
    }

    public String getOpenvip_btn() {
        return openvip_btn;
    }

    private int is_pass;

    /** 1 when the user may use the function (a VIP). */
    public int getIs_pass() {
        return is_pass;
    }
}
