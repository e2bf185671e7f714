package cc.fenvatec.bean.cms;

/**
 * The last watched video and episode, kept in the cache.
 */
public class MainHistoryBean {
    private String name;
    private String niId;

    public String getName() {
        return name;
    }

    public String getNiId() {
        return niId;
    }
}
