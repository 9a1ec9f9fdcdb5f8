package wxdata;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

/**
 * Finds the WeChat accounts of an unpacked phone backup: each MicroMsg/&lt;account&gt;/EnMicroMsg.db
 * under the folder, at any depth. An account comes back with only its database path set;
 * helper.CommonHelper reads its profile from there.
 */
public class Connection {

    public static List<WxUserBean> queryWxUsers(String dir) {
        List<WxUserBean> users = new ArrayList<>();
        find(new File(dir), users);
        return users;
    }

    private static void find(File folder, List<WxUserBean> users) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                find(child, users);
            } else if (child.getName().equals("EnMicroMsg.db") && "MicroMsg".equals(folder.getParentFile().getName())) {
                WxUserBean user = new WxUserBean();
                user.setDbPath(child.getPath());
                users.add(user);
            }
        }
    }
}
