/*
 * Maps GoLiveGiftsItem objects to rows of a four-column table that has no primary key, so the key
 * type is Void and every key hook returns null. DaoMaster calls createTable and dropTable, which
 * build the table's SQL. bindValues and the readEntity methods convert between an entity and a
 * statement or cursor row using one fixed column order.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GO_LIVE_GIFTS_ITEM".
*/
public class GoLiveGiftsItemDao extends AbstractDao<GoLiveGiftsItem, Void> {

    public static final String TABLENAME = "GO_LIVE_GIFTS_ITEM";

    /**
     * Properties of entity GoLiveGiftsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, matching its bind index minus one
         * and its distance from offset in readEntity; false marks none of the columns as primary
         * key.
         */
        public final static Property _id = new Property(0, String.class, "_id", false, "_ID");
        public final static Property Coins = new Property(1, Integer.class, "coins", false, "COINS");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }


    public GoLiveGiftsItemDao(DaoConfig config) {
        super(config);
    }
    
    public GoLiveGiftsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "GO_LIVE_GIFTS_ITEM"; no column is declared PRIMARY KEY, so rows are identified only by
        // SQLite's implicit rowid.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GO_LIVE_GIFTS_ITEM\" (" + //
                "\"_ID\" TEXT," + // 0: _id
                "\"COINS\" INTEGER," + // 1: coins
                "\"THUMB\" TEXT," + // 2: thumb
                "\"TYPE\" TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GO_LIVE_GIFTS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GoLiveGiftsItem entity) {
        // Clearing first matters because the statement may be reused; a null field is then left
        // unbound and SQLite stores NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            // Bind indices are 1-based, one above each Property ordinal: _id at ordinal 0 goes to
            // index 1, type at ordinal 3 to index 4.
            stmt.bindString(1, _id);
        }
 
        Integer coins = entity.getCoins();
        if (coins != null) {
            stmt.bindLong(2, coins);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public GoLiveGiftsItem readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward, so with offset 0 _ID is column 0 and TYPE is column
        // 3; the isNull checks keep SQL NULL as Java null, since getInt returns a primitive int
        // and cannot yield null.
        GoLiveGiftsItem entity = new GoLiveGiftsItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // coins
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GoLiveGiftsItem entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoins(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Void updateKeyAfterInsert(GoLiveGiftsItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(GoLiveGiftsItem entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
