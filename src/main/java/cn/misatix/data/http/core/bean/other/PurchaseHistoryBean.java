package cn.misatix.data.http.core.bean.other;

/**
 * One recent purchase shown in the VIP page's marquee: who bought which goods.
 */
public class PurchaseHistoryBean {

    private String nickname;
    private String goods_name;

    public String getNickname() {
        return nickname;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
