/*
 * Persists Purchases objects in the single-column PURCHASES table through greenDAO's AbstractDao.
 * bindValues puts the one field into statement parameter 1, and readEntity reads it back from the
 * cursor at offset + 0. Rows have no primary key, so the key type is Void and readKey, getKey and
 * updateKeyAfterInsert all return null.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PURCHASES".
 */
public class PurchasesDao extends AbstractDao<Purchases, Void> {

    /**
     * Kept equal to the table name that the createTable and dropTable SQL spell out separately.
     */
    public static final String TABLENAME = "PURCHASES";

    /**
     * Properties of entity Purchases.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to parameter 1 in bindValues and offset + 0 in readEntity.
         * The column is not flagged as a key.
         */
        public final static Property Purchase_content_ids = new Property(0, String.class, "purchase_content_ids", false, "PURCHASE_CONTENT_IDS");
    }


    public PurchasesDao(DaoConfig config) {
        super(config);
    }

    public PurchasesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if PURCHASES already exists.
        // "IF NOT EXISTS " makes it a no-op in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASES\" (" +
                "\"PURCHASE_CONTENT_IDS\" TEXT);"); // 0: purchase_content_ids
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASES\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Purchases entity) {
        // Resets parameters so that a null purchase_content_ids is written as NULL and not as a
        // value bound earlier.
        stmt.clearBindings();

        String purchase_content_ids = entity.getPurchase_content_ids();
        if (purchase_content_ids != null) {
            stmt.bindString(1, purchase_content_ids);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so this returns null without reading.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Purchases readEntity(Cursor cursor, int offset) {
        // The value is read at offset + 0 so the row can sit after other columns in a joined
        // cursor. A NULL column gives a null field.
        Purchases entity = new Purchases(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // purchase_content_ids
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Purchases entity, int offset) {
        entity.setPurchase_content_ids(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(Purchases entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Purchases entity) {
        // No entity has a key, because the table defines no key column.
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
