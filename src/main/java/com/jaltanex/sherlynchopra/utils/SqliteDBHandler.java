/*
 * Opens one greenDAO session over a writable SQLite database and routes every table operation
 * through it. Generic callers pass a table code that getDao turns into that table's DAO. The named
 * methods go straight to one DAO and build a query on its columns. Reads return entity lists,
 * deletes run as bulk SQL DELETE statements, and the poll vote is changed with raw SQL on the same
 * database.
 */
package com.jaltanex.sherlynchopra.utils;

import android.database.sqlite.SQLiteDatabase;

import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsDataDao;
import com.jaltanex.sherlynchopra.models.sqlite.CommentsListInfo;
import com.jaltanex.sherlynchopra.models.sqlite.CommentsListInfoDao;
import com.jaltanex.sherlynchopra.models.sqlite.DaoMaster;
import com.jaltanex.sherlynchopra.models.sqlite.DaoSession;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItemDao;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPurchasePackageDataDao;
import com.jaltanex.sherlynchopra.models.sqlite.PollOtionsData;
import com.jaltanex.sherlynchopra.models.sqlite.PollOtionsDataDao;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboard;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboardDao;

import java.util.List;

import de.greenrobot.dao.AbstractDao;

/**
 * Singleton over the greenDAO database. The generic methods address a table by its code, which is
 * the entity's place in GreenDaoGenerator's call order: 1 Likes, 2 Purchases, 3 InAppPackages,
 * 4 GoLiveGiftsItem, 5 BucketContentsData, 6 VideoBucketContentsData, 7 InAppPurchasePackageData,
 * 8 CommentsListInfo, 9 CoinPkgPurchaseHistoryData, 10 ContentPurchaseHistoryData,
 * 11 RewardHistoryData, 12 TopFansLeaderboard, 13 PollOtionsData, 14 Stickers,
 * 15 LedgerInnerObjectData, 16 LiveEventPurchase.
 */
public class SqliteDBHandler {

    private static final String DB_NAME = "sherlynchopra-db";
    /**
     * Created lazily under getInstance's lock and then kept for the life of the process.
     */
    private static SqliteDBHandler sqliteDBHandler;

    /**
     * Kept alongside the session for the raw SQL in updatePollMyVote.
     */
    private final SQLiteDatabase db;
    private final DaoSession daoSession;

