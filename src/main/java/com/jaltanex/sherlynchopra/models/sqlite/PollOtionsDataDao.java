/*
 * Stores PollOtionsData in a six-column SQLite table through greenDAO's AbstractDao, converting
 * Java wrapper types to and from TEXT, INTEGER and REAL columns. bindValues writes the fields to
 * statement parameters 1 to 6, and both readEntity overloads read them back from offset + 0 to
 * offset + 5. For that reason the column order in createTable, Properties, bindValues and
 * readEntity must stay in step. There is no primary key, so the key type is Void and the key
 * methods return null.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POLL_OTIONS_DATA".
 */
public class PollOtionsDataDao extends AbstractDao<PollOtionsData, Void> {

    public static final String TABLENAME = "POLL_OTIONS_DATA";

    /**
     * Properties of entity PollOtionsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order in createTable, so moving one column means
         * renumbering every property after it. None is marked as a primary key.
         */
        public final static Property Poll_content_id = new Property(0, String.class, "poll_content_id", false, "POLL_CONTENT_ID");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
        public final static Property Votes = new Property(3, Long.class, "votes", false, "VOTES");
        public final static Property Votes_in_percentage = new Property(4, Float.class, "votes_in_percentage", false, "VOTES_IN_PERCENTAGE");
        /**
         * The Java name myVote maps to the column MY_VOTE. Queries should use this Property, not
         * the field name.
         */
        public final static Property MyVote = new Property(5, Boolean.class, "myVote", false, "MY_VOTE");
    }


    public PollOtionsDataDao(DaoConfig config) {
        super(config);
    }

    public PollOtionsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VOTES INTEGER holds the Long, VOTES_IN_PERCENTAGE REAL holds the Float, and MY_VOTE
        // INTEGER holds the Boolean as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"POLL_OTIONS_DATA\" (" +
                "\"POLL_CONTENT_ID\" TEXT," + // 0: poll_content_id
                "\"ID\" TEXT," + // 1: id
                "\"LABEL\" TEXT," + // 2: label
                "\"VOTES\" INTEGER," + // 3: votes
                "\"VOTES_IN_PERCENTAGE\" REAL," + // 4: votes_in_percentage
                "\"MY_VOTE\" INTEGER);"); // 5: myVote
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLL_OTIONS_DATA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PollOtionsData entity) {
        // Clearing first makes every null field below end up as NULL rather than a value left
        // bound from the previous entity.
        stmt.clearBindings();

        // Statement parameters are 1-based, so the property with ordinal n binds at n + 1. For
        // example, poll_content_id (ordinal 0) binds at 1 and myVote (ordinal 5) binds at 6.
        String poll_content_id = entity.getPoll_content_id();
        if (poll_content_id != null) {
            stmt.bindString(1, poll_content_id);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }

        Long votes = entity.getVotes();
        if (votes != null) {
            stmt.bindLong(4, votes);
        }

        Float votes_in_percentage = entity.getVotes_in_percentage();
        if (votes_in_percentage != null) {
            // The Float widens exactly to double for bindDouble, and getFloat in readEntity
            // narrows it back, so a value such as 33.3F comes back unchanged.
            stmt.bindDouble(5, votes_in_percentage);
        }

        Boolean myVote = entity.getMyVote();
        if (myVote != null) {
            // true is stored as 1 and false as 0. readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(6, myVote ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public PollOtionsData readEntity(Cursor cursor, int offset) {
        // Column k is read at offset + k. A NULL in any column yields a null field, which replaces
        // the non-null defaults declared in PollOtionsData.
        PollOtionsData entity = new PollOtionsData(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // poll_content_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // votes
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // votes_in_percentage
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // myVote
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PollOtionsData entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor form
        // above, so the two must change together.
        entity.setPoll_content_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVotes(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVotes_in_percentage(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        // A stored 1 becomes true and 0 becomes false. A NULL column sets myVote to null, not to
        // false.
        entity.setMyVote(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(PollOtionsData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(PollOtionsData entity) {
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
