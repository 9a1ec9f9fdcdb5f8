/*
 * Builds the VIP marquee from purchase records: each record becomes one text line, kept in list
 * order, and the parent notice adapter shows them.
 */
package history;

import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import notice.VipNoticeAdapter;

/**
 * The VIP page's marquee lines of recent purchases: who bought which goods.
 */
public class PurchaseHistoryAdapter extends VipNoticeAdapter {

    public PurchaseHistoryAdapter(List<PurchaseHistoryBean> history) {
        super(lines(history));
    }

    private static List<String> lines(List<PurchaseHistoryBean> history) {
        List<String> lines = new ArrayList<>();
        for (PurchaseHistoryBean purchase : history) {
            // For example, nickname A and goods VIP give "A 开通了 VIP"; an empty history gives an
            // empty marquee.
            lines.add(purchase.getNickname() + " 开通了 " + purchase.getGoods_name());
        }
        return lines;
    }
}
