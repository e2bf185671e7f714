/*
 * Invite summary: a count and the list of invited users with the time of each.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

public class CmsUserInviteLogs {
    /**
     * The count arrives as its own number and is not taken from the size of invite_logs.
     */
    private int invite_count;
    private List<CmsUserInviteLog> invite_logs;

    public int getInvite_count() {
        return invite_count;
    }

    public List<CmsUserInviteLog> getInvite_logs() {
        return invite_logs;
    }

    /** One invited user. */
    public static class CmsUserInviteLog {
        private String user_name;
        private long log_time;

        public String getUser_name() {
            return user_name;
        }

        public long getLog_time() {
            return log_time;
        }
    }
}
