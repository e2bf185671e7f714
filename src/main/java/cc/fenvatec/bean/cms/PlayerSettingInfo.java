package cc.fenvatec.bean.cms;

/**
 * Player settings kept in the cache.
 */
public class PlayerSettingInfo {
    /**
     * Defaults when nothing is cached: danmu on, normal speed, no skips.
     */
    public boolean danmuEnable = true;
    /** 0..5 = 2.0, 1.5, 1.25, 1.0, 0.75, 0.5; 3 = normal speed. */
    public int speedPosition = 3;
    /** Seconds of the opening and of the ending to skip (片头片尾); 0 = off. */
    public int skipStart;
    public int skipEnd;
}
