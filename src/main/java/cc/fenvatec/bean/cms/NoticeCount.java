/*
 * Two counters from the server, exposed through getters only.
 */
package cc.fenvatec.bean.cms;

public class NoticeCount {
    private int find_count;
    private int suggest_count;

    public int getFind_count() {
        return find_count;
    }

    public int getSuggest_count() {
        return suggest_count;
    }
}
