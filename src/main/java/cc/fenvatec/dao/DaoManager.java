package cc.fenvatec.dao;

import java.util.List;

import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.CmsVodInfo;

/**
 * Local tables of the app, over the session App opens at start.
 */
public class DaoManager {

    /**
     * Watch history: one row per video, newest watched first.
     */
    public static class HistoryDao {

        /**
         * Looked up on every call, so App must have opened its session before any method here
         * runs.
         */
        private static CmsVodInfoDao dao() {
            return App.getInstance2().getDaoSession().getCmsVodInfoDao();
        }

        /** Adds or replaces the video's row and stamps it as watched now. */
        public static void save(CmsVodInfo info) {
            // Stamped before the write so the row sorts by this watch; the caller's object changes
            // too. insertOrReplace keys on vodId, so watching again replaces the old row.
            info.setUpdateTime(System.currentTimeMillis());
            dao().insertOrReplace(info);
        }

        /** The video's row, or null if it was never watched. */
        public static CmsVodInfo queryByVideoId(Long vodId) {
            return dao().load(vodId);
        }

        /** Page (from 1) of the history, newest first. */
        public static List<CmsVodInfo> getHistoryList(int page, int size) {
            // Pages are 1-based: page 3 of size 20 skips 40 rows, and page 0 would give a negative
            // offset. Rows with a NULL UpdateTime sort last in SQLite's descending order.
            return dao().queryBuilder()
                    .orderDesc(CmsVodInfoDao.Properties.UpdateTime)
                    .offset((page - 1) * size)
                    .limit(size)
                    .list();
        }

        public static List<CmsVodInfo> getRecentHistory(int page, int size) {
            // Returns the same result as getHistoryList.
            return getHistoryList(page, size);
        }
    }
}
