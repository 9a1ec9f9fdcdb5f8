/*
 * Holds one business setting, the chat record middle page value, as text.
 */
package cn.misatix.data.http.core.bean.other;

public class BussinessConfigBean {

    private String chat_record_middle_page;

    public String getChat_record_middle_page() {
        return chat_record_middle_page;
    }
}
