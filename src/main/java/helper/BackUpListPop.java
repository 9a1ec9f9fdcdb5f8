/*
 * Clears, then refills, five lists the caller owns with the photo filter choices, so calling it
 * again on the same lists never duplicates entries. The time list is only emptied and gets no
 * choices here.
 */
package helper;

import java.util.List;

import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;

/**
 * Fills the photo scan's filter popups with their choices; the screen maps each id to its filter
 * value. The time popup has its own fixed windows.
 */
public class BackUpListPop {

    public static void initFilterLists(int fileType, List<FilterSelectBean> source, List<FilterSelectBean> time,
                                       List<FilterSelectBean> size, List<FilterSelectBean> type, List<FilterSelectBean> sort) {
        // The first entry is built selected where a list has a default: all sources, all sizes and
        // default sort. The type list starts with nothing selected.
        source.clear();
        source.add(new FilterSelectBean(2021001, "全部来源", true));
        source.add(new FilterSelectBean(2021002, "微信", false));
        source.add(new FilterSelectBean(2021005, "QQ", false));
        source.add(new FilterSelectBean(2021003, "缓存", false));
        source.add(new FilterSelectBean(2021004, "其他", false));
        time.clear();
        size.clear();
        size.add(new FilterSelectBean(2021061, "全部大小", true));
        size.add(new FilterSelectBean(2021062, "10KB以下", false));
        size.add(new FilterSelectBean(2021063, "10KB-100KB", false));
        size.add(new FilterSelectBean(2021064, "100KB-1MB", false));
        size.add(new FilterSelectBean(2021065, "1MB以上", false));
        type.clear();
        // Ids differ across every list here, for example 2021051 for JPG against 2021061 for all
        // sizes, so no two choices share an id.
        type.add(new FilterSelectBean(2021051, "JPG", false));
        type.add(new FilterSelectBean(2021052, "PNG", false));
        type.add(new FilterSelectBean(2021053, "GIF", false));
        type.add(new FilterSelectBean(2021054, "WEBP", false));
        type.add(new FilterSelectBean(2021055, "HEIC", false));
        sort.clear();
        sort.add(new FilterSelectBean(2023001, "默认排序", true));
        sort.add(new FilterSelectBean(2023002, "从大到小", false));
        sort.add(new FilterSelectBean(2023003, "从小到大", false));
        sort.add(new FilterSelectBean(2023004, "从新到旧", false));
        sort.add(new FilterSelectBean(2023005, "从旧到新", false));
    }
}
