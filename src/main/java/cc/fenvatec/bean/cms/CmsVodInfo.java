package cc.fenvatec.bean.cms;

/**
 * Watch history of one video (greenDAO entity, table CMS_VOD_INFO): the source and episode last
 * played, the position in it and when it was watched.
 */
public class CmsVodInfo {
    /**
     * One row per video. vodId is a boxed Long, so compare with equals, not ==, outside the small
     * Long cache.
     */
    private Long vodId;
    private String vodName;
    private String vodPic;
    /** Name of the episode watched last. */
    private String remark;
    /**
     * Index of the play source in the video's source list. urlPosition is the episode index inside
     * that source.
     */
    private int vodPlayListPosition;
    private int urlPosition;
    /** Position in the episode (ms); null = from the start. */
    private Long currentPosition;
    /** Last watched (ms); newest first in the history lists. */
    private Long updateTime;

    public CmsVodInfo() {
    }

    /**
     * All fields in declaration order. Keep new arguments in the same order, and keep the empty
     * constructor beside it.
     */
    public CmsVodInfo(Long vodId, String vodName, String vodPic, String remark, int vodPlayListPosition,
            int urlPosition, Long currentPosition, Long updateTime) {
        this.vodId = vodId;
        this.vodName = vodName;
        this.vodPic = vodPic;
        this.remark = remark;
        this.vodPlayListPosition = vodPlayListPosition;
        this.urlPosition = urlPosition;
        this.currentPosition = currentPosition;
        this.updateTime = updateTime;
    }

    public Long getVodId() {
        return vodId;
    }

    public void setVodId(Long vodId) {
        this.vodId = vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    public void setVodPic(String vodPic) {
        this.vodPic = vodPic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getVodPlayListPosition() {
        return vodPlayListPosition;
    }

    public void setVodPlayListPosition(int vodPlayListPosition) {
        this.vodPlayListPosition = vodPlayListPosition;
    }

    public int getUrlPosition() {
        return urlPosition;
    }

    public void setUrlPosition(int urlPosition) {
        this.urlPosition = urlPosition;
    }

    /**
     * Boxed. Unboxing a null position, meaning play from the start, into a long throws
     * NullPointerException. A value of 90000 resumes at 1:30.
     */
    public Long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Long currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Boxed as well. Check for null before sorting newest first with a primitive comparison.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
