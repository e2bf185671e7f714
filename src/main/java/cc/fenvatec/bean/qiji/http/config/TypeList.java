/*
 * Read-only category data. The filter lists hold only the values, with no default entry;
 * NewAllTypeTagBean adds 全部, or 最新 for sort, in front of each.
 */
package cc.fenvatec.bean.qiji.http.config;

import java.util.List;

import cc.fenvatec.bean.cms.VodBean;

/**
 * A video category with its first videos and the values its filter rows offer.
 */
public class TypeList {
    private int type_id;
    private String type_name;
    /**
     * The first videos of this category.
     */
    private List<VodBean> recommend_list;
    /**
     * A null value here gives a filter row holding only its default tag.
     */
    private List<String> class_list;
    private List<String> area_list;
    private List<String> lang_list;
    private List<String> year_list;
    /** Sort names after the default "最新". */
    private List<String> sort_list;

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public List<VodBean> getRecommend_list() {
        return recommend_list;
    }

    public List<String> getClass_list() {
        return class_list;
    }

    public List<String> getArea_list() {
        return area_list;
    }

    public List<String> getLang_list() {
        return lang_list;
    }

    public List<String> getYear_list() {
        return year_list;
    }

    public List<String> getSort_list() {
        return sort_list;
    }
}
