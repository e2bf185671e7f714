/*
 * user and vip_group_list are public fields. The nested classes keep their values private behind
 * getters with no setters, so those values come from parsing. The only exception is
 * CmsVipGroupList.isSelect, which is public and writable.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

/**
 * The signed-in user (login, mineInfo, VIP purchase) and the VIP groups of the VIP center.
 */
public class CmsUserInfo {
    public CmsUser user;
    /**
     * The groups offered, in the order the server sends them.
     */
    public List<CmsVipGroupList> vip_group_list;

    /**
     * Read-only view of the signed-in user.
     */
    public static class CmsUser {
        private String user_name;
        private String user_nick_name;
        private String user_avatar;
        private String auth_token;
        private int user_points;
        private int invite_count;
        /** VIP end, in seconds. */
        private long user_end_time;
        /**
         * is_vip comes as a separate flag. Nothing here derives it from user_end_time.
         */
        private boolean is_vip;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nick_name() {
            return user_nick_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public int getUser_points() {
            return user_points;
        }

        public int getInvite_count() {
            return invite_count;
        }

        public long getUser_end_time() {
            return user_end_time;
        }

        public boolean isIs_vip() {
            return is_vip;
        }
    }

    /**
     * Server values are read-only, so a list screen can mark a choice through isSelect without
     * changing them.
     */
    public static class CmsVipGroupList {
        /**
         * index is kept as a String, not a number.
         */
        private String index;
        private String name;
        private int points;
        /** UI only: the group picked in the list. */
        public boolean isSelect;

        public String getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public int getPoints() {
            return points;
        }
    }
}
