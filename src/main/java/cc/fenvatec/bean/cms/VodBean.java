package cc.fenvatec.bean.cms;

import java.io.Serializable;

/**
 * One video as the API lists it (home sections, category grid, detail header).
 */
public class VodBean implements Serializable {
    /**
     * Serializable so a video can travel in an Intent or Bundle extra. Any field added must be
     * serializable too.
     */
    private long vod_id;
    private String vod_name;
    private String vod_pic;
    private String vod_remarks;
    private String vod_link;
    /**
     * The score is text as sent, not a number. Parse it before comparing or sorting.
     */
    private String vod_score;
    private String vod_class;
    private String vod_blurb;

    public long getVod_id() {
        return vod_id;
    }

    public String getVodName() {
        return vod_name;
    }

    public String getVodPic() {
        return vod_pic;
    }

    public String getVod_remarks() {
        return vod_remarks;
    }

    /** A link to open instead of the detail page: an http URL or a video id (banners). */
    public String getVod_link() {
        return vod_link;
    }

    public String getVod_score() {
        return vod_score;
    }

    public String getVod_class() {
        return vod_class;
    }

    public String getVod_blurb() {
        return vod_blurb;
    }
}
