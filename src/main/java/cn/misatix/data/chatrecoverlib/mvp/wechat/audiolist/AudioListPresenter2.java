/*
 * Keeps the voice table in step with WeChat's voice folders and serves it to the voice screens.
 * loadAudioList first shows the table as stored, then inserts any new .amr file found by plain
 * file paths or, when the document API is in use, through the granted Android/data tree, and shows
 * the table again. The grouping and filtering methods work on lists the view passes in and set
 * each item's selected flag. decode turns one item into a playable path, converting and saving it
 * once and reusing it after. exportAudioList copies items by whichever access their path needs.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import audio.AudioFileHelper;
import basecore.AppHolder;
import bean.AudioItem;
import bus.RxBus;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.chatrecoverlib.core.event.UpdateShowNameEvent;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import config.PathConfig;
import database.DbManager;
import document.DocumentCopier;
import helper.PermissionHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import presenter.BasePresenter;
import storage.PermissionChecker;

/**
 * The WeChat voice files: finds them in WeChat's voice folders (voice2 under each account folder)
 * and keeps the voice table in step, groups them by day or by contact, filters them by time,
 * renames contacts, decodes one to play or share, and copies the chosen ones to the export folder.
 */
public class AudioListPresenter2 extends BasePresenter<AudioListContract2.AudioListView> {

    /** WeChat's folders of accounts: the old one on shared storage and the one under Android/data. */
    public static List<String> getWechatRoots() {
        // Both roots start at the external storage directory.
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        List<String> roots = new ArrayList<>();
        roots.add(storage + "/tencent/MicroMsg");
        roots.add(storage + "/Android/data/com.tencent.mm/MicroMsg");
        return roots;
    }

    /** The .amr files under voice2 of each account folder that can be read as plain files. */
    public static List<File> findVoiceFiles() {
        // A root or account folder that cannot be listed adds nothing. listFiles gives null then
        // and is replaced by an empty array.
        List<File> files = new ArrayList<>();
        for (String root : getWechatRoots()) {
            File[] accounts = new File(root).listFiles();
            for (File account : accounts == null ? new File[0] : accounts) {
                // The search is recursive under each voice2 and keeps names ending in .amr only.
                files.addAll(FileUtils.listFilesInDirWithFilter(new File(account, "voice2"),
                        file -> file.getName().endsWith(".amr"), true));
            }
        }
        return files;
    }

