package bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.File;

/**
 * A WeChat voice file, a row of the voice table (AudioV2BeanDao). voiceId, characters 16 to 22 of
 * WeChat's file name, stands for the contact the voice was exchanged with; title is the name the
 * user gave that contact.
 */
@Entity(nameInDb = "AUDIO_V2_BEAN")
public class AudioItem {

    @Id(autoincrement = true)
    private Long id;
    private String filePath;
    private String voiceId;
    private String title;
    private String convertedPath;
    /** Seconds. */
    private long duration;
    private long lastModified;
    private boolean selected;
    @Transient
    private boolean free;

    public AudioItem(Long id, String filePath, String voiceId, String title, String convertedPath,
                     long duration, long lastModified, boolean selected) {
        this.id = id;
        this.filePath = filePath;
        this.voiceId = voiceId;
        this.title = title;
        this.convertedPath = convertedPath;
        this.duration = duration;
        this.lastModified = lastModified;
        this.selected = selected;
    }

    public AudioItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConvertedPath() {
        return convertedPath;
    }

    public void setConvertedPath(String convertedPath) {
        this.convertedPath = convertedPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFree() {
        return free;
    }

    public String getFileName() {
        return new File(filePath).getName();
    }

    /** One row per file. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AudioItem && filePath != null && filePath.equals(((AudioItem) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
