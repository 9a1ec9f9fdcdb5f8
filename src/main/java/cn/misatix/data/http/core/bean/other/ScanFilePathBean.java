package cn.misatix.data.http.core.bean.other;

import java.util.List;
import java.util.Map;

/**
 * The folders to scan, as the server sends them: for each source ("scan_all", "wx", "qq", "album",
 * "other", "recorder") the folders under the phone's storage.
 */
public class ScanFilePathBean {

    private Map<String, List<String>> paths;

    public Map<String, List<String>> getPaths() {
        return paths;
    }
}
