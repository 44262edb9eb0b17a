/*
 * Builds a greenDAO schema of flat entities and generates their entity and DAO Java sources into
 * the app module. main creates one Schema and passes it to each add method in turn. Each add
 * method registers one entity and appends its typed properties. main then hands the filled schema
 * to DaoGenerator.generateAll. The schema is the only shared state, so every add call has to
 * finish before generateAll, because generation covers only the entities registered at that
 * moment. The add methods neither read nor return each other's entities, so none depends on
 * another.
 */
package com.lanbera.sherlynchopra;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

import java.io.IOException;

public class GreenDaoGenerator {
    /**
     * Taken from the JVM working directory, so the generator must be launched from the project
     * root for the output to land in the app module. Backslashes become forward slashes so a
     * Windows path such as C:\work\proj joins cleanly with the "/app/src/main/java" suffix as
     * C:/work/proj/app/src/main/java.
     */
    private static final String PROJECT_DIR = System.getProperty("user.dir").replace("\\", "/");

    /**
     * Each name is passed to addEntity and becomes the name of a generated entity class, so every
     * constant must be unique within the schema.
     */
    private static final String TABLE_LIKES = "Likes";
    private static final String TABLE_PURCHASE = "Purchases";
    private static final String TABLE_STICKERS_PURCHASE="Stickers";
    private static final String TABLE_LIVE_EVENT_PURCHASE="LiveEventPurchase";

    private static final String TABLE_IN_APP_PACKAGES = "InAppPackages";
    private static final String TABLE_GO_LIVE_GIFTS = "GoLiveGiftsItem";
    private static final String TABLE_BUCKET_CONTENTS = "BucketContentsData";
    private static final String TABLE_VIDEO_CONTENTS = "VideoBucketContentsData";
    private static final String TABLE_IN_APP_PACKAGE_DATA = "InAppPurchasePackageData";
    private static final String TABLE_COMMENTS="CommentsListInfo";
    private static final String TABLE_HISTORY_COIN_PKG_PURCHASE = "CoinPkgPurchaseHistoryData";
    private static final String TABLE_HISTORY_CONTENT_PURCHASE = "ContentPurchaseHistoryData";
    private static final String TABLE_HISTORY_REWARD = "RewardHistoryData";
    private static final String TABLE_LEADERBOARD_TOPFANS = "TopFansLeaderboard";
    private static final String TABLE_POLL_OPTIONS = "PollOtionsData";
    private static final String TABLE_LEDGER_INNER_OBJECT_DATA = "LedgerInnerObjectData";

    /**
     * Declares Exception because generateAll can fail while writing sources. Nothing here catches
     * it, so a failed run ends with the exception and may leave generation partly written.
     */
    public static void main(String[] args) throws Exception {

        //increase the table version whenever there is a change in any model
        Schema tableSchema = new Schema(3, "com.jaltanex.sherlynchopra.models.sqlite");

        // Every add method only registers one entity on the shared schema. This sequence sets the
        // order entities are registered, not any dependency between them.
        addLikesInfoData(tableSchema);
        addPurchasesInfoData(tableSchema);
        addInAppProductList(tableSchema);
        addGoLiveGiftsData(tableSchema);
        addBucketContentsData(tableSchema);
        addVideoBucketContentsData(tableSchema);
        addInAppProductPurchaseData(tableSchema);
        addCommentsData(tableSchema);
        addCoinPackagePurchaseHistoryData(tableSchema);
        addContentPurchaseHistoryData(tableSchema);
        addRewardHistoryData(tableSchema);
        addTopFansLeaderBoardList(tableSchema);
        addPollOptionsData(tableSchema);
        addStickersInfoData(tableSchema);
        addLedgerInnerObjectData(tableSchema);
        addLiveEventInfoData(tableSchema);

        // Output goes under the app module's Java root. The generator places classes in the
        // directories of the schema's package, com.jaltanex.sherlynchopra.models.sqlite, beneath
        // that root.
        new DaoGenerator().generateAll(tableSchema, PROJECT_DIR + "/app/src/main/java");
    }



