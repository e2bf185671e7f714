/*
 * Unlike most beans here, every field has both a getter and a setter, so a section can be
 * assembled in code as well as parsed.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

import cc.fenvatec.bean.qiji.http.config.CustomAdvert;

/**
 * One section of the home list; type selects its adapter (banner, custom_adv, sdk_adv,
 * hori_thumbnail, grid).
 */
public class HomeBean {
    /**
     * The setter stores the caller's list itself, without copying it.
     */
    private List<VodBean> vod_list;
    /**
     * A plain string, so code that checks the section kind must compare it exactly with names such
     * as "banner" or "grid".
     */
    private String type;
    private String vod_type_name;
    private CustomAdvert homeAdvert;
    /**
     * false until set.
     */
    private boolean more;
    /**
     * 0 until set.
     */
    private int position;

    public List<VodBean> getVod_list() {
        return vod_list;
    }

    public void setVod_list(List<VodBean> vod_list) {
        this.vod_list = vod_list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVod_type_name() {
        return vod_type_name;
    }

    public void setVod_type_name(String vod_type_name) {
        this.vod_type_name = vod_type_name;
    }

    public CustomAdvert getHomeAdvert() {
        return homeAdvert;
    }

    public void setHomeAdvert(CustomAdvert homeAdvert) {
        this.homeAdvert = homeAdvert;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
