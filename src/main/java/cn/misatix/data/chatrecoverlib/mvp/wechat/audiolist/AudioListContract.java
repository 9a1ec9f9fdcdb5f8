/*
 * Declares an MVP contract for an audio list screen: a View that receives AudioBean lists, load
 * completion and count changes, and a Presenter bound to that View with no extra methods.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;

import java.util.List;

import presenter.MvpPresenter;
import view.MvpView;

public class AudioListContract {
    public interface View extends MvpView {
        void onAudioLoaded(List<AudioBean> audioList);

        void onLoadFinished();

        void onCountChanged(Integer count);

        void onAudioUpdated(List<AudioBean> audioList);
    }

    public interface Presenter extends MvpPresenter<View> {
    }
}
