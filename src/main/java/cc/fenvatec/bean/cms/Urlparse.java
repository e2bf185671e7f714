package cc.fenvatec.bean.cms;

/**
 * Reply of a parse call: the text of a JSON object holding code and url.
 */
public class Urlparse {
    /**
     * Raw JSON text. Parse it again to read code and url.
     */
    public String json;
}
