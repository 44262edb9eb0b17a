/*
 * Persists RewardHistoryData in a seven-column SQLite table through greenDAO's AbstractDao, with
 * every column typed TEXT. bindValues binds the fields to parameters 1 to 7, readEntity reads them
 * from offset + 0 to offset + 6, and Properties records the same ordinals, so all of these must
 * keep one order. The _ID column is an ordinary text column. The DAO's key type is Void and its
 * key methods return null.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REWARD_HISTORY_DATA".
 */
public class RewardHistoryDataDao extends AbstractDao<RewardHistoryData, Void> {

    /**
     * Must equal the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "REWARD_HISTORY_DATA";

    /**
     * Properties of entity RewardHistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Updated_at = new Property(0, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property Coins = new Property(1, String.class, "coins", false, "COINS");
        public final static Property Reward_title = new Property(2, String.class, "reward_title", false, "REWARD_TITLE");
        /**
         * The false flag makes _id an ordinary column. With the key type Void, it is not used as
         * the entity key.
         */
        public final static Property _id = new Property(3, String.class, "_id", false, "_ID");
        public final static Property Artist_first_name = new Property(4, String.class, "artist_first_name", false, "ARTIST_FIRST_NAME");
        public final static Property Artist_last_name = new Property(5, String.class, "artist_last_name", false, "ARTIST_LAST_NAME");
        public final static Property Artist_photo = new Property(6, String.class, "artist_photo", false, "ARTIST_PHOTO");
    }


    public RewardHistoryDataDao(DaoConfig config) {
        super(config);
    }

    public RewardHistoryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All seven columns are TEXT with no constraints, so every column, _ID included, accepts
        // NULLs and repeated values.
        db.execSQL("CREATE TABLE " + constraint + "\"REWARD_HISTORY_DATA\" (" +
                "\"UPDATED_AT\" TEXT," + // 0: updated_at
                "\"COINS\" TEXT," + // 1: coins
                "\"REWARD_TITLE\" TEXT," + // 2: reward_title
                "\"_ID\" TEXT," + // 3: _id
                "\"ARTIST_FIRST_NAME\" TEXT," + // 4: artist_first_name
                "\"ARTIST_LAST_NAME\" TEXT," + // 5: artist_last_name
                "\"ARTIST_PHOTO\" TEXT);"); // 6: artist_photo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException. With
        // true, the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REWARD_HISTORY_DATA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RewardHistoryData entity) {
        // Clearing first keeps a null field from inheriting a value bound for an earlier entity on
        // the same statement.
        stmt.clearBindings();

        // Each non-null field binds at its ordinal plus one, for example _id (ordinal 3) at
        // parameter 4. Null fields stay unbound and are written as NULL.
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(1, updated_at);
        }

        String coins = entity.getCoins();
        if (coins != null) {
            stmt.bindString(2, coins);
        }

        String reward_title = entity.getReward_title();
        if (reward_title != null) {
            stmt.bindString(3, reward_title);
        }

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(4, _id);
        }

        String artist_first_name = entity.getArtist_first_name();
        if (artist_first_name != null) {
            stmt.bindString(5, artist_first_name);
        }

        String artist_last_name = entity.getArtist_last_name();
        if (artist_last_name != null) {
            stmt.bindString(6, artist_last_name);
        }

        String artist_photo = entity.getArtist_photo();
        if (artist_photo != null) {
            stmt.bindString(7, artist_photo);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so the cursor is not read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public RewardHistoryData readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k. isNull is checked first, so a NULL column becomes a null
        // field.
        RewardHistoryData entity = new RewardHistoryData(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // updated_at
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coins
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reward_title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // _id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artist_first_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // artist_last_name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // artist_photo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RewardHistoryData entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor form above,
        // so the two must be changed together.
        entity.setUpdated_at(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoins(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReward_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.set_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtist_first_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArtist_last_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArtist_photo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(RewardHistoryData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(RewardHistoryData entity) {
        // Returns null because the table defines no key column.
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
