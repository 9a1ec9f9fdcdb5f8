package cn.misatix.data.chatrecoverlib.core.bean;

import java.util.List;

import bean.AudioItem;

/**
 * Voice files of one day or of one contact, under a title, with the group's check box state.
 */
public class AudioGroupBean {

    private String title;
    private List<AudioItem> data;
    private boolean selected;

    public AudioGroupBean(String title, List<AudioItem> data, boolean selected) {
        this.title = title;
        this.data = data;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public List<AudioItem> getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
