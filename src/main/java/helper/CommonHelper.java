package helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

/**
 * Reads an account's WeChat records from WeChat's own database as a phone backup holds it
 * (WxUserBean.getDbPath(), opened read-only as plain SQLite): the account's profile from
 * userinfo, chats and messages from message, contacts from rcontact, group chats and their
 * members from chatroom, avatars from img_flag. saveUser makes an account the current one, which
 * findChatGroups and getContact read.
 */
public class CommonHelper {

    /** The message types the chat screen shows; the others are shown as type -1. */
    private static final List<Integer> SHOWN_TYPES = Arrays.asList(1, 34, 3, 822083633, 10000, 419430449, 318767153);
    /** A received message of a group chat is "senderid:\ntext". */
    private static final Pattern GROUP_SENDER = Pattern.compile("^([^\\s:<]+):\n");
    private static final String CONTACTS = "SELECT c.username, c.alias, c.conRemark, c.nickname, c.type, i.reserved2"
            + " FROM rcontact c LEFT JOIN img_flag i ON i.username = c.username";

    private static WxUserBean current;

    /** Nothing to set up: each read opens the account's database file itself. */
    public static void init(Context context) {
    }

    /** Reads each account's nickname, phone, WeChat id (alias, else username) and avatar where its bean has none. */
    public static void saveUsers(List<WxUserBean> users) {
        for (WxUserBean user : users) {
            Map<Integer, String> info = new HashMap<>();
            try (SQLiteDatabase db = open(user);
                 Cursor c = db.rawQuery("SELECT id, value FROM userinfo WHERE id IN (2, 4, 6, 42)", null)) {
                while (c.moveToNext()) {
                    info.put(c.getInt(0), c.getString(1));
                }
                ContactBean self = known(contacts(db), String.valueOf(info.get(2)), null);
                user.setName(or(user.getName(), info.get(4)));
                user.setPhone(or(user.getPhone(), info.get(6)));
                user.setWxid(or(user.getWxid(), or(info.get(42), info.get(2))));
                user.head_url = or(user.head_url, self.getHeadurl());
            }
        }
    }

    /** Makes the account the current one; its database must open. */
    public static void saveUser(WxUserBean user) {
        open(user).close();
        current = user;
    }

    public static List<ChatGroupBean> getChatGroupList(Context context, WxUserBean user) {
        return chats(user, "");
    }

    /** The current account's chats whose name, or one of whose messages, holds the keyword. */
    public static List<ChatGroupBean> findChatGroups(String keyword) {
        return chats(current, keyword);
    }

