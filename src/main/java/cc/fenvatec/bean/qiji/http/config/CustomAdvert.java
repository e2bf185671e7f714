package cc.fenvatec.bean.qiji.http.config;

import java.io.Serializable;

/**
 * An advert the server configures (home, detail, comments): a picture opening a link.
 */
public class CustomAdvert implements Serializable {
    /**
     * Serializable so an advert can be passed in an Intent or Bundle extra.
     */
    private String title;
    private String pic;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
