/*
 * Carries one kind of goods as the server lists it: a list of price options, each a
 * GoodsPriceArrayBean, and one GoodsDescribeArrayBean whose describe_array lists the privileges
 * those options bring. Only selec on a price option can be changed on the device; every other
 * field is read through getters alone. The lists are returned as held, not copied, so a caller
 * that changes one changes the bean itself.
 */
package cn.misatix.data.http.core.bean.my;

import java.util.List;

/**
 * The goods of one kind: the price options and the privileges they bring.
 */
public class GoodListBean {

    /**
     * Null until filled, like every reference field here; the getter returns this same list.
     */
    private List<GoodsPriceArrayBean> goods_price_array;
    private GoodsDescribeArrayBean goods_describe_array;

    public List<GoodsPriceArrayBean> getGoods_price_array() {
        return goods_price_array;
    }

    public GoodsDescribeArrayBean getGoods_describe_array() {
        return goods_describe_array;
    }

    /**
     * One price option. selec is set on the device to mark the chosen option.
     */
    public static class GoodsPriceArrayBean {

        private int id;
        private int goods_type;
        private String goods_id;
        private String goods_name;
        /**
         * The prices are kept as text, so a caller that compares, sums or shows them as numbers
         * must parse them first; the getters do no parsing.
         */
        private String goods_true_price;
        private String goods_price;
        private String goods_price_detail;
        private String goods_marketing_label;
        private int pay_discount_channel;
        private String pay_discount_explanation;
        private String pay_discount_price;
        /**
         * Starts false, as every boolean field does; nothing in this class keeps only one option
         * selected, so the caller that sets one must clear the others.
         */
        private boolean selec;

        public int getId() {
            return id;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_true_price() {
            return goods_true_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_price_detail() {
            return goods_price_detail;
        }

        public String getGoods_marketing_label() {
            return goods_marketing_label;
        }

        public int getPay_discount_channel() {
            return pay_discount_channel;
        }

        public String getPay_discount_explanation() {
            return pay_discount_explanation;
        }

        public String getPay_discount_price() {
            return pay_discount_price;
        }

        public boolean isSelec() {
            return selec;
        }

        public void setSelec(boolean selec) {
            this.selec = selec;
        }
    }

    /**
     * Wraps the privilege list in one more object, so it is reached through
     * getGoods_describe_array().getDescribe_array(), and either step may be null.
     */
    public static class GoodsDescribeArrayBean {

        private List<DescribeArrayBean> describe_array;

        public List<DescribeArrayBean> getDescribe_array() {
            return describe_array;
        }

        /**
         * One privilege: its title and icon.
         */
        public static class DescribeArrayBean {

            private String title;
            private String icon_url;

            public String getTitle() {
                return title;
            }

            public String getIcon_url() {
                return icon_url;
            }
        }
    }
}