    /**
     * Stickers, Likes, Purchases and LiveEventPurchase each hold a single string property, so each
     * row carries one string value.
     */
    private static void addStickersInfoData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_STICKERS_PURCHASE);
        entity.addStringProperty("stickers_purchase_id");

    }

    /**
     * Registers Likes with just the like_content_ids string column.
     */
    private static void addLikesInfoData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_LIKES);
        entity.addStringProperty("like_content_ids");

    }
    /**
     * Registers Purchases with just the purchase_content_ids string column.
     */
    private static void addPurchasesInfoData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_PURCHASE);
        entity.addStringProperty("purchase_content_ids");

    }

    /**
     * price and price_amount_micros are both stored as strings, so any arithmetic on the micros
     * value needs parsing after loading. Only coins and offer are typed, as int and boolean.
     */
    private static void addInAppProductList(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_IN_APP_PACKAGES);
        entity.addStringProperty("productId");
        entity.addStringProperty("type");
        entity.addStringProperty("price");
        entity.addStringProperty("price_amount_micros");
        entity.addStringProperty("price_currency_code");
        entity.addStringProperty("description");
        entity.addStringProperty("title");
        entity.addStringProperty("packageId");
        entity.addIntProperty("coins");
        entity.addBooleanProperty("offer");
    }

    /**
     * No entity in this schema calls addIdProperty, so _id here and in the other entities is a
     * plain string column, not a key.
     */
    private static void addGoLiveGiftsData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_GO_LIVE_GIFTS);
        entity.addStringProperty("_id");
        entity.addIntProperty("coins");
        entity.addStringProperty("thumb");
        entity.addStringProperty("type");
    }

    /**
     * The widest entity. Numeric-looking fields such as coins, like_count, comment_count, duration
     * and total_votes are string properties, so generated getters return strings for them. Only
     * is_expired, age_restriction and childrenCount have non-string types.
     */
    private static void addBucketContentsData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_BUCKET_CONTENTS);
        entity.addStringProperty("code");
        entity.addStringProperty("_id");
        entity.addStringProperty("parent_id");
        entity.addStringProperty("artist_id");
        entity.addStringProperty("bucket_id");
        entity.addStringProperty("type");
        entity.addStringProperty("level");
        entity.addStringProperty("name");
        entity.addStringProperty("caption");
        entity.addStringProperty("ordering");
        entity.addStringProperty("status");
        entity.addStringProperty("source");
        entity.addStringProperty("created_at");
        entity.addStringProperty("updated_at");
        entity.addStringProperty("date_diff_for_human");
        entity.addStringProperty("is_album");
        entity.addStringProperty("coins");
        entity.addStringProperty("commercial_type");
        entity.addStringProperty("locked");
        entity.addStringProperty("photo_cover");
        entity.addStringProperty("photo_thumb_s");
        entity.addStringProperty("photo_thumb_m");
        entity.addStringProperty("video_cover");
        entity.addStringProperty("duration");
        entity.addStringProperty("embed_code");
        entity.addStringProperty("player_type");
        entity.addStringProperty("video_url");
        entity.addStringProperty("like_count");
        entity.addStringProperty("comment_count");
        entity.addStringProperty("count");
        entity.addStringProperty("web_url");
        entity.addStringProperty("web_label");
        entity.addStringProperty("human_readable_created_date");
        entity.addStringProperty("expired_at");
        entity.addStringProperty("total_votes");
        // is_expired is a boolean column, while locked, is_album and is_commentbox_enable above
        // are kept as strings.
        entity.addBooleanProperty("is_expired");
        entity.addIntProperty("age_restriction");
        entity.addIntProperty("childrenCount");
        entity.addStringProperty("is_commentbox_enable");
        entity.addStringProperty("facebook_id");
        entity.addStringProperty("partial_play_duration");
    }

    /**
     * A subset of BucketContentsData's properties. It lacks code, parent_id, the photo thumbs,
     * count, human_readable_created_date, expired_at, total_votes and is_expired. Changes to
     * shared fields must be made in both methods to keep the two entities aligned.
     */
    private static void addVideoBucketContentsData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_VIDEO_CONTENTS);

        entity.addStringProperty("_id");
        entity.addStringProperty("artist_id");
        entity.addStringProperty("bucket_id");
        entity.addStringProperty("type");
        entity.addStringProperty("level");
        entity.addStringProperty("name");
        entity.addStringProperty("caption");
        entity.addStringProperty("ordering");
        entity.addStringProperty("status");
        entity.addStringProperty("source");
        entity.addStringProperty("created_at");
        entity.addStringProperty("updated_at");
        entity.addStringProperty("date_diff_for_human");
        entity.addStringProperty("is_album");
        entity.addStringProperty("coins");
        entity.addStringProperty("commercial_type");
        entity.addStringProperty("locked");
        entity.addStringProperty("photo_cover");
        entity.addStringProperty("video_cover");
        entity.addStringProperty("embed_code");
        entity.addStringProperty("duration");
        entity.addStringProperty("player_type");
        entity.addStringProperty("video_url");
        entity.addStringProperty("like_count");
        entity.addStringProperty("comment_count");
        entity.addStringProperty("web_url");
        entity.addStringProperty("web_label");
        entity.addIntProperty("age_restriction");
        entity.addStringProperty("is_commentbox_enable");
        entity.addStringProperty("facebook_id");
        entity.addIntProperty("childrenCount");
        entity.addStringProperty("partial_play_duration");

    }
    /**
     * Seven string properties, with transaction_price held as text rather than a number.
     */
    private static void addInAppProductPurchaseData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_IN_APP_PACKAGE_DATA);

        entity.addStringProperty("package_id");
        entity.addStringProperty("transaction_price");
        entity.addStringProperty("currency_code");
        entity.addStringProperty("vendor_order_id");
        entity.addStringProperty("app_package_name");
        entity.addStringProperty("package_sku");
        entity.addStringProperty("purchase_key");
    }

    /**
     * contentId and bucketId sit beside each comment's own _id. replies is the only integer
     * property; all others are strings.
     */
    private static void addCommentsData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_COMMENTS);

        entity.addStringProperty("contentId");
        entity.addStringProperty("bucketId");
        entity.addStringProperty("_id");
        entity.addStringProperty("email");
        entity.addStringProperty("comment");
        entity.addStringProperty("replied_by");
        entity.addStringProperty("status");
        entity.addStringProperty("first_name");
        entity.addStringProperty("last_name");
        entity.addStringProperty("picture");
        entity.addStringProperty("gender");
        entity.addStringProperty("date_diff_for_human");
        entity.addIntProperty("replies");
        entity.addStringProperty("type");
    }

    /**
     * Every property is a string, including package_coins, xp and both wallet balances. Comparing
     * balances therefore needs parsing first.
     */
    private static void addCoinPackagePurchaseHistoryData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_HISTORY_COIN_PKG_PURCHASE);

        entity.addStringProperty("transaction_price");
        entity.addStringProperty("updated_at");
        entity.addStringProperty("package_coins");
        entity.addStringProperty("_id");
        entity.addStringProperty("order_status");
        entity.addStringProperty("name");
        entity.addStringProperty("xp");
        entity.addStringProperty("vendor");
        entity.addStringProperty("vendor_order_id");
        entity.addStringProperty("currency_code");
        entity.addStringProperty("artist_first_name");
        entity.addStringProperty("artist_last_name");
        entity.addStringProperty("artist_photo");
        entity.addStringProperty("previous_wallet_balance");
        entity.addStringProperty("current_wallet_balance");

    }

    /**
     * Pairs purchase details such as coins and txn_timestamp with media fields (covers,
     * embed_code, video_url) that also appear in the bucket content entities. All of them are
     * strings.
     */
    private static void addContentPurchaseHistoryData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_HISTORY_CONTENT_PURCHASE);
        entity.addStringProperty("name");
        entity.addStringProperty("updated_at");
        entity.addStringProperty("coins");
        entity.addStringProperty("_id");
        entity.addStringProperty("type");
        entity.addStringProperty("txn_timestamp");
        entity.addStringProperty("is_album");
        entity.addStringProperty("photo_cover");
        entity.addStringProperty("video_cover");
        entity.addStringProperty("embed_code");
        entity.addStringProperty("player_type");
        entity.addStringProperty("video_url");
    }

    /**
     * Seven string properties. coins is stored as text here, as in the other history entities.
     */
    private static void addRewardHistoryData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_HISTORY_REWARD);

        entity.addStringProperty("updated_at");
        entity.addStringProperty("coins");
        entity.addStringProperty("reward_title");
        entity.addStringProperty("_id");
        entity.addStringProperty("artist_first_name");
        entity.addStringProperty("artist_last_name");
        entity.addStringProperty("artist_photo");
    }

    /**
     * Only isFanOfMonth is typed, as a boolean; the name, identity and image fields are strings.
     */
    private static void addTopFansLeaderBoardList(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_LEADERBOARD_TOPFANS);

        entity.addStringProperty("first_name");
        entity.addStringProperty("last_name");
        entity.addStringProperty("identity");
        entity.addStringProperty("picture");
        entity.addStringProperty("icon");
        entity.addBooleanProperty("isFanOfMonth");
    }
    /**
     * poll_content_id is kept beside each option's own id. votes is a long and votes_in_percentage
     * a float. For example, 25 votes out of 200 could be stored as 12.5 without rounding to an
     * integer.
     */
    private static void addPollOptionsData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_POLL_OPTIONS);

        entity.addStringProperty("poll_content_id");
        entity.addStringProperty("id");
        entity.addStringProperty("label");
        entity.addLongProperty("votes");
        entity.addFloatProperty("votes_in_percentage");
        entity.addBooleanProperty("myVote");
    }

    /**
     * One flat entity holds a ledger entry together with its nested meta and artist details. The
     * prefixes keep names apart, so meta_info_currency_code and artist_info_id cannot clash with
     * top-level fields.
     */
    private static void addLedgerInnerObjectData(Schema schema)
    {
        Entity entity = schema.addEntity(TABLE_LEDGER_INNER_OBJECT_DATA);
        entity.addStringProperty("_id");
        entity.addStringProperty("entity_type");
        entity.addStringProperty("entity_id");
        entity.addStringProperty("platform");
        entity.addStringProperty("platform_version");
        // All coin and amount counters are long properties, unlike the string coin fields
        // elsewhere, so before/after balances can be compared directly.
        entity.addLongProperty("xp");
        entity.addLongProperty("coins");
        entity.addLongProperty("total_coins");
        entity.addLongProperty("quantity");
        entity.addLongProperty("amount");
        entity.addLongProperty("coins_before_txn");
        entity.addLongProperty("coins_after_txn");
        entity.addStringProperty("txn_type");
        entity.addStringProperty("status");
        entity.addStringProperty("created_at");
        entity.addStringProperty("updated_at");
        entity.addBooleanProperty("passbook_applied");

        //meta info
        entity.addStringProperty("meta_info_type");
        entity.addStringProperty("meta_info_name");
        entity.addStringProperty("meta_info_caption");
        entity.addStringProperty("meta_info_thumb");
        entity.addStringProperty("meta_info_video");
        entity.addStringProperty("meta_info_audio");
        entity.addStringProperty("meta_info_description");
        entity.addStringProperty("meta_info_remark");
        entity.addStringProperty("meta_info_vendor");
        entity.addStringProperty("meta_info_vendor_txn_id");
        entity.addStringProperty("meta_info_currency_code");
        entity.addStringProperty("meta_info_transaction_price");

        //artistInfo
        entity.addStringProperty("artist_info_id");
        entity.addStringProperty("artist_info_first_name");
        entity.addStringProperty("artist_info_last_name");
        entity.addStringProperty("artist_info_email");
    }

    /**
     * Registers LiveEventPurchase with a single string column, purchase_events_ids.
     */
    private static void addLiveEventInfoData(Schema tableSchema) {
        Entity entity = tableSchema.addEntity(TABLE_LIVE_EVENT_PURCHASE);
        entity.addStringProperty("purchase_events_ids");


    }
}
