package cn.misatix.data.http.core.bean.other;

/**
 * When to ask for a rating on leaving the VIP page: the stay window in seconds, the switch, and
 * the dialog's config.
 */
public class PraiseCloseConfigBean {

    private int retention_user_time_min;
    private int retention_user_time_max;
    private int vipPage_praise_close;
    private InducePraiseConfigBean induce_praise_config;

    public int getRetention_user_time_min() {
        return retention_user_time_min;
    }

    public int getRetention_user_time_max() {
        return retention_user_time_max;
    }

    public int getVipPage_praise_close() {
        return vipPage_praise_close;
    }

    public InducePraiseConfigBean getInduce_praise_config() {
        return induce_praise_config;
    }

    /**
     * The rating dialog's config; its fields are the ones the dialog reads.
     */
    public static class InducePraiseConfigBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
