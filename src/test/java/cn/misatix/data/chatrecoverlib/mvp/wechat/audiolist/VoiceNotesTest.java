/*
 * Builds a fake WeChat voice folder on external storage before each test: three AMR files for two
 * contacts, each with its own frame count and age, plus a .txt file that no list counts. Each test
 * also starts signed out against a fresh AppServer. The tests open the voice list and group it by
 * contact, follow a contact into its own list and rename it, and play a file from the older list's
 * preview. They also export as a VIP, walk the gates met without VIP, and hide the folder to get
 * an empty list. Expected durations come from AudioFileHelper.calcAmrDuration on the same files,
 * so no seconds are hard-coded. Earlier exports under PathConfig.OUT_PATH are deleted first.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.blankj.utilcode.util.FileUtils;

import audio.AudioFileHelper;
import bus.RxBus;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import config.PathConfig;
import popup.ConfirmDialog;
import server.AppServer;
import testsupport.PhotoFixture;
import testsupport.Screens;
import testsupport.SignIn;
import testsupport.Wait;

/**
 * WeChat's voice notes, from the voice list as the home tab opens it, on AMR files under a
 * WeChat-like voice folder: two contacts' files grouped with their durations, one contact's list,
 * playing one, the export for a VIP and the gates a user without VIP meets.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to back-date the files'
     * modification times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Characters 16 to 22 of WeChat's voice file names: the contact. */
    private static final String ANNA = "a1b2c3d";
    /**
     * The seven characters for the second contact; each group shows these characters as its title.
     */
    private static final String BEN = "e4f5a6b";

    private AppServer server;
    private File annaLong;
    private File annaShort;
    private File ben;

    @Before
    public void setUp() throws IOException {
        // Sets the static application holder before anything else starts.
        basecore.AppHolder.application = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        SignIn.out();
        // Clears earlier exports, so the existence checks after an export see only files written
        // by that test.
        FileUtils.delete(PathConfig.OUT_PATH);
        // Both storage permissions are granted before any list opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The files sit two folder levels below voice2, so the scan must descend into nested
        // folders to find all three.
        File voice2 = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/0123456789abcdef0123456789abcdef/voice2");
        // Ages of 1, 2 and 3 days make annaLong the newest file and ben the oldest; the frame
        // counts of 1500, 150 and 500 make annaLong the longest.
        annaLong = amr(new File(voice2, "3f/0a/msg_101010010624" + ANNA + "0101.amr"), 1500, DAY);
        annaShort = amr(new File(voice2, "3f/0b/msg_121212020624" + ANNA + "0102.amr"), 150, 2 * DAY);
        ben = amr(new File(voice2, "7c/11/msg_090909030624" + BEN + "0103.amr"), 500, 3 * DAY);
        // A .txt file with the same AMR header; the lists count three files, so it is left out by
        // its name, not by its content.
        amr(new File(voice2, "7c/11/notes.txt"), 10, DAY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An AMR-NB file: the header and frames of 12.2 kbit/s (20 ms each). */
    private static File amr(File file, int frames, long age) throws IOException {
        file.getParentFile().mkdirs();
        // Seeding with the frame count makes each file's bytes the same on every run.
        Random random = new Random(frames);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes());
            for (int i = 0; i < frames; i++) {
                byte[] frame = new byte[32];
                random.nextBytes(frame);
                // Each 32-byte frame gets a fixed first byte and random bytes after it; at the 20
                // ms per frame the javadoc gives, 1500 frames make 30 s, 500 make 10 s and 150
                // make 3 s.
                frame[0] = 0x3C;
                out.write(frame);
            }
        }
        // Back-dates the file by age, so 1 DAY puts annaLong one day before now.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private static AudioListV2Activity openVoiceList() {
        AudioListV2Activity list = Screens.open(AudioListV2Activity.class, (Bundle) null);
        // The list fills after the scan, so the wait needs both the three scanned items and at
        // least one adapter row.
        Wait.until("the voice files", () -> list.audioItems.size() == 3 && list.adapter.getData().size() > 0);
        return list;
    }

    private static List<View> rowsOf(View group) {
        RecyclerView rows = group.findViewById(R.id.rv_audio);
        List<View> views = new ArrayList<>();
        // Collects every row of a group's inner list, laying out each one through Screens.row.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            views.add(Screens.row(rows, i));
        }
        return views;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listGroupsTheFilesByContactWithTheirDurationsAndOpensAContactsList() {
        AudioListV2Activity list = openVoiceList();
        // Switches to grouping by contact: two groups, with ANNA's two files first and BEN's
        // after.
        Screens.click(list.typeUserLayout);
        assertEquals(2, list.adapter.getData().size());
        View annaGroup = Screens.row(list.audioRecyclerView, 0);
        assertEquals(ANNA, text(annaGroup, R.id.tv_top_title));
        assertEquals("共2条", text(annaGroup, R.id.tv_top_num));
        assertEquals(BEN, text(Screens.row(list.audioRecyclerView, 1), R.id.tv_top_title));
        List<View> annaRows = rowsOf(annaGroup);
        // ANNA's newer file, annaLong, is row 0; each duration is shown as the computed number
        // followed by a quote mark.
        assertEquals(AudioFileHelper.calcAmrDuration(annaLong) + "\"", text(annaRows.get(0), R.id.tv_duration));
        assertEquals(AudioFileHelper.calcAmrDuration(annaShort) + "\"", text(annaRows.get(1), R.id.tv_duration));
        // Makes sure the two durations differ, so the two row checks above can't both pass on the
        // same text.
        assertTrue(AudioFileHelper.calcAmrDuration(annaLong) > AudioFileHelper.calcAmrDuration(annaShort));
        assertEquals(annaLong.getName(), text(annaRows.get(0), R.id.tv_name));

        // The button on either of ANNA's rows opens her own list; the started intent is used to
        // build PersonalAudioListActivity directly.
        Screens.click(annaRows.get(1).findViewById(R.id.tv_only_watch));
        Intent next = Screens.nextStarted();
        assertEquals(PersonalAudioListActivity.class.getName(), next.getComponent().getClassName());
        PersonalAudioListActivity anna = Robolectric.buildActivity(PersonalAudioListActivity.class, next).setup().get();
        assertEquals(ANNA, anna.navTitle.getText().toString());
        Wait.until("Anna's files", () -> anna.audioAdapter.getData().size() == 2);
        List<String> shown = new ArrayList<>();
        // The personal list's order isn't fixed, so the test only checks that both files show with
        // their durations.
        for (int i = 0; i < 2; i++) {
            View annaRow = Screens.row(anna.audioRecyclerView, i);
            shown.add(text(annaRow, R.id.tv_name) + " " + text(annaRow, R.id.tv_duration));
        }
        assertTrue(shown.contains(annaShort.getName() + " " + AudioFileHelper.calcAmrDuration(annaShort) + "\""));
        assertTrue(shown.contains(annaLong.getName() + " " + AudioFileHelper.calcAmrDuration(annaLong) + "\""));
    }

    @Test
    public void aContactRenamedInItsOwnListShowsUnderTheNewNameInTheVoiceList() {
        AudioListV2Activity list = openVoiceList();
        Screens.click(list.typeUserLayout);
        Screens.click(rowsOf(Screens.row(list.audioRecyclerView, 0)).get(0).findViewById(R.id.tv_only_watch));
        PersonalAudioListActivity anna = Robolectric.buildActivity(PersonalAudioListActivity.class, Screens.nextStarted()).setup().get();
        Wait.until("Anna's files", () -> anna.audioAdapter.getData().size() == 2);
        // Tapping the title opens the rename dialog; confirming "Anna" must also change the group
        // title in the still-open voice list, while BEN's title stays as it was.
        Screens.click(anna.navTitle);
        anna.renameDialog.getEditText().setText("Anna");
        anna.renameDialog.findViewById(R.id.tv_confirm).performClick();
        Wait.until("the new name", () -> "Anna".equals(text(Screens.row(list.audioRecyclerView, 0), R.id.tv_top_title)));
        assertEquals(BEN, text(Screens.row(list.audioRecyclerView, 1), R.id.tv_top_title));
    }

    @Test
    public void theOlderListShowsTheSameFilesAndOneOfThemPlaysInThePreview() {
        // Every media source reports 3000 ms, so the preview's player can start playing without
        // real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioListActivity older = Screens.open(AudioListActivity.class, (Bundle) null);
        // The older list shows one row per file, three in all, and its order isn't fixed, so ben's
        // row is found by name.
        Wait.until("the voice files", () -> older.mAdapter.getData().size() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(text(Screens.row(older.mRecyclerview, i), R.id.tv_file_name));
        }
        assertTrue(names.contains(annaLong.getName()) && names.contains(annaShort.getName()) && names.contains(ben.getName()));

        View row = Screens.row(older.mRecyclerview, names.indexOf(ben.getName()));
        row.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(AudioPreviewActivity.class.getName(), next.getComponent().getClassName());
        AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, next).setup().get();
        assertEquals(ben.getPath(), preview.filePath);
        assertEquals(ben.getName(), preview.nameText.getText().toString());
        Wait.until("playing", () -> preview.mediaPlayer != null && preview.mediaPlayer.isPlaying());
        // The preview must write an MP3 with the same base name under convertmp3, point mp3Path at
        // it and keep playing.
        File mp3 = new File(Environment.getExternalStorageDirectory(), "convertmp3/" + ben.getName().replace(".amr", ".mp3"));
        Wait.until("the MP3 of the voice file", () -> preview.mp3Path.equals(mp3.getPath()) && mp3.length() > 0);
        Wait.until("playing the MP3", () -> preview.mediaPlayer.isPlaying());
    }

    @Test
    public void aVipExportsTheChosenFilesToTheExportFolder() {
        // Signs in as a VIP, so neither the selection cap nor the ad gate stands before the
        // export.
        PhotoFixture.signIn(server, true);
        AudioListV2Activity list = openVoiceList();
        // In the default grouping, rows 0 and 2 hold annaLong, the newest file, and ben, the
        // oldest, as the exported lengths below confirm.
        List<View> newest = rowsOf(Screens.row(list.audioRecyclerView, 0));
        ((CheckBox) newest.get(0).findViewById(R.id.ck_item)).performClick();
        List<View> oldest = rowsOf(Screens.row(list.audioRecyclerView, 2));
        ((CheckBox) oldest.get(0).findViewById(R.id.ck_item)).performClick();
        Screens.click(list.exportButton);
        Screens.toast("成功导出2个语音，可在【手机存储/数据中心】中查看");
        // Each exported copy keeps its source's name and length; the unticked annaShort is not
        // written.
        assertEquals(annaLong.length(), new File(PathConfig.OUT_PATH + annaLong.getName()).length());
        assertEquals(ben.length(), new File(PathConfig.OUT_PATH + ben.getName()).length());
        assertFalse(new File(PathConfig.OUT_PATH + annaShort.getName()).exists());
    }

    @Test
    public void withoutVipTheSelectionCapLoginWatchAdAndVipGatesStandBeforeAnyExport() {
        AudioListV2Activity list = openVoiceList();
        View row = rowsOf(Screens.row(list.audioRecyclerView, 0)).get(0);
        CheckBox check = row.findViewById(R.id.ck_item);
        check.performClick();
        // The cap shown is 0 for this user, so the box is refused and stays clear.
        Screens.toast("单次最多勾选0个\n会员无限制");
        assertFalse(check.isChecked());
        // With nothing ticked, the export stops at the empty-selection toast.
        Screens.click(list.exportButton);
        Screens.toast("请选择要合并导出的语音");
        // While signed out, the row's item area starts the login deep link.
        Screens.click(row.findViewById(R.id.ll_item));
        assertEquals("datarecovery://login", Screens.nextStarted().getDataString());

        SignIn.asNewUser("13900000000");
        // Records ShowAdEvent and ShareFileEvent posts on the bus, so the test can tell that an ad
        // was asked for and no file was opened.
        List<ShowAdEvent> ads = new ArrayList<>();
        RxBus.getDefault().toObservable(ShowAdEvent.class).subscribe(ads::add);
        List<ShareFileEvent> opened = new ArrayList<>();
        RxBus.getDefault().toObservable(ShareFileEvent.class).subscribe(opened::add);
        Screens.click(row.findViewById(R.id.ll_item));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        assertEquals("确认导出选中音频吗？", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        // Confirming without VIP posts exactly one ad event and writes nothing: OUT_PATH, deleted
        // in setUp, still doesn't exist.
        Screens.click(confirm.findViewById(R.id.tv_confirm));
        assertEquals(1, ads.size());
        assertTrue(opened.isEmpty());
        assertFalse(new File(PathConfig.OUT_PATH).exists());

        Screens.click(row.findViewById(R.id.ll_item));
        // Cancelling the same dialog leads to the buy-VIP deep link instead.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(Screens.nextStarted().getDataString().startsWith("datarecovery://buyvip?"));
    }

    @Test
    public void withoutWechatVoiceFoldersTheListIsEmpty() {
        // Moving the tencent folder aside leaves no voice folder, so both the list and
        // AudioFileHelper.loadAllRecords come back empty.
        new File(Environment.getExternalStorageDirectory(), "tencent").renameTo(new File(Environment.getExternalStorageDirectory(), "other"));
        AudioListV2Activity list = Screens.open(AudioListV2Activity.class, (Bundle) null);
        Wait.until("the scan", () -> list.adapter.getData().isEmpty() && list.audioItems.isEmpty());
        assertEquals(0, AudioFileHelper.loadAllRecords().size());
    }
}
