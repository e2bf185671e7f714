package cc.fenvatec.bean.danmu;

/**
 * The danmu being written in the player: text, colour and position type (1 scrolling, 5 top,
 * 4 bottom); white scrolling until picked.
 */
public class DanmuinfoNew {
    private String content;
    /**
     * The hex digits mix case, so compare colours ignoring case.
     */
    private String color = "#FFffff";
    private int type = 1;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    /**
     * Uses the same codes as CmsDanmuInfoBean.position: 1, 5 or 4.
     */
    public void setType(int type) {
        this.type = type;
    }
}