    /** Shows the table as it stands, then scans WeChat's folders into it (onScanComplete). */
    public void loadAudioList() {
        // The stored table is shown at once, so the screen has rows while the scan runs.
        mView.showAudioList(AudioFileHelper.loadAllRecords());
        mView.onTaskStart();
        addSubscribe(Observable.create((ObservableEmitter<List<AudioItem>> e) -> {
            for (File file : findVoiceFiles()) {
                // Inserts only paths not yet in the table, so rescans add no duplicates.
                AudioFileHelper.insertFileRecordIfAbsent(file.getPath());
            }
            if (PermissionChecker.useDocumentApi()) {
                // Files reachable only through the document tree are added here as document
                // records.
                scanDocuments();
            }
            // The table is read again after the inserts, so the list includes what this scan
            // added.
            e.onNext(AudioFileHelper.loadAllRecords());
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<AudioItem>>(mView) {
            @Override
            public void onNext(List<AudioItem> list) {
                mView.onTaskFinish();
                mView.onScanComplete(list);
            }
        }));
    }

    /** A contact renamed in its own list (UpdateShowNameEvent): the table is shown again, with the new name. */
    public void subscribeShowNameUpdate() {
        // Delivered on the main thread, since the handler touches the view.
        addSubscribe(RxBus.getDefault().toObservable(UpdateShowNameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mView.showAudioList(AudioFileHelper.loadAllRecords())));
    }

    /** Voice files under Android/data, through the tree the user granted (none when not granted). */
    private void scanDocuments() {
        // The tree URI for primary:Android/data on external storage. Access depends on the tree
        // the user granted.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Android/data");
        DocumentFile dir = DocumentFile.fromTreeUri(AppHolder.getApplication(), tree);
        for (String name : new String[]{"com.tencent.mm", "MicroMsg"}) {
            // Walks down into com.tencent.mm, then MicroMsg. Once a step finds nothing, dir stays
            // null and the scan stops.
            dir = dir == null ? null : dir.findFile(name);
        }
        if (dir != null) {
            for (DocumentFile account : dir.listFiles()) {
                // Account folders without voice2 are skipped.
                DocumentFile voice = account.findFile("voice2");
                if (voice != null) {
                    insertDocuments(voice);
                }
            }
        }
    }

    private void insertDocuments(DocumentFile dir) {
        for (DocumentFile file : dir.listFiles()) {
            if (file.isDirectory()) {
                // Walks sub-folders depth first.
                insertDocuments(file);
            } else if (file.getName() != null && file.getName().endsWith(".amr")) {
                // The record is added only if absent, as with plain files.
                AudioFileHelper.insertDocumentRecordIfAbsent(file);
            }
        }
    }

    /** One contact's voice files (name: the contact's voiceId). */
    public void loadAudioList(String name) {
        mView.showAudioList(AudioFileHelper.loadRecordsByKey(name));
    }

    public void updateEmptyState(boolean isEmpty) {
        // Only an empty state changes anything: the groups are cleared. false leaves the screen as
        // it is.
        if (isEmpty) {
            mView.showAudioGroups(new ArrayList<>());
        }
    }

    /** Groups by day, newest first (type 0), or by contact (type 1), every group checked as selectAll. */
    public void groupAudioList(List<AudioItem> list, int type, boolean selectAll) {
        mView.showAudioGroups(group(list, type, selectAll));
    }

    public void filterAudioByTime(List<AudioItem> list, long start, long end, int type, boolean selectAll) {
        // Filters first, then groups only what is left, so a group never holds items from outside
        // the range.
        mView.showFilteredAudioGroups(group(filter(list, start, end), type, selectAll));
    }

    public void filterByTime(List<AudioItem> list, long start, long end) {
        mView.showFilteredAudioList(filter(list, start, end));
    }

    private static List<AudioItem> filter(List<AudioItem> list, long start, long end) {
        // Both ends are inclusive, and items keep their input order.
        List<AudioItem> result = new ArrayList<>();
        for (AudioItem item : list) {
            if (item.getLastModified() >= start && item.getLastModified() <= end) {
                result.add(item);
            }
        }
        return result;
    }

    private static List<AudioGroupBean> group(List<AudioItem> list, int type, boolean selectAll) {
        // Sorts a copy so the caller's list keeps its order. The items themselves are shared and
        // get their selected flag changed below.
        List<AudioItem> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> Long.compare(b.getLastModified(), a.getLastModified()));
        // Days are formatted in the device's default locale and time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // LinkedHashMap keeps groups in first-seen order. Over the newest-first list, day groups
        // run newest day first and contact groups run by each contact's newest file.
        Map<String, List<AudioItem>> groups = new LinkedHashMap<>();
        for (AudioItem item : sorted) {
            item.setSelected(selectAll);
            // Type 1 keys by voiceId; every other type keys by day.
            String key = type == 1 ? String.valueOf(item.getVoiceId()) : day.format(item.getLastModified());
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(item);
        }
        List<AudioGroupBean> result = new ArrayList<>();
        for (Map.Entry<String, List<AudioItem>> entry : groups.entrySet()) {
            // Uses the group's first, and so newest, item's title. A contact group takes it when
            // non-empty and otherwise falls back to the voiceId key. Day groups are always titled
            // by their date, e.g. 2024-03-05.
            String title = entry.getValue().get(0).getTitle();
            result.add(new AudioGroupBean(type == 1 && !TextUtils.isEmpty(title) ? title : entry.getKey(), entry.getValue(), selectAll));
        }
        return result;
    }

