package helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import config.PathConfig;

/**
 * Writes the WeChat records the screens export, as txt, doc or html, under PathConfig.OUT_PATH.
 * Chats that are zipped afterwards (exportGroupHtml, exportGroupFile) go into the account's work
 * folder (getWorkDir), a file a chat, so that the zip of that folder holds the chats of one
 * export; every other export is written beside the zips under a name of its own with the time
 * in it, so that none replaces an earlier one. A txt file has a line a record; html has a table,
 * and a doc is that html page, which word processors open as a document. Each returns the path.
 */
public class WechatExporter {

    private static final String[] MESSAGE_HEAD = {"时间", "发送人", "内容"};
    private static final String[] CONTACT_HEAD = {"名称", "备注", "微信号", "原始ID"};

    public static String getWorkDir(WxUserBean user) {
        return PathConfig.OUT_PATH + "聊天记录_" + safe(user.getName()) + File.separator;
    }

    public static String exportGroupHtml(WxUserBean user, String name, String headurl, List<WxMessageBean> messages) throws IOException {
        return write(getWorkDir(user) + safe(name) + ".html", "html", name, headurl, messageRows(messages));
    }

    public static String exportGroupFile(WxUserBean user, String name, String suffix, List<WxMessageBean> messages) throws IOException {
        return write(getWorkDir(user) + safe(name) + "." + suffix, suffix, name, null, messageRows(messages));
    }

    public static String exportText(WxUserBean user, String name, String suffix, List<WxMessageBean> messages) throws IOException {
        return write(unique("聊天记录_" + name, suffix), suffix, name, null, messageRows(messages));
    }

    public static String exportHtml(WxUserBean user, List<ContactBean> contacts) throws IOException {
        return exportContactsFile(user.getName(), "html", contacts);
    }

    public static String exportFile(WxUserBean user, String suffix, List<ContactBean> contacts) throws IOException {
        return exportContactsFile(user.getName(), suffix, contacts);
    }

    public static String exportContactsHtml(String name, List<ContactBean> contacts) throws IOException {
        return exportContactsFile(name, "html", contacts);
    }

    public static String exportContactsFile(String name, String suffix, List<ContactBean> contacts) throws IOException {
        List<String[]> rows = new ArrayList<>();
        rows.add(CONTACT_HEAD);
        for (ContactBean contact : contacts) {
            rows.add(new String[]{contact.getShowname(), contact.getConRemark(),
                    TextUtils.isEmpty(contact.getAlias()) ? contact.getUsername() : contact.getAlias(), contact.getUsername()});
        }
        return write(unique("微信好友_" + name, suffix), suffix, "微信好友_" + name, null, rows);
    }

    private static List<String[]> messageRows(List<WxMessageBean> messages) {
        List<String[]> rows = new ArrayList<>();
        rows.add(MESSAGE_HEAD);
        for (WxMessageBean message : messages) {
            rows.add(new String[]{TimeUtils.millis2String(message.getCreateTimel()), message.getSendername(),
                    CommonHelper.text(message.getItemType(), message.getSendermsg())});
        }
        return rows;
    }

    private static String write(String path, String suffix, String title, String image, List<String[]> rows) throws IOException {
        StringBuilder out = new StringBuilder();
        if ("txt".equals(suffix)) {
            out.append(title).append('\n');
            for (String[] row : rows) {
                out.append(TextUtils.join("  ", row)).append('\n');
            }
        } else {
            out.append("<html><head><meta charset=\"utf-8\"><title>").append(html(title)).append("</title></head><body>");
            if (!TextUtils.isEmpty(image)) {
                out.append("<img src=\"").append(html(image)).append("\" width=\"48\">");
            }
            out.append("<h3>").append(html(title)).append("</h3><table border=\"1\" cellspacing=\"0\">");
            for (String[] row : rows) {
                out.append("<tr>");
                for (String cell : row) {
                    out.append("<td>").append(html(cell)).append("</td>");
                }
                out.append("</tr>");
            }
            out.append("</table></body></html>");
        }
        if (!FileIOUtils.writeFileFromString(path, out.toString())) {
            throw new IOException("导出数据失败：" + path);
        }
        return path;
    }

    /** A file at the export root named after base and the time, one that no earlier export has. */
    private static String unique(String base, String suffix) {
        long time = System.currentTimeMillis();
        while (new File(PathConfig.OUT_PATH + safe(base) + "_" + time + "." + suffix).exists()) {
            time++;
        }
        return PathConfig.OUT_PATH + safe(base) + "_" + time + "." + suffix;
    }

    private static String safe(String name) {
        return String.valueOf(name).replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    private static String html(String text) {
        return TextUtils.htmlEncode(text == null ? "" : text);
    }
}
