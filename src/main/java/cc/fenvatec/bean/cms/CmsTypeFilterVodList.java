/*
 * Holds one page of videos under recommend_list, which VodListPage reads through
 * getRecommend_list.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

public class CmsTypeFilterVodList {
    private List<VodBean> recommend_list;

    public List<VodBean> getRecommend_list() {
        return recommend_list;
    }
}
