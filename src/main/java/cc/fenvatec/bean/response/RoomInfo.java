package cc.fenvatec.bean.response;

/**
 * One live room of a category: its name and the address of its stream.
 */
public class RoomInfo {
    /**
     * Both fields are null until assigned.
     */
    public String title;
    public String url;
}
