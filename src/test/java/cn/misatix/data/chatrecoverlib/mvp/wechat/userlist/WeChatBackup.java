/*
 * Builds, under a given root folder, two account folders that each hold an SQLite database with
 * the tables the WeChat record screens query. It fills them with fixed rows and returns one
 * WxUserBean per database, each carrying only that database's path. make creates each account
 * through account, which also adds its bean to the list, writes rows through contact, message and
 * row, and closes the database before opening the next. The returned list is therefore in creation
 * order: a1, then b2. Every value passes through row, which stores it as text or as SQL NULL.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

/**
 * An unpacked phone backup as the tests make it: MicroMsg/&lt;account&gt;/EnMicroMsg.db per account,
 * WeChat's own tables (userinfo, rcontact, chatroom, img_flag, message) with a few contacts, a
 * group chat, a deleted friend and messages of each type the chat screen shows, and the
 * accounts as the backup's reader hands them on (their database paths).
 */
public final class WeChatBackup {

    /**
     * Base time in milliseconds. Every message time is T plus whole minutes or hours, so the
     * tests' expected ordering and time headers follow from these offsets alone.
     */
    static final long T = 1_700_000_000_000L;
    static final long HOUR = 3_600_000L;
    /**
     * Goes into the image message's imgPath after the thumbnail prefix.
     */
    static final String PIC_MD5 = "abcdef0123456789";

    private WeChatBackup() {
    }

    public static ArrayList<WxUserBean> make(File root) {
        ArrayList<WxUserBean> accounts = new ArrayList<>();
        // The account list test reads back ids 4, 6 and 42 as the nickname, phone and WeChat id
        // lines of this account's row.
        SQLiteDatabase db = account(root, "a1", accounts);
        row(db, "userinfo", "id", 2, "value", "wxid_me");
        row(db, "userinfo", "id", 4, "value", "小明");
        row(db, "userinfo", "id", 6, "value", "13800000000");
        row(db, "userinfo", "id", 42, "value", "xiaoming");
        // The tests expect only four of these rows (王五, 老李, Tom, 张三) in the address book, with 王五
        // drawn in red, and only three chats. Retyping a contact or adding messages here changes
        // the counts the helpers wait for.
        contact(db, "wxid_zhang", "zhangsan", "", "张三", 3);
        contact(db, "wxid_li", "", "老李", "李四", 3);
        contact(db, "wxid_tom", "", "", "Tom", 3);
        contact(db, "wxid_wang", "", "", "王五", 0);
        contact(db, "wxid_stranger", "", "", "赵六", 4);
        contact(db, "gh_news", "", "", "新闻", 3);
        contact(db, "12345@chatroom", "", "", "家人群", 2);
        // The member list is separated by semicolons, and the member screen is expected to show
        // these members in this order: 小明, 张三, 赵六.
        row(db, "chatroom", "chatroomname", "12345@chatroom", "memberlist", "wxid_me;wxid_zhang;wxid_stranger",
                "displayname", "小明、张三、赵六");
        // The ten messages with 张三 that the chat tests wait for, in createTime order. The first
        // two are 60,000 ms apart, so only the first shows a time header. The third comes 13 ×
        // 3,600,000 = 46,800,000 ms after T and shows one again.
        message(db, 1, 0, T, "wxid_zhang", "你好", null);
        message(db, 1, 1, T + 60_000, "wxid_zhang", "在吗", null);
        message(db, 1, 0, T + 13 * HOUR, "wxid_zhang", "早上好", null);
        message(db, 3, 0, T + 13 * HOUR + 60_000, "wxid_zhang", "", "THUMBNAIL_DIRPATH://th_" + PIC_MD5);
        message(db, 34, 0, T + 13 * HOUR + 120_000, "wxid_zhang", "", null);
        message(db, 419430449, 0, T + 13 * HOUR + 180_000, "wxid_zhang",
                "<msg><appmsg><wcpayinfo><paysubtype>1</paysubtype><feedesc><![CDATA[￥10.00]]></feedesc></wcpayinfo></appmsg></msg>", null);
        message(db, 822083633, 1, T + 13 * HOUR + 240_000, "wxid_zhang",
                "<msg><appmsg><title>好的</title><refermsg><displayname>张三</displayname><content>你好</content></refermsg></appmsg></msg>", null);
        message(db, 10000, 0, T + 13 * HOUR + 300_000, "wxid_zhang", "你撤回了一条消息", null);
        message(db, 49, 0, T + 13 * HOUR + 360_000, "wxid_zhang", "<msg><appmsg><title>合同.pdf</title></appmsg></msg>", null);
        message(db, 318767153, 0, T + 14 * HOUR, "wxid_zhang",
                "<msg><appmsg><des><![CDATA[收款金额￥0.01\n付款方式零钱]]></des><display_name>微信支付</display_name></appmsg></msg>", null);
        // The chat list is expected newest first: 家人群 (T+20h), then 张三 (T+14h), then 王五 (T+1h).
        // Tom, gh_news and 赵六 get no messages of their own, so they get no chat.
        message(db, 1, 0, T + HOUR, "wxid_wang", "还记得我吗", null);
        // The group message is prefixed with the sender's username and a newline; the chat screen
        // is expected to show 赵六 as the name and 大家好 as the text.
        message(db, 1, 0, T + 20 * HOUR, "12345@chatroom", "wxid_stranger:\n大家好", null);
        message(db, 1, 1, T + 20 * HOUR + 60_000, "12345@chatroom", "收到", null);
        db.close();

        // The second account reuses 张三's username, but in its own database, so nothing written to
        // a1 appears here.
        db = account(root, "b2", accounts);
        row(db, "userinfo", "id", 2, "value", "wxid_hong");
        row(db, "userinfo", "id", 4, "value", "小红");
        contact(db, "wxid_zhang", "zhangsan", "", "张三", 3);
        message(db, 1, 0, T, "wxid_zhang", "晚上见", null);
        db.close();
        return accounts;
    }

