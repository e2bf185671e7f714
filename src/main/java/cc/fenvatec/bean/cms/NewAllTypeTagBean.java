/*
 * Holds shared static state for the category filter rows. initData replaces each of the five lists
 * with a new object, so code still holding an old list keeps the previous tags. In each row the
 * first tag is a default and is checked, and the category's values follow, unchecked and in order.
 */
package cc.fenvatec.bean.cms;

import java.util.ArrayList;
import java.util.List;

import cc.fenvatec.bean.qiji.http.config.TypeList;

/**
 * The five filter rows of a category (class, area, lang, year, sort), rebuilt per type with the
 * first tag checked.
 */
public class NewAllTypeTagBean {
    /**
     * The five lists start empty and stay empty until initData has run.
     */
    public static List<NewTypeTagBean> classTagBeans = new ArrayList<>();
    public static List<NewTypeTagBean> areaTagBeans = new ArrayList<>();
    public static List<NewTypeTagBean> langTagBeans = new ArrayList<>();
    public static List<NewTypeTagBean> yearTagBeans = new ArrayList<>();
    public static List<NewTypeTagBean> sortTagBeans = new ArrayList<>();

    public static void initData(TypeList typeList) {
        classTagBeans = tags("全部", typeList.getClass_list());
        areaTagBeans = tags("全部", typeList.getArea_list());
        langTagBeans = tags("全部", typeList.getLang_list());
        yearTagBeans = tags("全部", typeList.getYear_list());
        // The sort row uses 最新 as its default tag, while the other four rows use 全部.
        sortTagBeans = tags("最新", typeList.getSort_list());
    }

    /**
     * Builds one row: the default tag checked, then each name unchecked. Names [a, b] give [全部
     * checked, a, b]. A null names list gives only the default tag.
     */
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
