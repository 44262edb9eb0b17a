/*
 * Maps LiveEventPurchase objects to and from a one-column SQLite table through greenDAO's
 * AbstractDao, which calls bindValues when it writes a row and readEntity when it loads one. The
 * table has no primary key, so the key type is Void and every key method returns null. createTable
 * and dropTable are static, so schema setup needs only an open SQLiteDatabase and no DAO instance.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIVE_EVENT_PURCHASE".
 */
public class LiveEventPurchaseDao extends AbstractDao<LiveEventPurchase, Void> {

    /**
     * Must equal the quoted table name that createTable and dropTable write out on their own.
     */
    public static final String TABLENAME = "LIVE_EVENT_PURCHASE";

    /**
     * Properties of entity LiveEventPurchase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the column position that bindValues uses as parameter 1 and readEntity uses
         * as offset + 0. The false flag marks the column as not a primary key.
         */
        public final static Property Purchase_events_ids = new Property(0, String.class, "purchase_events_ids", false, "PURCHASE_EVENTS_IDS");
    }


    public LiveEventPurchaseDao(DaoConfig config) {
        super(config);
    }

    public LiveEventPurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "LIVE_EVENT_PURCHASE"
        // (...), so running it against an existing table does not throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_EVENT_PURCHASE\" (" +
                "\"PURCHASE_EVENTS_IDS\" TEXT);"); // 0: purchase_events_ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_EVENT_PURCHASE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, LiveEventPurchase entity) {
        // Clearing first means a null purchase_events_ids is left unbound and stored as SQL NULL,
        // instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        String purchase_events_ids = entity.getPurchase_events_ids();
        if (purchase_events_ids != null) {
            stmt.bindString(1, purchase_events_ids);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the cursor is not touched.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public LiveEventPurchase readEntity(Cursor cursor, int offset) {
        // offset lets this row's columns start after other columns in a joined cursor. A NULL
        // column becomes a null field.
        LiveEventPurchase entity = new LiveEventPurchase(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // purchase_events_ids
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LiveEventPurchase entity, int offset) {
        entity.setPurchase_events_ids(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(LiveEventPurchase entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(LiveEventPurchase entity) {
        // No key column exists, so no entity has a key to return.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
