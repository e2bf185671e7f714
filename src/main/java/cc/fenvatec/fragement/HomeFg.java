package cc.fenvatec.fragement;

import butterknife.OnClick;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.base.CategoryFragment;
import cc.fenvatec.base.HomeFragment;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.qiji.http.config.TypeList;

import java.util.List;

/**
 * Home tab: the home page, then one category page per type of the config; the menu button opens
 * the main drawer (1000), "更多" on a home section (8000) moves to that type.
 */
public class HomeFg extends TabPagesFg {

    @Override
    public int initView() {
        return R.layout.fg_home;
    }

    @Override
    public void initData() {
        super.initData();
        // The home page takes index 0, so type i of the config sits at pager index i + 1.
        addPage("首页", new HomeFragment(getContext()));
        for (TypeList typeList : App.getHomeConfig().getType_list()) {
            addPage(typeList.getType_name(), new CategoryFragment(getContext(), typeList));
        }
        showPages();
    }

    @OnClick(R.id.tv_menu)
    void openMenu() {
        sendMessage(new MessageEvent(1000, null));
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        if (messageEvent.message == 8000) {
            // The position counts the types without "全部", which has a page of its own here.
            int position = (Integer) messageEvent.object;
            List<TypeList> types = App.getHomeConfig().getType_list();
            for (int i = 0; i < types.size(); i++) {
                // The name check runs first, so 全部 never uses up the count. A position past the
                // last type moves nothing.
                if (!types.get(i).getType_name().equals("全部") && position-- == 0) {
                    viewpager.setCurrentItem(i + 1);
                    return;
                }
            }
        }
    }
}
