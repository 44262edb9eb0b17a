/*
 * Holds one DAO instance for each of the sixteen tables, all bound to the same database handle
 * given by DaoMaster. The constructor clones each shared DaoConfig from the master's map and gives
 * the clone an identity scope of the requested type. It then builds the DAO on that clone and
 * registers the DAO under its entity class, so the generic entity methods of the base session can
 * find it. Because the configs are copies, each session keeps its own entity caches, which clear
 * empties, while table and column metadata stays the same for all sessions.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Built through DaoMaster.newSession, which passes the master's database and config map.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope that clear()
     * empties and that its DAO reads and writes through.
     */
    private final DaoConfig likesDaoConfig;
    private final DaoConfig purchasesDaoConfig;
    private final DaoConfig inAppPackagesDaoConfig;
    private final DaoConfig goLiveGiftsItemDaoConfig;
    private final DaoConfig bucketContentsDataDaoConfig;
    private final DaoConfig videoBucketContentsDataDaoConfig;
    private final DaoConfig inAppPurchasePackageDataDaoConfig;
    private final DaoConfig commentsListInfoDaoConfig;
    private final DaoConfig coinPkgPurchaseHistoryDataDaoConfig;
    private final DaoConfig contentPurchaseHistoryDataDaoConfig;
    private final DaoConfig rewardHistoryDataDaoConfig;
    private final DaoConfig topFansLeaderboardDaoConfig;
    private final DaoConfig pollOtionsDataDaoConfig;
    private final DaoConfig stickersDaoConfig;
    private final DaoConfig ledgerInnerObjectDataDaoConfig;
    private final DaoConfig liveEventPurchaseDaoConfig;

    /**
     * One DAO per table, built once in the constructor and returned as the same instance by every
     * getter for this session's lifetime.
     */
    private final LikesDao likesDao;
    private final PurchasesDao purchasesDao;
    private final InAppPackagesDao inAppPackagesDao;
    private final GoLiveGiftsItemDao goLiveGiftsItemDao;
    private final BucketContentsDataDao bucketContentsDataDao;
    private final VideoBucketContentsDataDao videoBucketContentsDataDao;
    private final InAppPurchasePackageDataDao inAppPurchasePackageDataDao;
    private final CommentsListInfoDao commentsListInfoDao;
    private final CoinPkgPurchaseHistoryDataDao coinPkgPurchaseHistoryDataDao;
    private final ContentPurchaseHistoryDataDao contentPurchaseHistoryDataDao;
    private final RewardHistoryDataDao rewardHistoryDataDao;
    private final TopFansLeaderboardDao topFansLeaderboardDao;
    private final PollOtionsDataDao pollOtionsDataDao;
    private final StickersDao stickersDao;
    private final LedgerInnerObjectDataDao ledgerInnerObjectDataDao;
    private final LiveEventPurchaseDao liveEventPurchaseDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as DaoMaster's constructor
     * registers; a missing entry makes get return null and the clone call throw
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle that every DAO created below works against.
        super(db);

        // Cloning keeps the master's config free of identity scopes, so two sessions from the same
        // DaoMaster never share cached entities; initIdentityScope must run on the clone before
        // the DAO is built from it.
        likesDaoConfig = daoConfigMap.get(LikesDao.class).clone();
        // With IdentityScopeType.Session this gives the DAO a cache keyed by entity key, so
        // loading the same row twice in one session can return the same object.
        likesDaoConfig.initIdentityScope(type);

        purchasesDaoConfig = daoConfigMap.get(PurchasesDao.class).clone();
        purchasesDaoConfig.initIdentityScope(type);

        inAppPackagesDaoConfig = daoConfigMap.get(InAppPackagesDao.class).clone();
        inAppPackagesDaoConfig.initIdentityScope(type);

        goLiveGiftsItemDaoConfig = daoConfigMap.get(GoLiveGiftsItemDao.class).clone();
        goLiveGiftsItemDaoConfig.initIdentityScope(type);

        bucketContentsDataDaoConfig = daoConfigMap.get(BucketContentsDataDao.class).clone();
        bucketContentsDataDaoConfig.initIdentityScope(type);

        videoBucketContentsDataDaoConfig = daoConfigMap.get(VideoBucketContentsDataDao.class).clone();
        videoBucketContentsDataDaoConfig.initIdentityScope(type);

        inAppPurchasePackageDataDaoConfig = daoConfigMap.get(InAppPurchasePackageDataDao.class).clone();
        inAppPurchasePackageDataDaoConfig.initIdentityScope(type);

        commentsListInfoDaoConfig = daoConfigMap.get(CommentsListInfoDao.class).clone();
        commentsListInfoDaoConfig.initIdentityScope(type);

        coinPkgPurchaseHistoryDataDaoConfig = daoConfigMap.get(CoinPkgPurchaseHistoryDataDao.class).clone();
        coinPkgPurchaseHistoryDataDaoConfig.initIdentityScope(type);

        contentPurchaseHistoryDataDaoConfig = daoConfigMap.get(ContentPurchaseHistoryDataDao.class).clone();
        contentPurchaseHistoryDataDaoConfig.initIdentityScope(type);

        rewardHistoryDataDaoConfig = daoConfigMap.get(RewardHistoryDataDao.class).clone();
        rewardHistoryDataDaoConfig.initIdentityScope(type);

        topFansLeaderboardDaoConfig = daoConfigMap.get(TopFansLeaderboardDao.class).clone();
        topFansLeaderboardDaoConfig.initIdentityScope(type);

        pollOtionsDataDaoConfig = daoConfigMap.get(PollOtionsDataDao.class).clone();
        pollOtionsDataDaoConfig.initIdentityScope(type);

        stickersDaoConfig = daoConfigMap.get(StickersDao.class).clone();
        stickersDaoConfig.initIdentityScope(type);

        ledgerInnerObjectDataDaoConfig = daoConfigMap.get(LedgerInnerObjectDataDao.class).clone();
        ledgerInnerObjectDataDaoConfig.initIdentityScope(type);

        // The last clone; the order of these pairs does not matter since each touches only its own
        // config.
        liveEventPurchaseDaoConfig = daoConfigMap.get(LiveEventPurchaseDao.class).clone();
        liveEventPurchaseDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, since each DAO takes its config's
        // identity scope when it is constructed.
        likesDao = new LikesDao(likesDaoConfig, this);
        purchasesDao = new PurchasesDao(purchasesDaoConfig, this);
        inAppPackagesDao = new InAppPackagesDao(inAppPackagesDaoConfig, this);
        goLiveGiftsItemDao = new GoLiveGiftsItemDao(goLiveGiftsItemDaoConfig, this);
        bucketContentsDataDao = new BucketContentsDataDao(bucketContentsDataDaoConfig, this);
        videoBucketContentsDataDao = new VideoBucketContentsDataDao(videoBucketContentsDataDaoConfig, this);
        inAppPurchasePackageDataDao = new InAppPurchasePackageDataDao(inAppPurchasePackageDataDaoConfig, this);
        commentsListInfoDao = new CommentsListInfoDao(commentsListInfoDaoConfig, this);
        coinPkgPurchaseHistoryDataDao = new CoinPkgPurchaseHistoryDataDao(coinPkgPurchaseHistoryDataDaoConfig, this);
        contentPurchaseHistoryDataDao = new ContentPurchaseHistoryDataDao(contentPurchaseHistoryDataDaoConfig, this);
        rewardHistoryDataDao = new RewardHistoryDataDao(rewardHistoryDataDaoConfig, this);
        topFansLeaderboardDao = new TopFansLeaderboardDao(topFansLeaderboardDaoConfig, this);
        pollOtionsDataDao = new PollOtionsDataDao(pollOtionsDataDaoConfig, this);
        stickersDao = new StickersDao(stickersDaoConfig, this);
        ledgerInnerObjectDataDao = new LedgerInnerObjectDataDao(ledgerInnerObjectDataDaoConfig, this);
        liveEventPurchaseDao = new LiveEventPurchaseDao(liveEventPurchaseDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls such as
        // insert(entity) or delete(entity) pick the DAO from the object's class; an entity class
        // not listed here has no DAO in this session.
        registerDao(Likes.class, likesDao);
        registerDao(Purchases.class, purchasesDao);
        registerDao(InAppPackages.class, inAppPackagesDao);
        registerDao(GoLiveGiftsItem.class, goLiveGiftsItemDao);
        registerDao(BucketContentsData.class, bucketContentsDataDao);
        registerDao(VideoBucketContentsData.class, videoBucketContentsDataDao);
        registerDao(InAppPurchasePackageData.class, inAppPurchasePackageDataDao);
        registerDao(CommentsListInfo.class, commentsListInfoDao);
        registerDao(CoinPkgPurchaseHistoryData.class, coinPkgPurchaseHistoryDataDao);
        registerDao(ContentPurchaseHistoryData.class, contentPurchaseHistoryDataDao);
        registerDao(RewardHistoryData.class, rewardHistoryDataDao);
        registerDao(TopFansLeaderboard.class, topFansLeaderboardDao);
        registerDao(PollOtionsData.class, pollOtionsDataDao);
        registerDao(Stickers.class, stickersDao);
        registerDao(LedgerInnerObjectData.class, ledgerInnerObjectDataDao);
        registerDao(LiveEventPurchase.class, liveEventPurchaseDao);
    }
    
    /**
     * Empties each of the sixteen identity scopes, so entities loaded earlier are no longer
     * returned from cache and later reads go to the database; rows in the tables are not touched.
     */
    public void clear() {
        // Each clear affects only this session's clone, so other sessions from the same DaoMaster
        // keep their cached entities.
        likesDaoConfig.getIdentityScope().clear();
        purchasesDaoConfig.getIdentityScope().clear();
        inAppPackagesDaoConfig.getIdentityScope().clear();
        goLiveGiftsItemDaoConfig.getIdentityScope().clear();
        bucketContentsDataDaoConfig.getIdentityScope().clear();
        videoBucketContentsDataDaoConfig.getIdentityScope().clear();
        inAppPurchasePackageDataDaoConfig.getIdentityScope().clear();
        commentsListInfoDaoConfig.getIdentityScope().clear();
        coinPkgPurchaseHistoryDataDaoConfig.getIdentityScope().clear();
        contentPurchaseHistoryDataDaoConfig.getIdentityScope().clear();
        rewardHistoryDataDaoConfig.getIdentityScope().clear();
        topFansLeaderboardDaoConfig.getIdentityScope().clear();
        pollOtionsDataDaoConfig.getIdentityScope().clear();
        stickersDaoConfig.getIdentityScope().clear();
        ledgerInnerObjectDataDaoConfig.getIdentityScope().clear();
        liveEventPurchaseDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the DAO built in the constructor, so callers share this session's identity
     * scope for that table rather than getting a fresh one.
     */
    public LikesDao getLikesDao() {
        return likesDao;
    }

    public PurchasesDao getPurchasesDao() {
        return purchasesDao;
    }

    public InAppPackagesDao getInAppPackagesDao() {
        return inAppPackagesDao;
    }

    public GoLiveGiftsItemDao getGoLiveGiftsItemDao() {
        return goLiveGiftsItemDao;
    }

    public BucketContentsDataDao getBucketContentsDataDao() {
        return bucketContentsDataDao;
    }

    public VideoBucketContentsDataDao getVideoBucketContentsDataDao() {
        return videoBucketContentsDataDao;
    }

    public InAppPurchasePackageDataDao getInAppPurchasePackageDataDao() {
        return inAppPurchasePackageDataDao;
    }

    public CommentsListInfoDao getCommentsListInfoDao() {
        return commentsListInfoDao;
    }

    public CoinPkgPurchaseHistoryDataDao getCoinPkgPurchaseHistoryDataDao() {
        return coinPkgPurchaseHistoryDataDao;
    }

    public ContentPurchaseHistoryDataDao getContentPurchaseHistoryDataDao() {
        return contentPurchaseHistoryDataDao;
    }

    public RewardHistoryDataDao getRewardHistoryDataDao() {
        return rewardHistoryDataDao;
    }

    public TopFansLeaderboardDao getTopFansLeaderboardDao() {
        return topFansLeaderboardDao;
    }

    public PollOtionsDataDao getPollOtionsDataDao() {
        return pollOtionsDataDao;
    }

    public StickersDao getStickersDao() {
        return stickersDao;
    }

    public LedgerInnerObjectDataDao getLedgerInnerObjectDataDao() {
        return ledgerInnerObjectDataDao;
    }

    public LiveEventPurchaseDao getLiveEventPurchaseDao() {
        return liveEventPurchaseDao;
    }
}
