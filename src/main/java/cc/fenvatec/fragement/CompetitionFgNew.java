package cc.fenvatec.fragement;

import cc.fenvatec.app.App;
import cc.fenvatec.base.VodListPage;
import cc.fenvatec.bean.qiji.http.config.TypeList;

/**
 * Rank tab: one rank list (rankListV134) per type of the config.
 */
public class CompetitionFgNew extends TabPagesFg {

    @Override
    public void initData() {
        super.initData();
        // One page per type, in config order; each page loads only when its tab is selected.
        for (TypeList typeList : App.getHomeConfig().getType_list()) {
            addPage(typeList.getType_name(), new VodListPage(getContext(), typeList.getType_id(), 2));
        }
        // Called once, after every page is added, since the adapter reads the page list.
        showPages();
    }
}
