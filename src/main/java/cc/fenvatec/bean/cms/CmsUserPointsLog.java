/*
 * Points summary: the current balance and the list of changes that led to it.
 */
package cc.fenvatec.bean.cms;

import java.util.List;

public class CmsUserPointsLog {
    /**
     * The balance as the server sends it. It is not summed from ulogs here.
     */
    private int user_points;
    private List<Ulogs> ulogs;

    public int getUser_points() {
        return user_points;
    }

    public List<Ulogs> getUlogs() {
        return ulogs;
    }

    /** One change of the points balance. */
    public static class Ulogs {
        /**
         * The amount of one change. It is stored as sent, with no sign adjustment here.
         */
        private int points;
        private String remarks;
        private long log_time;

        public int getPoints() {
            return points;
        }

        public String getRemarks() {
            return remarks;
        }

        public long getLog_time() {
            return log_time;
        }
    }
}
