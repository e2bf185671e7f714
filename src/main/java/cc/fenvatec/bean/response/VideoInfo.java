/*
 * Holds a video's detail id, name, score, class, blurb and an int live flag, all exposed only
 * through getters. The collect flag is the one field with a setter, so callers can mark or unmark
 * a video after the object is built.
 */
package cc.fenvatec.bean.response;

public class VideoInfo {
    private String vDetailId;
    private String vName;
    private String vScore;
    private String vClass;
    private String vBlurb;
    private int isLive;
    private boolean collect;

    public String getVDetailId() {
        return vDetailId;
    }

    public String getvName() {
        return vName;
    }

    public String getvScore() {
        return vScore;
    }

    public String getvClass() {
        return vClass;
    }

    public String getvBlurb() {
        return vBlurb;
    }

    public int getIsLive() {
        return isLive;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
