package cn.misatix.data.http.core.bean.other;

/**
 * The app update check: status 2 to 5 mean an update (4 and 5 forced), remark is its text.
 */
public class SoftUpdateBean {

    private int status;
    private String remark;

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
