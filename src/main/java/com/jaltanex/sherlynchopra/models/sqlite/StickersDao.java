/*
 * Reads and writes Stickers objects in the single-column STICKERS table through greenDAO's
 * AbstractDao. bindValues places the one field in statement parameter 1, and readEntity takes it
 * back from the cursor at offset + 0. With no primary key, the key type is Void and readKey,
 * getKey and updateKeyAfterInsert return null.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STICKERS".
 */
public class StickersDao extends AbstractDao<Stickers, Void> {

    /**
     * Has to match the quoted name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "STICKERS";

    /**
     * Properties of entity Stickers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 links the property to parameter 1 in bindValues and to offset + 0 in
         * readEntity. The false flag means the column is not a key.
         */
        public final static Property Stickers_purchase_id = new Property(0, String.class, "stickers_purchase_id", false, "STICKERS_PURCHASE_ID");
    }


    public StickersDao(DaoConfig config) {
        super(config);
    }

    public StickersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "STICKERS", which skips creation when
        // the table exists. False yields a plain CREATE TABLE, which throws in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKERS\" (" +
                "\"STICKERS_PURCHASE_ID\" TEXT);"); // 0: stickers_purchase_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists chooses between DROP TABLE IF EXISTS, which tolerates a missing table, and a
        // plain DROP TABLE, which throws when it is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKERS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Stickers entity) {
        // Resetting parameters lets a null stickers_purchase_id be stored as NULL instead of a
        // value bound for an earlier entity.
        stmt.clearBindings();

        String stickers_purchase_id = entity.getStickers_purchase_id();
        if (stickers_purchase_id != null) {
            stmt.bindString(1, stickers_purchase_id);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Stickers readEntity(Cursor cursor, int offset) {
        // Reading at offset + 0 lets the row start after other columns in a joined cursor. A NULL
        // column yields a null field.
        Stickers entity = new Stickers(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // stickers_purchase_id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Stickers entity, int offset) {
        entity.setStickers_purchase_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(Stickers entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Stickers entity) {
        // No key column exists, so every entity reports a null key.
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
