package cn.misatix.data.http.core.bean.main;

/**
 * A business config entry; config_value is itself a JSON string.
 */
public class CommonListBean {

    private String config_value;

    public String getConfig_value() {
        return config_value;
    }
}