    private static SQLiteDatabase account(File root, String folder, ArrayList<WxUserBean> accounts) {
        File file = new File(root, "MicroMsg/" + folder + "/EnMicroMsg.db");
        // The parent folders must exist before SQLite can create the file.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the columns the screens read. message.msgId is an INTEGER PRIMARY KEY that
        // message() never sets, so SQLite assigns ids in insertion order.
        db.execSQL("CREATE TABLE userinfo (id INTEGER PRIMARY KEY, type INT, value TEXT)");
        db.execSQL("CREATE TABLE rcontact (username TEXT PRIMARY KEY, alias TEXT, conRemark TEXT, nickname TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE chatroom (chatroomname TEXT PRIMARY KEY, memberlist TEXT, displayname TEXT)");
        db.execSQL("CREATE TABLE img_flag (username TEXT PRIMARY KEY, reserved1 TEXT, reserved2 TEXT)");
        db.execSQL("CREATE TABLE message (msgId INTEGER PRIMARY KEY, type INT, isSend INT, createTime INTEGER, talker TEXT,"
                + " content TEXT, imgPath TEXT)");
        WxUserBean account = new WxUserBean();
        account.setDbPath(file.getPath());
        accounts.add(account);
        return db;
    }

    private static void contact(SQLiteDatabase db, String username, String alias, String remark, String nickname, int type) {
        row(db, "rcontact", "username", username, "alias", alias, "conRemark", remark, "nickname", nickname, "type", type);
    }

    private static void message(SQLiteDatabase db, int type, int isSend, long time, String talker, String content, String imgPath) {
        row(db, "message", "type", type, "isSend", isSend, "createTime", time, "talker", talker, "content", content, "imgPath", imgPath);
    }

    /**
     * The arguments must alternate between a column name and its value. Numbers are stored through
     * toString, and SQLite's INTEGER affinity turns numeric text back into integers for the INT
     * columns. A null value stays SQL NULL.
     */
    private static void row(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            values.put((String) columnsAndValues[i], value == null ? null : value.toString());
        }
        // insertOrThrow makes a constraint clash, such as a duplicate primary key, fail the
        // fixture instead of returning -1 unnoticed.
        db.insertOrThrow(table, null, values);
    }
}
