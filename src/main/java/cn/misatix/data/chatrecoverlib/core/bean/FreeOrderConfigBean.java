package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * The free recovery order page's settings from the server.
 */
public class FreeOrderConfigBean {

    public static class FreeTypeBean {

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
