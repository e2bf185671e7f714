/*
 * Saves watch history through DaoManager.HistoryDao and reads it back by video id, by page and as
 * recent history. It checks three things: entries come back newest first, a second save of the
 * same video replaces its row, and the values reach the SQLite file, seen by opening a separate
 * session on "notes-db".
 */
package cc.fenvatec.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cc.fenvatec.bean.cms.CmsVodInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    /**
     * Builds a history entry with the given id and name and a fixed remark and positions.
     */
    private static CmsVodInfo vod(long id, String name) {
        CmsVodInfo info = new CmsVodInfo();
        info.setVodId(id);
        info.setVodName(name);
        info.setRemark("第2集");
        info.setUrlPosition(1);
        info.setCurrentPosition(5000L);
        return info;
    }

    @Test
    public void savedHistoryComesBackNewestFirstAndStaysInTheDatabase() throws Exception {
        // App (from the manifest) opened the session at start.
        CmsVodInfo a = vod(7, "A");
        DaoManager.HistoryDao.save(a);
        // A short pause so the two saves get different times, which the newest-first order depends
        // on.
        Thread.sleep(5);
        DaoManager.HistoryDao.save(vod(8, "B"));
        assertEquals("第2集", DaoManager.HistoryDao.queryByVideoId(7L).getRemark());
        assertNull(DaoManager.HistoryDao.queryByVideoId(9L));
        // The arguments act as page and page size: (1, 6) holds both rows, and (2, 1) below
        // returns the second row.
        List<CmsVodInfo> list = DaoManager.HistoryDao.getHistoryList(1, 6);
        assertEquals("B", list.get(0).getVodName());
        assertEquals(2, list.size());

        // Watching A again replaces its row and moves it to the top; a null position is kept.
        Thread.sleep(5);
        // Nulling the position checks that null is stored as null rather than as some default.
        a.setCurrentPosition(null);
        DaoManager.HistoryDao.save(a);
        list = DaoManager.HistoryDao.getRecentHistory(1, 1);
        assertEquals(1, list.size());
        assertEquals("A", list.get(0).getVodName());
        // Still two rows, so saving id 7 again replaced its row instead of adding a new one.
        assertEquals(2, DaoManager.HistoryDao.getHistoryList(1, 6).size());
        assertEquals("B", DaoManager.HistoryDao.getHistoryList(2, 1).get(0).getVodName());

        // A new session over the same database file reads the rows from SQLite.
        DaoSession fresh = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                "notes-db", null).getWritableDatabase()).newSession();
        // load(7L) uses the video id as the primary key and reads through the new session rather
        // than DaoManager's.
        CmsVodInfo stored = fresh.getCmsVodInfoDao().load(7L);
        assertEquals("A", stored.getVodName());
        assertEquals(1, stored.getUrlPosition());
        assertNull(stored.getCurrentPosition());
    }
}
