package cn.misatix.data.recover.core.mvp.ui.datepicker;

/** A choice in a filter popup: its id, its label and whether it is chosen. */
public class FilterSelectBean {

    private final int filterId;
    private final String name;
    private boolean selected;

    public FilterSelectBean(int filterId, String name, boolean selected) {
        this.filterId = filterId;
        this.name = name;
        this.selected = selected;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