    /** One chat's messages, oldest first, each with its sender. */
    public static List<WxMessageBean> getGroupMessages(WxUserBean user, String talker) {
        List<WxMessageBean> messages = new ArrayList<>();
        String folder = new File(user.getDbPath()).getParent();
        try (SQLiteDatabase db = open(user); Cursor c = db.rawQuery("SELECT type, isSend, createTime, talker, content, imgPath"
                + " FROM message WHERE talker = ? ORDER BY createTime", new String[]{talker})) {
            Map<String, ContactBean> contacts = contacts(db);
            while (c.moveToNext()) {
                WxMessageBean message = new WxMessageBean();
                message.setItemType(SHOWN_TYPES.contains(c.getInt(0)) ? c.getInt(0) : -1);
                message.setIsSend(c.getInt(1));
                message.setCreateTimel(c.getLong(2));
                message.setTalker(c.getString(3));
                message.setContent(or(c.getString(4), ""));
                message.setImgPath(c.getString(5));
                message.setResourcePath(folder);
                Matcher sender = GROUP_SENDER.matcher(message.getContent());
                boolean fromMember = talker.endsWith("@chatroom") && message.getIsSend() == 0 && sender.find();
                message.setSendermsg(fromMember ? message.getContent().substring(sender.end()) : message.getContent());
                if (message.getIsSend() == 1) {
                    // The account's own rows carry a friend's type, so they never show as deleted.
                    message.setSenderid(user.getWxid());
                    message.setSendername(user.getName());
                    message.setSenderType(3);
                    message.setHeadurl(user.head_url);
                } else {
                    ContactBean contact = known(contacts, fromMember ? sender.group(1) : talker, null);
                    message.setSenderid(contact.getUsername());
                    message.setSendername(contact.getShowname());
                    message.setSenderType(contact.getType());
                    message.setHeadurl(contact.getHeadurl());
                }
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * The friends, and the deleted friends that chats were had with (those first), in the order
     * of their names' letters. The account itself, groups and official accounts are left out.
     */
    public static List<ContactBean> getContactList(Context context, WxUserBean user) {
        List<ContactBean> list = new ArrayList<>();
        try (SQLiteDatabase db = open(user); Cursor c = db.rawQuery(CONTACTS + " WHERE c.username NOT LIKE '%@chatroom'"
                + " AND c.username NOT LIKE 'gh\\_%' ESCAPE '\\' AND c.username NOT IN (SELECT value FROM userinfo WHERE id = 2)"
                + " AND ((c.type & 1) = 1 OR ((c.type & 5) = 0 AND c.username IN (SELECT talker FROM message)))", null)) {
            while (c.moveToNext()) {
                list.add(contact(c));
            }
        }
        Collections.sort(list, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        return list;
    }

    /** The current account's contact of this id; one it doesn't know gets the id as its name. */
    public static ContactBean getContact(String username) {
        try (SQLiteDatabase db = open(current); Cursor c = db.rawQuery(CONTACTS + " WHERE c.username = ?", new String[]{username})) {
            return c.moveToNext() ? contact(c) : known(Collections.emptyMap(), username, null);
        }
    }

    public static List<ChatRoomBean> getChatRooms(Context context, WxUserBean user) {
        return rooms(user, "");
    }

    /** The members of the group chat of this id ("...@chatroom"). */
    public static List<ContactBean> getChatRoomMembers(Context context, WxUserBean user, String id) {
        List<ChatRoomBean> rooms = rooms(user, id);
        return rooms.isEmpty() ? new ArrayList<>() : rooms.get(0).getMemberlist();
    }

    /**
     * A person (not a group, not an official account) whose rcontact type has neither the friend
     * bit (1) nor the group-member bit (4) any more: a friend who was deleted.
     */
    public static boolean isDeleted(int type, String id) {
        return id != null && !id.endsWith("@chatroom") && !id.startsWith("gh_") && (type & 5) == 0;
    }

    /** What a message says, as a line of text: its text, or the kind of message it is. */
    public static String text(int type, String content) {
        switch (type) {
            case 1:
            case 10000:
                return content;
            case 3:
                return "[图片]";
            case 34:
                return "[语音]";
            case 419430449:
                return "[转账]" + XmlParser.getValue("feedesc", content);
            case 822083633:
                return XmlParser.getValue("title", content);
            default:
                return "[其他消息]";
        }
    }

    private static List<ChatGroupBean> chats(WxUserBean user, String keyword) {
        List<ChatGroupBean> groups = new ArrayList<>();
        String like = "%" + keyword + "%";
        try (SQLiteDatabase db = open(user); Cursor c = db.rawQuery("SELECT m.talker, MAX(m.createTime), m.type, m.content,"
                + " c.type, c.conRemark, c.nickname, i.reserved2 FROM message m LEFT JOIN rcontact c ON c.username = m.talker"
                + " LEFT JOIN img_flag i ON i.username = m.talker WHERE ? = '' OR c.conRemark LIKE ? OR c.nickname LIKE ?"
                + " OR m.talker IN (SELECT talker FROM message WHERE content LIKE ?) GROUP BY m.talker ORDER BY 2 DESC",
                new String[]{keyword, like, like, like})) {
            while (c.moveToNext()) {
                ChatGroupBean group = new ChatGroupBean();
                group.setGropid(c.getString(0));
                group.setTime(c.getLong(1));
                String content = or(c.getString(3), "");
                Matcher sender = GROUP_SENDER.matcher(content);
                group.setContent(text(c.getInt(2), group.getGropid().endsWith("@chatroom") && sender.find() ? content.substring(sender.end()) : content));
                group.setTalkerType(c.getInt(4));
                group.setGroupName(or(c.getString(5), or(c.getString(6), group.getGropid())));
                group.setHeadurl(c.getString(7));
                groups.add(group);
            }
        }
        return groups;
    }

    /** The group chats (all, or the one of this id), each with its members. */
    private static List<ChatRoomBean> rooms(WxUserBean user, String id) {
        List<ChatRoomBean> rooms = new ArrayList<>();
        try (SQLiteDatabase db = open(user); Cursor c = db.rawQuery("SELECT chatroomname, memberlist, displayname FROM chatroom"
                + " WHERE ? = '' OR chatroomname = ?", new String[]{id, id})) {
            Map<String, ContactBean> contacts = contacts(db);
            while (c.moveToNext()) {
                ChatRoomBean room = new ChatRoomBean();
                room.setChatroom(known(contacts, c.getString(0), null));
                room.setDisplayname(or(c.getString(2), ""));
                // displayname holds the members' names in the order of memberlist.
                String[] names = room.getDisplayname().split("、");
                String[] members = or(c.getString(1), "").split(";");
                for (int i = 0; i < members.length; i++) {
                    if (!members[i].isEmpty()) {
                        room.getMemberlist().add(known(contacts, members[i], i < names.length ? names[i] : null));
                    }
                }
                rooms.add(room);
            }
        }
        return rooms;
    }

    private static SQLiteDatabase open(WxUserBean user) {
        return SQLiteDatabase.openDatabase(user.getDbPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static Map<String, ContactBean> contacts(SQLiteDatabase db) {
        Map<String, ContactBean> contacts = new HashMap<>();
        try (Cursor c = db.rawQuery(CONTACTS, null)) {
            while (c.moveToNext()) {
                contacts.put(c.getString(0), contact(c));
            }
        }
        return contacts;
    }

    private static ContactBean contact(Cursor c) {
        ContactBean contact = new ContactBean();
        contact.setUsername(c.getString(0));
        contact.setAlias(or(c.getString(1), ""));
        contact.setConRemark(or(c.getString(2), ""));
        contact.setNickname(or(c.getString(3), ""));
        contact.setType(c.getInt(4));
        contact.setHeadurl(c.getString(5));
        contact.setShowname(or(contact.getConRemark(), or(contact.getNickname(), contact.getUsername())));
        return contact;
    }

    /** The contact of this id, or, for one rcontact lacks, someone known only from a group (type 4). */
    private static ContactBean known(Map<String, ContactBean> contacts, String username, String name) {
        ContactBean contact = contacts.get(username);
        if (contact == null) {
            contact = new ContactBean();
            contact.setUsername(username);
            contact.setAlias("");
            contact.setConRemark("");
            contact.setNickname(or(name, username));
            contact.setShowname(contact.getNickname());
            contact.setType(4);
        }
        return contact;
    }

    /** Deleted friends first, then by first letter ("#" last), then by the name's letters. */
    private static String sortKey(ContactBean contact) {
        String letter = LetterIndexUtil.getFirstLetter(contact.getShowname());
        return (isDeleted(contact.getType(), contact.getUsername()) ? "0" : "1") + ("#".equals(letter) ? "~" : letter)
                + LetterIndexUtil.toLetters(contact.getShowname()).toLowerCase();
    }

    private static String or(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
