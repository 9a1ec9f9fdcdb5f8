package cn.misatix.data.http.core.bean.other;

import java.util.Map;

/**
 * The results a user without VIP may recover free, per file kind ("img", "video", "audio", "doc")
 * and scene (the scan's source, e.g. "scan_all", "wx").
 */
public class ScanFreeUseNumBean {

    private Map<String, Map<String, Integer>> free_use_num;

    public Map<String, Map<String, Integer>> getFree_use_num() {
        return free_use_num;
    }
}