    /** Names the contact of the item (type 1: all its files, in the table too), else the item alone. */
    public void renameAudio(List<AudioItem> list, AudioItem item, String name, int type) {
        if (type == 1) {
            for (AudioItem other : list) {
                // TextUtils.equals matches two null voiceIds too, so items without one are renamed
                // together.
                if (TextUtils.equals(other.getVoiceId(), item.getVoiceId())) {
                    other.setTitle(name);
                }
            }
            // The table is updated by voiceId, so the name holds for files not in this list as
            // well.
            AudioFileHelper.updateRecordTitle(item.getVoiceId(), name);
        } else {
            item.setTitle(name);
            // Writes the whole item back, with its title and every other field as they now are.
            DbManager.getInstance().getDaoSession().getAudioV2BeanDao().insertOrReplace(item);
        }
    }

    /** Decodes the item and opens it in the player. */
    public void exportAudio(AudioItem item) {
        // Success and error both close the loading dialog that decode opened.
        addSubscribe(decode(item).subscribeWith(new BaseObserver<String>(mView) {
            @Override
            public void onNext(String path) {
                mView.dismissLoadingDialog();
                mView.showAudioPreview(path);
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                super.onError(e);
            }
        }));
    }

    /** Decodes the item and shares it. */
    public void exportAudioForShare(AudioItem item) {
        // Same as the play path, but the result goes to sharing.
        addSubscribe(decode(item).subscribeWith(new BaseObserver<String>(mView) {
            @Override
            public void onNext(String path) {
                mView.dismissLoadingDialog();
                mView.showExportShare(path);
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                super.onError(e);
            }
        }));
    }

    /** The item as MP3: converted before, or now (and kept in the table). */
    private Observable<String> decode(AudioItem item) {
        // The dialog opens when decode is called, before the work is subscribed.
        mView.showLoadingDialog();
        return Observable.create((ObservableEmitter<String> e) -> {
            String path = item.getConvertedPath();
            // A converted file that still exists is reused. Otherwise the .amr is converted and
            // the new path is stored on the record.
            if (!FileUtils.isFileExists(path)) {
                path = AudioFileHelper.convertAmrToMp3(item.getFilePath(), item);
                AudioFileHelper.saveRecordPath(item, path);
            }
            if (TextUtils.isEmpty(path)) {
                // An empty path becomes an error the subscribers' onError receives, with the
                // message shown to the user.
                throw new LocalDisposeException("语音解码失败");
            }
            e.onNext(path);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper());
    }

    /** Copies the files to the export folder (手机存储/数据中心). */
    public void exportAudioList(List<AudioItem> list) {
        mView.showLoadingDialog();
        addSubscribe(Observable.create((ObservableEmitter<Integer> e) -> {
            int count = 0;
            for (AudioItem item : list) {
                // Each copy is named after the item's file name in the output folder.
                File target = new File(PathConfig.OUT_PATH + item.getFileName());
                // Items whose paths need the document API are copied through a DocumentFile; all
                // others are copied as plain files. Only copies reported as done are counted.
                if (PermissionChecker.useDocumentApi() && PermissionChecker.isDocumentPath(item.getFilePath())
                        ? DocumentCopier.copyToFile(AppHolder.getApplication(), PermissionHelper.getDocumentFile(AppHolder.getApplication(), item.getFilePath()), target)
                        : FileUtils.copy(item.getFilePath(), target.getPath())) {
                    count++;
                }
            }
            e.onNext(count);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(mView) {
            @Override
            public void onNext(Integer count) {
                mView.dismissLoadingDialog();
                // E.g. a count of 3 shows "成功导出3个语音…", while a count of 0 shows the failure text.
                mView.showToast(count == 0 ? "导出失败" : "成功导出" + count + "个语音，可在【手机存储/数据中心】中查看");
                // Hands the view the whole chosen list, whatever the count.
                mView.showMergedAudio(list);
                mView.showCheckResult(count);
                mView.refreshFreeNum();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                super.onError(e);
            }
        }));
    }
}
