package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;

import java.util.List;

import bean.AudioItem;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import view.MvpView;

/**
 * The WeChat voice screens (all voice files in groups, one contact's files) and what
 * AudioListPresenter2 tells them.
 */
public interface AudioListContract2 {

    interface AudioListView extends MvpView {

        /** The voice table as it stands (all files, or one contact's). */
        void showAudioList(List<AudioItem> list);

        /** The scan of WeChat's voice folders has filled the table. */
        default void onScanComplete(List<AudioItem> list) {
        }

        void showAudioGroups(List<AudioGroupBean> groups);

        void showFilteredAudioGroups(List<AudioGroupBean> groups);

        default void showFilteredAudioList(List<AudioItem> list) {
        }

        void showAudioItems(List<AudioItem> list);

        /** The files of an export, copied to the export folder. */
        void showMergedAudio(List<AudioItem> list);

        void showDeletedAudio(List<AudioItem> list);

        /** A voice file ready to play (converted to MP3 where it could be). */
        void showAudioPreview(String path);

        /** A voice file ready to share. */
        void showExportShare(String path);

        /** How many files an export copied. */
        void showCheckResult(Integer count);

        default void refreshFreeNum() {
        }

        default void showUpdateUserInfo() {
        }

        void onTaskStart();

        void onTaskFinish();

        default void onRefreshCompleted() {
        }

        default void onExportCompleted() {
        }

        /** An ad of this screen (context) gave its reward (type: the free exports it gives). */
        void onAdRewarded(Context context, int type);
    }
}
