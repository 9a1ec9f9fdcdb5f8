/*
 * Holds one String per requested text key, each left null when that key was not sent. A value may
 * be plain text or a JSON string that the caller must parse itself, as the getters return it
 * unchanged.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * The text configs asked for by key (ck10, ck11 ...): plain text or a JSON string each.
 */
public class TextConfigBean {

    /**
     * Only these keys are kept; a key not declared here has nowhere to go, so a new text needs a
     * new field and getter.
     */
    private String ck10;
    private String ck11;
    private String ck12;
    private String ck20;
    private String ck25;
    private String ck28;
    private String ck30;
    private String ck32;
    private String ck36;
    private String ck37;
    private String ck38;
    private String ck39;
    private String ck40;
    private String ck53;
    private String ck54;

    public String getCk10() {
        return ck10;
    }

    public String getCk11() {
        return ck11;
    }

    public String getCk12() {
        return ck12;
    }

    public String getCk20() {
        return ck20;
    }

    public String getCk25() {
        return ck25;
    }

    public String getCk28() {
        return ck28;
    }

    public String getCk30() {
        return ck30;
    }

    public String getCk32() {
        return ck32;
    }

    public String getCk36() {
        return ck36;
    }

    public String getCk37() {
        return ck37;
    }

    public String getCk38() {
        return ck38;
    }

    public String getCk39() {
        return ck39;
    }

    public String getCk40() {
        return ck40;
    }

    public String getCk53() {
        return ck53;
    }

    public String getCk54() {
        return ck54;
    }
}
