/*
 * Maps CmsVodInfo objects to and from rows of the CMS_VOD_INFO table for the DAO base class. The
 * eight columns keep the same order everywhere: Properties ordinals 0 to 7, the CREATE TABLE
 * column list, bind indexes 1 to 8 and cursor offsets 0 to 7. Adding or moving a column therefore
 * means changing all four together. Writes go through bindValues and reads through readKey and the
 * two readEntity methods. After an insert, updateKeyAfterInsert writes the new row id back into
 * the entity. Because _id is an INTEGER PRIMARY KEY, SQLite assigns an id to a row inserted with a
 * null vodId.
 */
package cc.fenvatec.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cc.fenvatec.bean.cms.CmsVodInfo;

/**
 * DAO for table "CMS_VOD_INFO". Written in the shape greenDAO 3.3.0 generates.
 */
public class CmsVodInfoDao extends AbstractDao<CmsVodInfo, Long> {

    /**
     * The same name is also written as a quoted literal inside createTable and dropTable, so those
     * literals must change along with it.
     */
    public static final String TABLENAME = "CMS_VOD_INFO";

    /**
     * Properties of entity CmsVodInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id. Each Property's ordinal equals its
         * cursor offset in readEntity.
         */
        public final static Property VodId = new Property(0, Long.class, "vodId", true, "_id");
        public final static Property VodName = new Property(1, String.class, "vodName", false, "VOD_NAME");
        public final static Property VodPic = new Property(2, String.class, "vodPic", false, "VOD_PIC");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        /**
         * The two int properties map to NOT NULL columns, so they are always bound and read
         * without a null check. The Long and String properties may be null.
         */
        public final static Property VodPlayListPosition = new Property(4, int.class, "vodPlayListPosition", false, "VOD_PLAY_LIST_POSITION");
        public final static Property UrlPosition = new Property(5, int.class, "urlPosition", false, "URL_POSITION");
        public final static Property CurrentPosition = new Property(6, Long.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property UpdateTime = new Property(7, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public CmsVodInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession calls this constructor and passes itself, which ties the DAO to that session.
     */
    public CmsVodInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMS_VOD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: vodId
                "\"VOD_NAME\" TEXT," + // 1: vodName
                "\"VOD_PIC\" TEXT," + // 2: vodPic
                "\"REMARK\" TEXT," + // 3: remark
                "\"VOD_PLAY_LIST_POSITION\" INTEGER NOT NULL ," + // 4: vodPlayListPosition
                "\"URL_POSITION\" INTEGER NOT NULL ," + // 5: urlPosition
                "\"CURRENT_POSITION\" INTEGER," + // 6: currentPosition
                "\"UPDATE_TIME\" INTEGER);"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMS_VOD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CmsVodInfo entity) {
        // Clearing first makes every field skipped below end up NULL, instead of keeping a value
        // left over from an earlier use of the statement.
        stmt.clearBindings();
        Long vodId = entity.getVodId();
        // A null vodId leaves parameter 1 unbound, so SQLite picks the row id on insert. Bind
        // indexes are the ordinal plus one because SQL parameters count from 1.
        if (vodId != null) {
            stmt.bindLong(1, vodId);
        }
        String vodName = entity.getVodName();
        if (vodName != null) {
            stmt.bindString(2, vodName);
        }
        String vodPic = entity.getVodPic();
        if (vodPic != null) {
            stmt.bindString(3, vodPic);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        stmt.bindLong(5, entity.getVodPlayListPosition());
        stmt.bindLong(6, entity.getUrlPosition());
        Long currentPosition = entity.getCurrentPosition();
        if (currentPosition != null) {
            stmt.bindLong(7, currentPosition);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
    }

    /**
     * Makes the same bindings as the method above, but for the platform SQLiteStatement instead of
     * the Database wrapper; the two methods must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CmsVodInfo entity) {
        stmt.clearBindings();
        Long vodId = entity.getVodId();
        if (vodId != null) {
            stmt.bindLong(1, vodId);
        }
        String vodName = entity.getVodName();
        if (vodName != null) {
            stmt.bindString(2, vodName);
        }
        String vodPic = entity.getVodPic();
        if (vodPic != null) {
            stmt.bindString(3, vodPic);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        stmt.bindLong(5, entity.getVodPlayListPosition());
        stmt.bindLong(6, entity.getUrlPosition());
        Long currentPosition = entity.getCurrentPosition();
        if (currentPosition != null) {
            stmt.bindLong(7, currentPosition);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so each column is read at
        // offset plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CmsVodInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. A NULL column becomes null for the object fields,
        // while the two int columns are read directly.
        CmsVodInfo entity = new CmsVodInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // vodId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vodName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vodPic
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.getInt(offset + 4), // vodPlayListPosition
            cursor.getInt(offset + 5), // urlPosition
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // currentPosition
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CmsVodInfo entity, int offset) {
        // Overwrites every field of the given entity from the row at offset, using the same null
        // handling as the constructor path above.
        entity.setVodId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVodName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVodPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVodPlayListPosition(cursor.getInt(offset + 4));
        entity.setUrlPosition(cursor.getInt(offset + 5));
        entity.setCurrentPosition(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(CmsVodInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it makes hasKey return true for
        // this entity from then on.
        entity.setVodId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CmsVodInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getVodId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CmsVodInfo entity) {
        // Unlike getKey, this method dereferences entity, so entity must not be null.
        return entity.getVodId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
