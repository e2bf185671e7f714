/*
 * Carries a public model name and a private more flag read through isMore.
 */
package cc.fenvatec.bean.response;

public class HomeModelBean {
    public String modelName;
    private boolean more;

    public boolean isMore() {
        return more;
    }
}
