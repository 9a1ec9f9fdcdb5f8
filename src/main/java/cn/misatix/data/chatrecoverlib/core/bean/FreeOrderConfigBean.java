package cn.misatix.data.chatrecoverlib.core.bean;

import java.util.List;

/**
 * The free recovery order page's settings from the server.
 */
public class FreeOrderConfigBean {

    private FreeTypeBean free_type;
    private List<ContentListBean> content_list;

    public FreeTypeBean getFree_type() {
        return free_type;
    }

    public List<ContentListBean> getContent_list() {
        return content_list;
    }

    public static class FreeTypeBean {

        private List<TypeListBean> type_list;

        public List<TypeListBean> getType_list() {
            return type_list;
        }

        /** A kind of data the user can ask to have recovered. */
        public static class TypeListBean {
            private String type_name;
            private boolean select;

            public String getType_name() {
                return type_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /** A line of the service explanation; status 1 shows it highlighted. */
    public static class ContentListBean {
        private String content;
        private int show_status;

        public String getContent() {
            return content;
        }

        public int getShow_status() {
            return show_status;
        }
    }
}