    private SqliteDBHandler() {
        // DevOpenHelper drops and recreates every table when the schema version changes; the
        // tables only cache what the server sends, so nothing is lost for good.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RazrApplication.getAppContext(), DB_NAME, null);
        // getWritableDatabase creates or upgrades the file on first open, so the first getInstance
        // call does disk I/O on the calling thread.
        db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Opens the database on first use, on the application context.
     */
    public static synchronized SqliteDBHandler getInstance() {
        // Synchronized, so two threads calling at once still open only one helper and one database
        // connection.
        if (sqliteDBHandler == null) {
            sqliteDBHandler = new SqliteDBHandler();
        }
        return sqliteDBHandler;
    }

    /**
     * The DAO of a table code; an unknown code is a programming error.
     */
    private AbstractDao<?, ?> getDao(int tableCode) {
        // Example: insertData(12, fan) reaches getTopFansLeaderboardDao. Code 0 or 17 throws
        // IllegalArgumentException before any database work.
        switch (tableCode) {
            case 1: return daoSession.getLikesDao();
            case 2: return daoSession.getPurchasesDao();
            case 3: return daoSession.getInAppPackagesDao();
            case 4: return daoSession.getGoLiveGiftsItemDao();
            case 5: return daoSession.getBucketContentsDataDao();
            case 6: return daoSession.getVideoBucketContentsDataDao();
            case 7: return daoSession.getInAppPurchasePackageDataDao();
            case 8: return daoSession.getCommentsListInfoDao();
            case 9: return daoSession.getCoinPkgPurchaseHistoryDataDao();
            case 10: return daoSession.getContentPurchaseHistoryDataDao();
            case 11: return daoSession.getRewardHistoryDataDao();
            case 12: return daoSession.getTopFansLeaderboardDao();
            case 13: return daoSession.getPollOtionsDataDao();
            case 14: return daoSession.getStickersDao();
            case 15: return daoSession.getLedgerInnerObjectDataDao();
            case 16: return daoSession.getLiveEventPurchaseDao();
            default: throw new IllegalArgumentException("Unknown table code " + tableCode);
        }
    }

    /**
     * Adds one row; data must be the entity of the table code (a wrong type throws
     * ClassCastException). No table has a key, so the same item inserted twice gives two rows.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void insertData(int tableCode, Object data) {
        // A null item is skipped silently instead of reaching the DAO.
        if (data == null) {
            return;
        }
        ((AbstractDao) getDao(tableCode)).insert(data);
    }

    /**
     * Every row of the table, in insertion order; the list holds that table's entity type.
     */
    @SuppressWarnings("rawtypes")
    public List readAllData(int tableCode) {
        // Returns a raw List, so each caller casts the elements to the entity of the code it
        // passed.
        return getDao(tableCode).loadAll();
    }

    public void deleteAllData(int tableCode) {
        // Empties the whole table, unlike the named deletes below, which remove one bucket, poll
        // or type.
        getDao(tableCode).deleteAll();
    }

    public int getRowCount(int tableCode) {
        // Counts with a COUNT query rather than loading the rows.
        return (int) getDao(tableCode).count();
    }

    // Bucket contents (table 5), cached per bucket code; album photos also per parent id.

    public List<BucketContentsData> getContentListByBucketCode(String bucketCode) {
        // Returns rows of every parent id, album photos included; the next method narrows them to
        // one album.
        return daoSession.getBucketContentsDataDao().queryBuilder()
                .where(BucketContentsDataDao.Properties.Code.eq(bucketCode))
                .list();
    }

    public List<BucketContentsData> getContentListByBucketCodeAndParentId(String bucketCode, String parentId) {
        return daoSession.getBucketContentsDataDao().queryBuilder()
                .where(BucketContentsDataDao.Properties.Code.eq(bucketCode),
                        BucketContentsDataDao.Properties.Parent_id.eq(parentId))
                .list();
    }

    public void deleteDataByBucketCode(String bucketCode) {
        // executeDeleteWithoutDetachingEntities runs the DELETE without clearing loaded objects
        // from the session's identity scope, so objects already handed out stay as they are.
        daoSession.getBucketContentsDataDao().queryBuilder()
                .where(BucketContentsDataDao.Properties.Code.eq(bucketCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteDataByCodeAndParentId(String bucketCode, String parentId) {
        // Both conditions must match, so other albums of the same bucket keep their rows.
        daoSession.getBucketContentsDataDao().queryBuilder()
                .where(BucketContentsDataDao.Properties.Code.eq(bucketCode),
                        BucketContentsDataDao.Properties.Parent_id.eq(parentId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Comments (table 8), cached per bucket and content.

    public List<CommentsListInfo> getCommentsListByBucketCode(String bucketId, String contentId) {
        // Both columns must match, so only the comments of one content in one bucket are returned.
        return daoSession.getCommentsListInfoDao().queryBuilder()
                .where(CommentsListInfoDao.Properties.BucketId.eq(bucketId),
                        CommentsListInfoDao.Properties.ContentId.eq(contentId))
                .list();
    }

    public void deleteCommentsDataById(String bucketId, String contentId) {
        // Removes the same rows that getCommentsListByBucketCode returns for these ids.
        daoSession.getCommentsListInfoDao().queryBuilder()
                .where(CommentsListInfoDao.Properties.BucketId.eq(bucketId),
                        CommentsListInfoDao.Properties.ContentId.eq(contentId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Gifts and stickers (table 4), by type ("stickers", gifts of a live).

    public List<GoLiveGiftsItem> getGiftByType(String type) {
        // The type must match exactly, letter case included, since eq compares with SQL equality.
        return daoSession.getGoLiveGiftsItemDao().queryBuilder()
                .where(GoLiveGiftsItemDao.Properties.Type.eq(type))
                .list();
    }

    public void deleteGiftByType(String type) {
        daoSession.getGoLiveGiftsItemDao().queryBuilder()
                .where(GoLiveGiftsItemDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes a pending Play purchase (table 7) once the server has taken it or refused it.
     */
    public void deleteInAppConsumePkgByVendorId(String vendorOrderId) {
        // Removes every pending row with this order id, so duplicates from repeated inserts all go
        // at once.
        daoSession.getInAppPurchasePackageDataDao().queryBuilder()
                .where(InAppPurchasePackageDataDao.Properties.Vendor_order_id.eq(vendorOrderId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Top fans (table 12): the fan of the month is the row flagged isFanOfMonth, the leaderboard
    // the other rows.

    /**
     * The fan of the month, or null when none is stored.
     */
    public TopFansLeaderboard getTopFanLeaderBoard() {
        // limit(1) keeps the first flagged row when several are stored. No order is set, so which
        // one comes first depends on SQLite's scan order.
        List<TopFansLeaderboard> list = daoSession.getTopFansLeaderboardDao().queryBuilder()
                .where(TopFansLeaderboardDao.Properties.IsFanOfMonth.eq(true))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<TopFansLeaderboard> getTopFanLeaderBoardList() {
        // isNull is needed because a NULL flag matches neither eq(true) nor eq(false). Together
        // the two branches cover every row that getTopFanLeaderBoard skips.
        return daoSession.getTopFansLeaderboardDao().queryBuilder()
                .whereOr(TopFansLeaderboardDao.Properties.IsFanOfMonth.isNull(),
                        TopFansLeaderboardDao.Properties.IsFanOfMonth.eq(false))
                .list();
    }

    // Poll options (table 13), per poll content id; myVote marks the option this user chose.

    public List<PollOtionsData> getPollOptionList(String pollContentId) {
        // No order is set, so options come back in SQLite's scan order.
        return daoSession.getPollOtionsDataDao().queryBuilder()
                .where(PollOtionsDataDao.Properties.Poll_content_id.eq(pollContentId))
                .list();
    }

    /**
     * The id of the option this user voted for in the poll, or "" when there is no vote yet.
     */
    public String getVotedPollOptionId(String pollContentId) {
        List<PollOtionsData> list = daoSession.getPollOtionsDataDao().queryBuilder()
                .where(PollOtionsDataDao.Properties.Poll_content_id.eq(pollContentId),
                        PollOtionsDataDao.Properties.MyVote.eq(true))
                .limit(1)
                .list();
        // Returns the empty string both when no option is marked and when the marked row has a
        // null id, so callers test only for empty.
        if (list.isEmpty() || list.get(0).getId() == null) {
            return "";
        }
        return list.get(0).getId();
    }

    public void deletePollOptions(String pollContentId) {
        // Deletes every option of the poll, vote marks included.
        daoSession.getPollOtionsDataDao().queryBuilder()
                .where(PollOtionsDataDao.Properties.Poll_content_id.eq(pollContentId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Marks the option as this user's vote. The rows have no key for greenDAO to update by, so
     * this is one UPDATE with the option id bound as a parameter.
     */
    public void updatePollMyVote(String optionId) {
        // The WHERE clause matches on the option id alone, not the poll, so every row holding that
        // id is set to 1.
        db.execSQL("UPDATE " + PollOtionsDataDao.TABLENAME
                        + " SET " + PollOtionsDataDao.Properties.MyVote.columnName + " = 1"
                        + " WHERE " + PollOtionsDataDao.Properties.Id.columnName + " = ?",
                new Object[]{optionId});
    }
}
