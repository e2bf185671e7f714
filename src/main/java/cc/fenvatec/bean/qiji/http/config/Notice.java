/*
 * A notice's title and content, plus a status code that decides whether it is shown.
 */
package cc.fenvatec.bean.qiji.http.config;

public class Notice {
    /** 1 = show. */
    private int status;
    private String title;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
