package cc.fenvatec.bean.cms;

/**
 * One filter chip of the category page.
 */
public class NewTypeTagBean {
    public String name;
    /**
     * NewVideoTypeAdapter reads this to pick the tag colour.
     */
    public boolean ischecked;

    public NewTypeTagBean(String name, boolean ischecked) {
        this.name = name;
        this.ischecked = ischecked;
    }
}
