/*
 * Both classes are data holders with getters. Only the nested item has setters, and only for text,
 * color and position, so an item can be filled in locally. time has no setter, so a locally built
 * item keeps 0 unless the field is set directly.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

/**
 * Danmu of one episode (danmuList reply); CmsDanmuInfoBean is also what a sent danmu carries.
 */
public class CmsDanmuInfo {
    /**
     * The getter returns this list object itself, not a copy.
     */
    private List<CmsDanmuInfoBean> danmu_list;

    public List<CmsDanmuInfoBean> getDanmu_list() {
        return danmu_list;
    }

    public static class CmsDanmuInfoBean {
        private String text;
        /** "#RRGGBB". */
        private String color;
        /** 1 scrolling, 5 top, 4 bottom. */
        private int position;
        /**
         * Nothing in this class writes time; it is only read.
         */
        private long time;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public long getTime() {
            return time;
        }
    }
}
