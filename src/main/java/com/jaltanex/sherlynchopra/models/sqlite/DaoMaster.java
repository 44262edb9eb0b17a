/*
 * Defines schema version 3 for the SQLite store and the sixteen DAO classes that belong to it. The
 * static createAllTables and dropAllTables run each DAO's own CREATE or DROP statement in the same
 * fixed order. The nested helpers call those methods from Android's SQLiteOpenHelper callbacks
 * when a database file is first created or its stored version is older. A DaoMaster built on an
 * open database registers a config for every DAO class, and newSession hands that config map to
 * each DaoSession it creates.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version; raising it makes the helper call
     * onUpgrade on databases stored with a lower number, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LikesDao.createTable(db, ifNotExists);
        PurchasesDao.createTable(db, ifNotExists);
        InAppPackagesDao.createTable(db, ifNotExists);
        GoLiveGiftsItemDao.createTable(db, ifNotExists);
        BucketContentsDataDao.createTable(db, ifNotExists);
        VideoBucketContentsDataDao.createTable(db, ifNotExists);
        InAppPurchasePackageDataDao.createTable(db, ifNotExists);
        CommentsListInfoDao.createTable(db, ifNotExists);
        CoinPkgPurchaseHistoryDataDao.createTable(db, ifNotExists);
        ContentPurchaseHistoryDataDao.createTable(db, ifNotExists);
        RewardHistoryDataDao.createTable(db, ifNotExists);
        TopFansLeaderboardDao.createTable(db, ifNotExists);
        PollOtionsDataDao.createTable(db, ifNotExists);
        StickersDao.createTable(db, ifNotExists);
        LedgerInnerObjectDataDao.createTable(db, ifNotExists);
        LiveEventPurchaseDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LikesDao.dropTable(db, ifExists);
        PurchasesDao.dropTable(db, ifExists);
        InAppPackagesDao.dropTable(db, ifExists);
        GoLiveGiftsItemDao.dropTable(db, ifExists);
        BucketContentsDataDao.dropTable(db, ifExists);
        VideoBucketContentsDataDao.dropTable(db, ifExists);
        InAppPurchasePackageDataDao.dropTable(db, ifExists);
        CommentsListInfoDao.dropTable(db, ifExists);
        CoinPkgPurchaseHistoryDataDao.dropTable(db, ifExists);
        ContentPurchaseHistoryDataDao.dropTable(db, ifExists);
        RewardHistoryDataDao.dropTable(db, ifExists);
        TopFansLeaderboardDao.dropTable(db, ifExists);
        PollOtionsDataDao.dropTable(db, ifExists);
        StickersDao.dropTable(db, ifExists);
        LedgerInnerObjectDataDao.dropTable(db, ifExists);
        LiveEventPurchaseDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but no onUpgrade, so each concrete helper must
     * decide how version changes are handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because SQLiteOpenHelper calls onCreate only for a
            // database with no stored version, where none of these tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first, with IF EXISTS so absent tables don't throw, is what lets onCreate's
            // plain CREATE TABLE succeed; all rows in all sixteen tables are lost, whatever
            // oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registers every DAO class so its config lands in daoConfigMap; a DAO left out here would
     * have no entry for DaoSession to clone.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LikesDao.class);
        registerDaoClass(PurchasesDao.class);
        registerDaoClass(InAppPackagesDao.class);
        registerDaoClass(GoLiveGiftsItemDao.class);
        registerDaoClass(BucketContentsDataDao.class);
        registerDaoClass(VideoBucketContentsDataDao.class);
        registerDaoClass(InAppPurchasePackageDataDao.class);
        registerDaoClass(CommentsListInfoDao.class);
        registerDaoClass(CoinPkgPurchaseHistoryDataDao.class);
        registerDaoClass(ContentPurchaseHistoryDataDao.class);
        registerDaoClass(RewardHistoryDataDao.class);
        registerDaoClass(TopFansLeaderboardDao.class);
        registerDaoClass(PollOtionsDataDao.class);
        registerDaoClass(StickersDao.class);
        registerDaoClass(LedgerInnerObjectDataDao.class);
        registerDaoClass(LiveEventPurchaseDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so entities loaded through one session are
        // cached by key for as long as that session is used.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
