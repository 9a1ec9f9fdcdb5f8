/*
 * Groups the recovery pages' settings into one object of small nested holders, one per section:
 * explain and scene lines, the tab warning, the contact button, the detect scene texts, the
 * accessible mode hint, several on/off hints, the order page variant and the free service lines.
 * Every nested class implements Serializable as well, since Java serialization of the outer object
 * fails on any non-null field whose type does not; a new nested type must do the same. Each
 * section field is null when unset, so callers check it before reading inside.
 */
package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;
import java.util.List;

/**
 * The texts and switches of the chat recovery pages. Serializable, with all its parts, so the
 * order pages can receive it in a Bundle.
 */
public class RecoverPageConfigBean implements Serializable {

    /**
     * recovery_explain and recovery_scene share ConfigBean, as both have the same shape, a list of
     * lines.
     */
    private ConfigBean recovery_explain;
    private ConfigBean recovery_scene;
    private TabColumnBean tab_column;
    private CustomerServiceBean customer_service;
    private DetectSceneBean detect_scene;
    private ConfigStringBean accessible_mode_hit;
    /**
     * Three fields share HintBean, and each is switched on its own by its onoff text.
     */
    private HintBean no_recover_explain;
    private StatusBean recover_way_page_status;
    private ServiceExplainBean service_explain;
    private HintBean before_submit_hint;
    private HintBean submit_succeed_hint;

    public ConfigBean getRecovery_explain() {
        return recovery_explain;
    }

    public ConfigBean getRecovery_scene() {
        return recovery_scene;
    }

    public TabColumnBean getTab_column() {
        return tab_column;
    }

    public CustomerServiceBean getCustomer_service() {
        return customer_service;
    }

    public DetectSceneBean getDetect_scene() {
        return detect_scene;
    }

    public ConfigStringBean getAccessible_mode_hit() {
        return accessible_mode_hit;
    }

    public HintBean getNo_recover_explain() {
        return no_recover_explain;
    }

    public StatusBean getRecover_way_page_status() {
        return recover_way_page_status;
    }

    public ServiceExplainBean getService_explain() {
        return service_explain;
    }

    public HintBean getBefore_submit_hint() {
        return before_submit_hint;
    }

    public HintBean getSubmit_succeed_hint() {
        return submit_succeed_hint;
    }

    /**
     * A list of lines; also the shape of several text configs (ck10, ck11 ...).
     */
    public static class ConfigBean implements Serializable {

        /**
         * The getter hands out this same list, not a copy.
         */
        private List<String> content;

        public List<String> getContent() {
            return content;
        }
    }

    public static class TabColumnBean implements Serializable {

        /**
         * A warning text and a contact url of its own, kept apart from the url in
         * customer_service.
         */
        private String warning_text;
        private String customer_service_url;

        public String getWarning_text() {
            return warning_text;
        }

        public String getCustomer_service_url() {
            return customer_service_url;
        }
    }

    /**
     * A titled HTML text.
     */
    public static class ConfigStringBean implements Serializable {

        private String title;
        /**
         * HTML markup, not plain text, so it needs an HTML-aware view or parser to show as meant.
         */
        private String content_html;

        public String getTitle() {
            return title;
        }

        public String getContent_html() {
            return content_html;
        }
    }

    /**
     * The contact button: status 0 hides it.
     */
    public static class CustomerServiceBean implements Serializable {

        /**
         * 0 when unset, so a missing status also hides the button.
         */
        private int status;
        private String button_text;
        private String customer_service_url;

        public int getStatus() {
            return status;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getCustomer_service_url() {
            return customer_service_url;
        }
    }

    public static class DetectSceneBean implements Serializable {

        private String caption_text;
        private String hint_text;

        public String getCaption_text() {
            return caption_text;
        }

        public String getHint_text() {
            return hint_text;
        }
    }

    /**
     * A single text; onoff ("on") switches it where the page asks.
     */
    public static class HintBean implements Serializable {

        /**
         * Kept as text rather than a boolean, so the on state depends on the exact string, such as
         * "on".
         */
        private String onoff;
        private String content;

        public String getOnoff() {
            return onoff;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Which way the recovery goes on: the order page variant to open.
     */
    public static class StatusBean implements Serializable {

        /**
         * Defaults to 0 when unset, so whatever the caller does for 0 is also what it does for a
         * missing value.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class ServiceExplainBean implements Serializable {

        /**
         * Only the free service lines are held; the getter returns the list as is.
         */
        private List<String> content_free;

        public List<String> getContent_free() {
            return content_free;
        }
    }
}
