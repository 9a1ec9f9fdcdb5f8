/*
 * Keeps a greenDAO table of audio recording records (AudioItem) in step with recording files on
 * disk or behind document URIs, and fills in each record's duration, title and converted MP3 path.
 * A record is built from a File or a DocumentFile and takes its title from an existing row with
 * the same voice id. It is inserted only when no row has the same file path, or, for batches, no
 * equal item. Document records get their duration by converting the AMR source to MP3 in the app
 * cache and measuring that file with MediaPlayer, which also sets the record's converted path.
 * File records instead estimate duration from AMR frame headers.
 */
package audio;

import android.media.MediaPlayer;

import androidx.documentfile.provider.DocumentFile;

import document.DocumentCopier;
import helper.PermissionHelper;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;
import cn.misatix.data.http.core.utils.ListUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.weicheng.amrconvert.AmrConvertUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import basecore.AppHolder;
import bean.AudioItem;
import database.DbManager;

import org.greenrobot.greendao.AbstractDao;

import storage.PermissionChecker;
import fileutil.PathUtils;

public class AudioFileHelper {

    /**
     * Returns the title of the first row whose voice id equals key, or an empty string when none
     * match. The insert paths use it so a new row for an already titled voice id inherits that
     * title.
     */
    public static String getRecordTitleByKey(String key) {
        List<AudioItem> list = DbManager.getInstance().getDaoSession().getAudioV2BeanDao()
                .queryBuilder()
                .where(AudioV2BeanDao.Properties.VoiceId.eq(key))
                .list();
        if (!ListUtils.isNullOrEmpty(list)) {
            AudioItem aV2 = list.get(0);
            return aV2.getTitle();
        } else {
            return "";
        }
    }


    /**
     * Loads every row with no filter; insertMissingRecords compares against this list.
     */
    public static List<AudioItem> loadAllRecords() {
        return DbManager.getInstance().getDaoSession().getAudioV2BeanDao().queryBuilder().list();
    }
    public static List<AudioItem> loadRecordsByKey(String key) {
        return DbManager.getInstance().getDaoSession().getAudioV2BeanDao()
                .queryBuilder()
                .where(AudioV2BeanDao.Properties.VoiceId.eq(key))
                .list();
    }

    /**
     * The dedupe key is the path resolved from the document URI, the same value
     * buildRecordFromDocument stores, so two calls for one document insert once. Building the
     * record runs the MP3 conversion, so conversion happens only for new paths.
     */
    public static void insertDocumentRecordIfAbsent(DocumentFile waFile) {
        AbstractDao<AudioItem, ?> beanDao = DbManager.getInstance().getDaoSession().getAudioV2BeanDao();
        List<AudioItem> exitList = beanDao.queryBuilder()
                .where(AudioV2BeanDao.Properties.FilePath.eq(UriUtils.uri2File(waFile.getUri()).getPath()))
                .list();
        if (ListUtils.isNullOrEmpty(exitList)) {
            AudioItem rObj = buildRecordFromDocument(waFile);
            rObj.setTitle(getRecordTitleByKey(rObj.getVoiceId()));
            //insert 后会刷新id
            beanDao.insert(rObj);
        }
    }

    public static AudioItem buildRecordFromDocument(DocumentFile waFile) {
        AudioItem newObj = new AudioItem();
        newObj.setFilePath(UriUtils.uri2File(waFile.getUri()).getPath());
        newObj.setSelected(false);
        newObj.setLastModified(waFile.lastModified());
        // getDocumentDuration also writes the converted MP3 path into newObj when conversion
        // succeeds.
        newObj.setDuration(getDocumentDuration(waFile, newObj));
        // substring(16, 23) keeps the seven characters at indexes 16 to 22. A name shorter than 23
        // characters throws, and the catch leaves the voice id unset instead of failing the build.
        try {
            newObj.setVoiceId(waFile.getName().substring(16, 23));
        } catch (Exception ignored) {
        }
        return newObj;
    }

    /**
     * Keyed on the path string exactly as given. Unlike the document variant, building this record
     * does no MP3 conversion.
     */
    public static void insertFileRecordIfAbsent(String path) {
        AbstractDao<AudioItem, ?> beanDao = DbManager.getInstance().getDaoSession().getAudioV2BeanDao();
        List<AudioItem> exitList = beanDao.queryBuilder()
                .where(AudioV2BeanDao.Properties.FilePath.eq(path))
                .list();
        if (ListUtils.isNullOrEmpty(exitList)) {
            AudioItem rObj = buildRecordFromFile(new File(path));
            rObj.setTitle(getRecordTitleByKey(rObj.getVoiceId()));
            //insert 后会刷新id
            beanDao.insert(rObj);
        }
    }

    /**
     * Duration comes from the AMR header estimate rather than MediaPlayer, and convertedPath stays
     * unset.
     */
    public static AudioItem buildRecordFromFile(File recordFile) {
        AudioItem newObj = new AudioItem();
        newObj.setFilePath(recordFile.getPath());
        newObj.setSelected(false);
        newObj.setLastModified(recordFile.lastModified());
        newObj.setDuration(calcAmrDuration(recordFile));
        try {
            newObj.setVoiceId(recordFile.getName().substring(16, 23));
        } catch (Exception ignored) {
        }
        return newObj;
    }

