/*
 * Drives the WeChat record screens under Robolectric against a local test server and the
 * two-account backup that WeChatBackup writes into a fresh temporary folder before each test. Each
 * test opens WxUserListActivity with those accounts. It follows each click by taking the intent
 * the last screen started (next) and building that activity from it (build), and polls with Wait
 * wherever loading finishes later. Export tests first sign in and buy VIP through the test server,
 * then read the file passed to the export success screen, unzipping archives into a sorted map.
 * The helpers depend on the backup's fixed counts: three chats, four contacts and ten messages
 * with 张三.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.dialog.FormatDialog;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomListActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom.ChatRoomMemberListActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.AddressBookFragment;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupFragment;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ExportSucessActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.WxFriendDetailActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist.MessageListActivity;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import dialog.GuideDialog;
import server.AppServer;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Wait;

/**
 * The WeChat records of a backup's accounts, from the account list on, as the backup screen
 * starts it with the accounts its reader found: chats, messages, contacts, group chats, members,
 * their exports and the gates before them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRecordsTest {

    @Rule
    public TemporaryFolder backup = new TemporaryFolder();

    private AppServer server;
    private ArrayList<WxUserBean> accounts;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // Clears the stored user, so a test starts signed out; the gate test expects the login
        // link on its first export attempt.
        SPUserUitl.clear();
        accounts = WeChatBackup.make(backup.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountsOpenTheirChatsAndAChatItsMessagesInOrderWithTheirTypes() {
        WxUserListActivity list = Screens.open(WxUserListActivity.class, WxUserListActivity.newArguments(accounts));
        // Row 1 is account b2 and row 0 is a1, in the order the backup created them.
        assertEquals("昵称：小红", text(Screens.row(list.recyclerView, 1), R.id.tv_name));
        View me = Screens.row(list.recyclerView, 0);
        assertEquals("昵称：小明", text(me, R.id.tv_name));
        assertEquals("手机号：13800000000", text(me, R.id.tv_phone));
        assertEquals("微信号：xiaoming", text(me, R.id.tv_id));
        me.performClick();
        ChatGroupFragment chats = chats(build(ChatGroupActivity.class, next(ChatGroupActivity.class)));
        // Chats are ordered by their latest message: 家人群 at T+20h is row 0, showing its last
        // message 收到, 张三 at T+14h is row 1, and 王五 at T+1h is row 2.
        assertEquals("家人群", text(Screens.row(chats.recyclerView, 0), R.id.tv_name));
        assertEquals("收到", text(Screens.row(chats.recyclerView, 0), R.id.tv_msg));
        TextView deleted = Screens.row(chats.recyclerView, 2).findViewById(R.id.tv_name);
        assertEquals("王五", deleted.getText().toString());
        assertEquals(Color.parseColor("#EE0B0B"), deleted.getCurrentTextColor());

        // Typing alone does not search; the IME search action runs the search. Only 王五's chat
        // holds 还记得.
        chats.searchEdit.setText("还记得");
        chats.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until("the search", () -> chats.adapter.getData().size() == 1);
        assertEquals("王五", chats.adapter.getData().get(0).getGroupName());
        // Emptying the text restores all three chats, and the check follows at once with no wait.
        chats.searchEdit.setText("");
        assertEquals(3, chats.adapter.getData().size());

        Screens.row(chats.recyclerView, 1).performClick();
        MessageListActivity chat = build(MessageListActivity.class, next(MessageListActivity.class));
        Wait.until("the messages", () -> chat.adapter.getData().size() == 10);
        assertEquals("张三", chat.titleView.getText().toString());
        List<Integer> types = new ArrayList<>();
        for (WxMessageBean message : chat.adapter.getData()) {
            types.add(message.getItemType());
        }
        // Each item type equals the message's type column, except type 49, which becomes -1 and is
        // drawn as 未知消息 in row 8.
        assertEquals(Arrays.asList(1, 1, 1, 3, 34, 419430449, 822083633, 10000, -1, 318767153), types);
        RecyclerView rows = chat.messageList;
        // Received text goes in tv_msg. The sent message (isSend 1) in row 1 uses tv_msg1 with
        // ll_sender1 shown, and it hides the time because it is only one minute after row 0.
        assertEquals("你好", text(Screens.row(rows, 0), R.id.tv_msg));
        assertEquals(View.VISIBLE, Screens.row(rows, 0).findViewById(R.id.tv_time).getVisibility());
        assertEquals("在吗", text(Screens.row(rows, 1), R.id.tv_msg1));
        assertEquals(View.VISIBLE, Screens.row(rows, 1).findViewById(R.id.ll_sender1).getVisibility());
        assertEquals(View.GONE, Screens.row(rows, 1).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(rows, 2).findViewById(R.id.tv_time).getVisibility());
        assertEquals("语音消息", text(Screens.row(rows, 4), R.id.tv_msg));
        assertEquals("￥10.00", text(Screens.row(rows, 5), R.id.tv_price));
        assertEquals("轻触接收", text(Screens.row(rows, 5), R.id.tv_content));
        // A reply shows its title as the text and "@" + the quoted display name + a space + the
        // quoted content as the reply line.
        assertEquals("好的", text(Screens.row(rows, 6), R.id.tv_msg1));
        assertEquals("@张三 你好", text(Screens.row(rows, 6), R.id.tv_reply1));
        assertEquals("你撤回了一条消息", text(Screens.row(rows, 7), R.id.tv_content));
        assertEquals("未知消息", text(Screens.row(rows, 8), R.id.tv_msg));
        // Both the label and the amount come from the des text of that message.
        assertEquals("收款金额", text(Screens.row(rows, 9), R.id.tv_des));
        assertEquals("0.01", text(Screens.row(rows, 9), R.id.tv_price));
    }

    @Test
    public void contactsAreIndexedByLetterAndOneOpensItsDetail() {
        AddressBookFragment book = contacts(openChats());
        List<String> names = new ArrayList<>();
        for (ContactBean contact : book.adapter.getData()) {
            names.add(contact.getShowname());
        }
        // Remarks win over nicknames: 老李 is shown rather than 李四. Screen rows are one ahead of
        // adapter indexes because row 0 holds the group-chat entry (ll_chatroom).
        assertEquals(Arrays.asList("王五", "老李", "Tom", "张三"), names);
        View deleted = Screens.row(book.recyclerView, 1);
        // 王五 comes first with no letter header, drawn in red.
        assertEquals(View.GONE, deleted.findViewById(R.id.tv_first_letter).getVisibility());
        assertEquals(Color.parseColor("#EE0B0B"), ((TextView) deleted.findViewById(R.id.tv_name)).getCurrentTextColor());
        // The letters follow the first sound of the shown name: 老李 under L, Tom under T, 张三 under
        // Z.
        assertEquals("L", text(Screens.row(book.recyclerView, 2), R.id.tv_first_letter));
        assertEquals("备注：老李", text(Screens.row(book.recyclerView, 2), R.id.tv_name1));
        assertEquals("T", text(Screens.row(book.recyclerView, 3), R.id.tv_first_letter));
        assertEquals("Z", text(Screens.row(book.recyclerView, 4), R.id.tv_first_letter));

        Screens.row(book.recyclerView, 4).performClick();
        WxFriendDetailActivity detail = build(WxFriendDetailActivity.class, next(WxFriendDetailActivity.class));
        assertEquals("张三", detail.tv_name.getText().toString());
        // Without VIP the ids are masked but keep their length: the alias zhangsan (8 characters)
        // keeps 2 and adds 6 stars, and the username wxid_zhang (10 characters) keeps 7 and adds 3
        // stars.
        assertEquals("zh******", detail.tv_wxid.getText().toString());
        assertEquals("wxid_zh***", detail.tv_old_wxid.getText().toString());
    }

    @Test
    public void groupChatsListAndAGroupOpensItsMembers() {
        // The host is kept because its user is needed to open the group chat directly.
        ChatGroupActivity host = openChats();
        AddressBookFragment book = contacts(host);
        Screens.row(book.recyclerView, 0).findViewById(R.id.ll_chatroom).performClick();
        ChatRoomListActivity rooms = build(ChatRoomListActivity.class, next(ChatRoomListActivity.class));
        assertEquals("家人群", text(Screens.row(rooms.rv_contacts, 0), R.id.tv_name));
        Screens.row(rooms.rv_contacts, 0).performClick();
        ChatRoomMemberListActivity members = build(ChatRoomMemberListActivity.class, next(ChatRoomMemberListActivity.class));
        assertEquals("家人群", members.titleView.getText().toString());
        assertEquals(Arrays.asList("小明", "张三", "赵六"), shownames(members));
        // 赵六 is in the group but not a friend, and the test expects plain #262626 rather than the
        // red used for 王五.
        assertEquals(Color.parseColor("#262626"), ((TextView) Screens.row(members.recyclerView, 2).findViewById(R.id.tv_name)).getCurrentTextColor());

        MessageListActivity chat = build(MessageListActivity.class, intent(MessageListActivity.class,
                MessageListActivity.buildArguments("家人群", host.user, "12345@chatroom")));
        Wait.until("the group's messages", () -> chat.adapter.getData().size() == 2);
        assertEquals("赵六", text(Screens.row(chat.messageList, 0), R.id.tv_name));
        assertEquals("大家好", text(Screens.row(chat.messageList, 0), R.id.tv_msg));
        // The right button opens the same member list from the group id; it loads later, hence the
        // wait.
        chat.rightButton.performClick();
        ChatRoomMemberListActivity byId = build(ChatRoomMemberListActivity.class, next(ChatRoomMemberListActivity.class));
        Wait.until("the members", () -> byId.adapter.getData().size() == 3);
        assertEquals(Arrays.asList("小明", "张三", "赵六"), shownames(byId));
    }

    @Test
    public void chatsAndMessagesExportAsFilesAndZipsThatKeepEarlierExports() throws Exception {
        // Every export here needs VIP; the gate test covers the path without it.
        becomeVip();
        ChatGroupActivity host = openChats();
        ChatGroupFragment chats = chats(host);
        // Row 2 is 王五's chat.
        tick(chats.navRightText, chats.recyclerView, 2);
        Screens.click(chats.exportContactLayout);
        choose(R.id.tv_html);
        File first = exported();
        // Even a single chat arrives as a zip whose one entry sits under 聊天记录_ plus the account's
        // nickname.
        assertEquals(Collections.singleton("聊天记录_小明/王五.html"), unzip(first).keySet());
        assertTrue(unzip(first).get("聊天记录_小明/王五.html").contains("<td>还记得我吗</td>"));

        tick(chats.navRightText, chats.recyclerView, 0, 1);
        Screens.click(chats.exportContactLayout);
        choose(R.id.tv_txt);
        File second = exported();
        Map<String, String> zipped = unzip(second);
        // The keys come out in TreeMap order, which sorts by character code (家 before 张), not in
        // the order the entries were written.
        assertEquals(Arrays.asList("聊天记录_小明/家人群.txt", "聊天记录_小明/张三.txt"), new ArrayList<>(zipped.keySet()));
        // Messages the account sent are labelled with its own nickname, 小明.
        assertTrue(zipped.get("聊天记录_小明/张三.txt").contains("小明  在吗"));
        ExportSucessActivity done = build(ExportSucessActivity.class, intent(ExportSucessActivity.class,
                ExportSucessActivity.createArguments(second.getPath())));
        assertEquals(second.getName(), done.fileNameText.getText().toString());

        // From the chat screen, a doc export is a single plain file read as HTML table rows, and
        // the transfer message is written as [转账]￥10.00.
        MessageListActivity chat = build(MessageListActivity.class, intent(MessageListActivity.class,
                MessageListActivity.buildArguments("张三", host.user, "wxid_zhang")));
        Wait.until("the messages", () -> chat.adapter.getData().size() == 10);
        Screens.click(chat.findViewById(R.id.ll_export_contact));
        choose(R.id.tv_doc);
        File doc = exported();
        assertTrue(doc.getName().endsWith(".doc"));
        String page = new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("<td>张三</td><td>早上好</td>") && page.contains("<td>[转账]￥10.00</td>"));
        Screens.click(chat.findViewById(R.id.ll_export_contact));
        choose(R.id.tv_html);
        // An html export of one chat from the chat screen is still zipped.
        assertEquals(Collections.singleton("聊天记录_小明/张三.html"), unzip(exported()).keySet());
        // Every export writes a new file and leaves the earlier ones in place.
        assertTrue(first.isFile() && second.isFile() && doc.isFile());
    }

    @Test
    public void contactsAndMembersExportAsFiles() throws Exception {
        becomeVip();
        ChatGroupActivity host = openChats();
        AddressBookFragment book = contacts(host);
        // Enters batch mode, selects all, then exports.
        Screens.click(book.rightNavText);
        Screens.click(book.editRightText);
        Screens.click(book.exportContactContainer);
        choose(R.id.tv_html);
        String friends = read(exported());
        assertTrue(friends.contains("<td>老李</td><td>老李</td><td>wxid_li</td>") && friends.contains("<td>王五</td>"));
        // After the export the bar is back to its start: select-all text and the 请选择 title.
        assertEquals("全选 请选择", book.editRightText.getText() + " " + book.editCenterText.getText());

        Screens.row(book.recyclerView, 4).performClick();
        WxFriendDetailActivity detail = build(WxFriendDetailActivity.class, next(WxFriendDetailActivity.class));
        // With VIP the same alias that was masked in the contacts test is shown in full.
        assertEquals("zhangsan", detail.tv_wxid.getText().toString());
        Screens.click(detail.findViewById(R.id.ll_export_contact));
        choose(R.id.tv_txt);
        assertTrue(read(exported()).contains("张三    zhangsan  wxid_zhang"));

        ChatRoomListActivity rooms = build(ChatRoomListActivity.class, intent(ChatRoomListActivity.class,
                ChatRoomListActivity.buildBundleWithData(host.user)));
        tick(rooms.tv_navigation_bar_right, rooms.rv_contacts, 0);
        Screens.click(rooms.ll_bottom);
        choose(R.id.tv_txt);
        Map<String, String> zipped = unzip(exported());
        assertEquals(1, zipped.size());
        String name = zipped.keySet().iterator().next();
        // Member exports are zipped under 群聊成员_, the account's nickname and a number.
        assertTrue(name, name.matches("群聊成员_小明_\\d+/家人群\\.txt") && zipped.get(name).contains("赵六"));
        // The rooms screen's title is back to 请选择 once the export is done.
        assertEquals("请选择", rooms.tv_edit_center.getText().toString());

        Screens.row(rooms.rv_contacts, 0).performClick();
        ChatRoomMemberListActivity members = build(ChatRoomMemberListActivity.class, next(ChatRoomMemberListActivity.class));
        // Row 2 of the member list is 赵六 alone, so the doc must hold 赵六 and not 张三.
        tick(members.batchButton, members.recyclerView, 2);
        Screens.click(members.exportBar);
        choose(R.id.tv_doc);
        String member = read(exported());
        assertTrue(member.contains("<td>赵六</td>") && !member.contains("<td>张三</td>"));
    }

    @Test
    public void exportMeetsSignInThenVipBeforeItRuns() {
        ChatGroupFragment chats = chats(openChats());
        tick(chats.navRightText, chats.recyclerView, 0);
        Screens.click(chats.exportContactLayout);
        // The login link is a deep link with no component, so next is called with null and checks
        // no class.
        assertEquals("datarecovery://login", next(null).getDataString());

        // A newly signed-in user has no VIP, so the guide dialog appears instead of the format
        // dialog.
        SignIn.asNewUser("13900000000");
        Screens.click(chats.exportContactLayout);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        guide.findViewById(R.id.tv_confirm).performClick();
        assertTrue(next(null).getDataString().startsWith("datarecovery://buyvip"));
        // Confirming starts only the buy link and no other screen.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aBackupWithoutAccountsOrWithAnUnreadableDatabaseIsReported() {
        WxUserListActivity none = Screens.open(WxUserListActivity.class, WxUserListActivity.newArguments(new ArrayList<>()));
        // With no accounts, a toast and the empty container are expected.
        Screens.toast("请确认备份密码是否输入正确，为\"Aa123456\"");
        assertEquals(View.VISIBLE, none.emptyContainer.getVisibility());

        WxUserBean broken = new WxUserBean();
        // Nothing was ever written at this path, so reading it fails and the list reports 解析数据失败.
        broken.setDbPath(new File(backup.getRoot(), "MicroMsg/none/EnMicroMsg.db").getPath());
        Screens.open(WxUserListActivity.class, WxUserListActivity.newArguments(new ArrayList<>(Collections.singletonList(broken))));
        Screens.toast("解析数据失败");
    }

    private ChatGroupActivity openChats() {
        WxUserListActivity list = Screens.open(WxUserListActivity.class, WxUserListActivity.newArguments(accounts));
        // Opens account a1, whose chats and contacts the other tests count on.
        Screens.row(list.recyclerView, 0).performClick();
        return build(ChatGroupActivity.class, next(ChatGroupActivity.class));
    }

    private static ChatGroupFragment chats(ChatGroupActivity host) {
        // The adapter stays null until the fragment loads, so the wait checks for null before
        // counting.
        Wait.until("the chats", () -> host.groupFragment.adapter != null && host.groupFragment.adapter.getData().size() == 3);
        return host.groupFragment;
    }

    private static AddressBookFragment contacts(ChatGroupActivity host) {
        // Switches to the contacts tab; the fragment then loads its four friends later.
        Screens.click(host.findViewById(R.id.ll_tab_address_book));
        Wait.until("the contacts", () -> host.addressBookFragment.adapter != null && host.addressBookFragment.adapter.getData().size() == 4);
        return host.addressBookFragment;
    }

    /** Signs in and buys VIP, the order set paid at the server's replacement. */
    private void becomeVip() {
        SignIn.asNewUser("13800000000");
        // blockingFirst waits for each response. The order is created through the app's own
        // client, then marked paid on the test server's record, and the refreshed user detail is
        // stored, so that checkIsGoh sees VIP.
        String orderSn = DataManager.getInstance().makeOrderOfVip("101", "2").blockingFirst().getData().getOrder_sn();
        server.getOrder(orderSn).addProperty("pay_status", 2);
        SPUserUitl.setData(DataManager.getInstance().userDetail().blockingFirst().getData());
        assertTrue(SimplifyUtil.checkIsGoh());
    }

    /** Batch mode, then the rows at these positions ticked. */
    private static void tick(View batch, RecyclerView list, int... positions) {
        // The first click turns on batch mode, and only then are checkboxes there to tick.
        Screens.click(batch);
        for (int position : positions) {
            Screens.row(list, position).findViewById(R.id.ck_select).performClick();
        }
    }

    private static void choose(int format) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a showing FormatDialog; clicking the view with the given id
        // picks that format.
        assertTrue(dialog instanceof FormatDialog && dialog.isShowing());
        dialog.findViewById(format).performClick();
    }

    /** The file the export success screen was opened on. */
    private static File exported() {
        // The path is read from the intent that started the success screen, and the file must
        // exist by then.
        File file = new File(next(ExportSucessActivity.class).getStringExtra(ExportSucessActivity.KEY_FOR_PATH));
        assertTrue(file.getPath(), file.isFile());
        return file;
    }

    private static Intent next(Class<?> screen) {
        // A one-element array lets the lambda keep the intent it found. Each call takes the next
        // started intent, and a null class skips the check for deep links.
        Intent[] started = new Intent[1];
        Wait.until("the next screen", () -> (started[0] = Screens.nextStarted()) != null);
        if (screen != null) {
            assertEquals(screen.getName(), started[0].getComponent().getClassName());
        }
        return started[0];
    }

    private static Intent intent(Class<?> screen, android.os.Bundle bundle) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and fragments exist before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> shownames(ChatRoomMemberListActivity members) {
        List<String> names = new ArrayList<>();
        for (ContactBean member : members.adapter.getData()) {
            names.add(member.getShowname());
        }
        return names;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> unzip(File zip) throws IOException {
        // Directory entries are skipped, so only files with their UTF-8 text are kept; a TreeMap
        // sorts the names.
        Map<String, String> files = new TreeMap<>();
        try (ZipFile archive = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(archive.entries())) {
                if (!entry.isDirectory()) {
                    files.put(entry.getName(), new String(archive.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return files;
    }
}
