package cc.fenvatec.bean.cms;

import java.util.ArrayList;
import java.util.List;

import cc.fenvatec.bean.qiji.http.config.TypeList;

/**
 * The five filter rows of a category (class, area, lang, year, sort), rebuilt per type with the
 * first tag checked.
 */
public class NewAllTypeTagBean {
    public static List<NewTypeTagBean> tagBeans1 = new ArrayList<>();
    public static List<NewTypeTagBean> tagBeans2 = new ArrayList<>();
    public static List<NewTypeTagBean> tagBeans3 = new ArrayList<>();
    public static List<NewTypeTagBean> tagBeans4 = new ArrayList<>();
    public static List<NewTypeTagBean> tagBeans5 = new ArrayList<>();

    public static void initData(TypeList typeList) {
        tagBeans1 = tags("全部", typeList.getClass_list());
        tagBeans2 = tags("全部", typeList.getArea_list());
        tagBeans3 = tags("全部", typeList.getLang_list());
        tagBeans4 = tags("全部", typeList.getYear_list());
        tagBeans5 = tags("最新", typeList.getSort_list());
    }

    private static List<NewTypeTagBean> tags(String first, List<String> names) {
        List<NewTypeTagBean> list = new ArrayList<>();
        list.add(new NewTypeTagBean(first, true));
        if (names != null) {
            for (String name : names) {
                list.add(new NewTypeTagBean(name, false));
            }
        }
        return list;
    }
}