    /**
     * contains() uses AudioItem.equals to decide what is already stored. Returns true if at
     * least one row was inserted.
     */
    public static boolean insertMissingRecords(List<AudioItem> mergeList) {
        // The stored rows are loaded once, before the loop. Two equal items inside mergeList are
        // therefore both inserted; only items equal to a row that was already stored are skipped.
        AbstractDao<AudioItem, ?> beanDao = DbManager.getInstance().getDaoSession().getAudioV2BeanDao();
        boolean changed = false;
        List<AudioItem> exitList = AudioFileHelper.loadAllRecords();
        for (AudioItem item : mergeList) {
            if (!exitList.contains(item)) {
                item.setTitle(AudioFileHelper.getRecordTitleByKey(item.getVoiceId()));
                //insert 后会刷新id
                beanDao.insert(item);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Returns 0 when conversion fails, because the empty path short-circuits
     * getAudioDurationSeconds.
     */
    public static int getDocumentDuration(DocumentFile aFile, AudioItem record) {
        String cPath = convertAmrToMp3(UriUtils.uri2File(aFile.getUri()).getPath(), record);
        return getAudioDurationSeconds(cPath);
    }

    /**
     * Nothing is written unless a file exists at path. insertOrReplace then writes the whole
     * record, not just this column.
     */
    public static void saveRecordPath(AudioItem record, String path) {
        AbstractDao<AudioItem, ?> beanDao = DbManager.getInstance().getDaoSession().getAudioV2BeanDao();
        if (FileUtils.isFileExists(path)) {
            record.setConvertedPath(path);
            beanDao.insertOrReplace(record);
        }
    }

    public static String convertAmrToMp3(String originPath, AudioItem record) {
        // Document-style paths are first copied here so the converter reads a plain file; if the
        // copy fails, the original path is kept.
        String tmpPath = PathUtils.getTempDir() + FileUtils.getFileName(originPath);
        if (PermissionChecker.isDocumentPath(originPath)) {
            DocumentFile documentFile = PermissionHelper.getDocumentFile(AppHolder.getApplication(), originPath);
            //先拷贝到本地
            if (documentFile.exists() && DocumentCopier.copyToFile(AppHolder.getApplication(), documentFile, new File(tmpPath))) {
                originPath = tmpPath;
            }
        }
        File fileSource = new File(originPath);
        String cPath;
        String cTmpDir = AppHolder.getApplication().getCacheDir().getAbsolutePath() + File.separator + "convertmp3";
        File cacheTmpDir = new File(cTmpDir);
        if (!cacheTmpDir.exists()) {
            cacheTmpDir.mkdirs();
        }
        // Every ".amr" in the name becomes ".mp3", e.g. "a.amr" gives ".../convertmp3/a.mp3"; a
        // name without it keeps its extension.
        cPath = cTmpDir + File.separator + FileUtils.getFileName(originPath).replace(".amr", ".mp3");

        boolean bCon = false;
        if (fileSource.exists() || fileSource.length() > 0) {
            long t = System.currentTimeMillis();
            bCon = AmrConvertUtils.amrToMp3(AppHolder.getApplication(), originPath, cPath);
            long t1 = System.currentTimeMillis();
        }
        if (bCon) {
            record.setConvertedPath(cPath);
        }
        // On failure the record is left untouched and the empty string tells callers no MP3
        // exists.
        if (!bCon) {
            return "";
        }
        return cPath;
    }

    /**
     * Rewrites the title on every row sharing the voice id, so later inserts that look it up
     * inherit the new value.
     */
    public static void updateRecordTitle(String voiceId, String title) {
        AbstractDao<AudioItem, ?> beanDao = DbManager.getInstance().getDaoSession().getAudioV2BeanDao();
        List<AudioItem> list = beanDao.queryBuilder()
                .where(AudioV2BeanDao.Properties.VoiceId.eq(voiceId))
                .list();
        for (AudioItem record : list) {
            record.setTitle(title);
            beanDao.insertOrReplace(record);
        }
    }

    // 按 AMR 帧头估算时长（秒）
    public static int calcAmrDuration(File f) {
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            int EACH_FRAME_TIME = 20;
            int[] BLOCK_SIZE = new int[]{
                    12,
                    13,
                    15,
                    17,
                    19,
                    20,
                    26,
                    31,
                    5,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
            };
            int frames = 0;
            long size = -1;
            // Scanning starts at byte offset 6.
            int pos = 6;
            long fileSize = f.length();//文件大小
            //开始读文件
            byte[] data = new byte[1];
            // Each pass reads one header byte at pos and jumps past that byte plus the payload
            // size. If a read at pos == fileSize fails, size is reset to (fileSize - 6) / 650
            // before the frame time is added; if a jump passes the end, size stays -1.
            while (pos <= fileSize) {
                raf.seek(pos);
                if (raf.read(data, 0, 1) != 1) {
                    size = fileSize > 0 ? (fileSize - 6) / 650 : 0;
                    break;
                }
                //获取这个帧的大小，用于计算总大小
                int value = BLOCK_SIZE[(data[0] >> 3) & 0x0f];
                //移动文件指针,帧头+帧数据（value）
                pos += value + 1;
                // 帧数增加
                frames += 1;
            }
            size += frames * EACH_FRAME_TIME;
            raf.close();
            // Worked example: 500 frames with size -1 gives 9999, then 9999 / 1000 + 1 = 10, then
            // (10 - 2) * 3 / 11 + 1 = 3.
            int duration = (int) (size / 1000 + 1);
            duration = (duration - 2) * 3 / 11 + 1;
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * MediaPlayer reports milliseconds and integer division truncates, so a 2,900 ms clip returns
     * 2. A null or empty path, or an IOException from setDataSource or prepare, returns 0.
     */
    public static int getAudioDurationSeconds(String audioPath) {
        if (audioPath == null || audioPath.isEmpty()) {
            return 0;
        }
        MediaPlayer player = new MediaPlayer();
        long duration = 0;
        try {
            player.setDataSource(audioPath);
            player.prepare();
            duration = player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after success and after a caught IOException alike, so the player is released in
        // both cases.
        player.stop();
        player.reset();
        player.release();
        return (int) (duration / 1000);
    }

}
