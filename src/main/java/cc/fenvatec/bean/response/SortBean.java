package cc.fenvatec.bean.response;

import java.util.List;

/**
 * One live-TV group parsed from live.txt, with its channels.
 */
public class SortBean {
    public String bigSortName;
    public int bigSortId;
    /**
     * Null, not empty, until assigned.
     */
    public List<ListBean> list;

    public static class ListBean {
        public String smallSortName;
        public int smallSortId;
        public String url;
    }
}
