package cn.misatix.data.http.core.bean.other;

/**
 * One recent purchase shown in the VIP page's marquee; no caller reads a field of it yet.
 */
public class PurchaseHistoryBean {
}
