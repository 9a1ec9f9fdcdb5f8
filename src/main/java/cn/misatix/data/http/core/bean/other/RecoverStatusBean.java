package cn.misatix.data.http.core.bean.other;

/**
 * The step the user's chat recovery has reached.
 */
public class RecoverStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
