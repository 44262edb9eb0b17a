/*
 * Checks SqliteDBHandler against its integer table codes. Model objects are written through
 * insertData and read back through readAllData, getRowCount and the per-table query and delete
 * methods. Every test first empties all sixteen tables, so the exact counts asserted and the
 * insertion order of returned rows depend only on that test's own writes.
 */
package com.jaltanex.sherlynchopra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.CommentsListInfo;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.jaltanex.sherlynchopra.models.sqlite.InAppPurchasePackageData;
import com.jaltanex.sherlynchopra.models.sqlite.Likes;
import com.jaltanex.sherlynchopra.models.sqlite.PollOtionsData;
import com.jaltanex.sherlynchopra.models.sqlite.TopFansLeaderboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * SqliteDBHandler's rules against the real greenDAO schema: table codes, and the queries by
 * bucket code, parent id, bucket and content, gift type, poll and vendor order id.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteDBHandlerTest {

    private final SqliteDBHandler db = SqliteDBHandler.getInstance();

    @Before
    public void emptyEveryTable() {
        // Codes run from 1 to 16 inclusive. This class uses 1, 4, 5, 7, 8, 12 and 13, and clearing
        // every one keeps a check such as getRowCount(5) == 1 true whatever ran before.
        for (int tableCode = 1; tableCode <= 16; tableCode++) {
            db.deleteAllData(tableCode);
        }
    }

    /**
     * is_expired true and age_restriction 18 are set so the round trip shows that a Boolean and an
     * Integer column survive, not only strings. parentId may be null for a top-level item.
     */
    private static BucketContentsData content(String code, String id, String parentId) {
        BucketContentsData data = new BucketContentsData();
        data.code = code;
        data._id = id;
        data.parent_id = parentId;
        data.name = "name " + id;
        data.is_expired = true;
        data.age_restriction = 18;
        return data;
    }

    /**
     * replies is fixed at 2 so a read-back can check an Integer column next to the bucketId and
     * contentId strings used for lookup.
     */
    private static CommentsListInfo comment(String bucketId, String contentId, String text) {
        CommentsListInfo info = new CommentsListInfo();
        info.bucketId = bucketId;
        info.contentId = contentId;
        info.comment = text;
        info.replies = 2;
        return info;
    }

    @Test
    public void tableCodesInsertReadCountAndDelete() {
        Likes likes = new Likes();
        // The ids are kept as one string and compared byte for byte on the way back.
        likes.setLike_content_ids("[\"c1\",\"c2\"]");
        db.insertData(1, likes);
        db.insertData(5, content("photos", "p1", null));

        List<Likes> likesList = db.readAllData(1);
        assertEquals(1, likesList.size());
        assertEquals("[\"c1\",\"c2\"]", likesList.get(0).getLike_content_ids());
        BucketContentsData back = (BucketContentsData) db.readAllData(5).get(0);
        assertEquals("name p1", back.name);
        assertEquals(Integer.valueOf(18), back.age_restriction);
        assertTrue(back.is_expired);
        // Code 5 is the BucketContentsData table, so this count sees only the p1 row.
        assertEquals(1, db.getRowCount(5));

        // Deleting code 1 must leave table 5 untouched, since deleteAllData works per table.
        db.deleteAllData(1);
        assertEquals(0, db.getRowCount(1));
        assertEquals(1, db.getRowCount(5));
    }

    @Test
    public void bucketContentsByCodeAndParentId() {
        db.insertData(5, content("photos", "p1", null));
        db.insertData(5, content("photos", "a1", "album1"));
        db.insertData(5, content("photos", "a2", "album1"));
        db.insertData(5, content("photos", "b1", "album2"));
        db.insertData(5, content("videos", "v1", null));

        // All four "photos" rows match whatever their parent_id, null or not. The "videos" row is
        // left out.
        assertEquals(4, db.getContentListByBucketCode("photos").size());
        List<BucketContentsData> album = db.getContentListByBucketCodeAndParentId("photos", "album1");
        assertEquals(2, album.size());
        // Album rows come back in insertion order, a1 then a2.
        assertEquals("a1", album.get(0)._id);
        assertEquals("a2", album.get(1)._id);

        // Removes only a1 and a2, leaving p1 and b1, which gives the count of 2.
        db.deleteDataByCodeAndParentId("photos", "album1");
        assertEquals(2, db.getContentListByBucketCode("photos").size());
        db.deleteDataByBucketCode("photos");
        assertEquals(0, db.getContentListByBucketCode("photos").size());
        assertEquals(1, db.getContentListByBucketCode("videos").size());
        // A value with a quote is bound as a parameter, not spliced into the SQL.
        db.deleteDataByBucketCode("x' OR '1'='1");
        // That code matches no row, so v1 is still the one row in table 5.
        assertEquals(1, db.getRowCount(5));
    }

    @Test
    public void commentsGiftsPollsTopFansAndPendingPurchases() {
        db.insertData(8, comment("b1", "c1", "first"));
        db.insertData(8, comment("b1", "c1", "second"));
        db.insertData(8, comment("b1", "c2", "other content"));
        // Both keys must match: the c2 row shares bucket b1 but is not returned.
        List<CommentsListInfo> comments = db.getCommentsListByBucketCode("b1", "c1");
        assertEquals(2, comments.size());
        assertEquals("first", comments.get(0).comment);
        assertEquals(Integer.valueOf(2), comments.get(0).replies);
        // Deletes by both keys; the c2 row survives as the one row left in table 8.
        db.deleteCommentsDataById("b1", "c1");
        assertEquals(0, db.getCommentsListByBucketCode("b1", "c1").size());
        assertEquals(1, db.getRowCount(8));

        // Table 4 holds gifts. The constructor's last argument is the type that getGiftByType and
        // deleteGiftByType filter on.
        db.insertData(4, new GoLiveGiftsItem("s1", 10, "thumb", "stickers"));
        db.insertData(4, new GoLiveGiftsItem("g1", 50, "thumb", "gifts"));
        assertEquals("s1", db.getGiftByType("stickers").get(0)._id);
        db.deleteGiftByType("stickers");
        assertEquals(0, db.getGiftByType("stickers").size());
        assertEquals(1, db.getGiftByType("gifts").size());

        db.insertData(13, new PollOtionsData("poll1", "o1", "Yes", 3L, 60f, false));
        db.insertData(13, new PollOtionsData("poll1", "o2", "No", 2L, 40f, false));
        assertEquals(2, db.getPollOptionList("poll1").size());
        // Before any vote, the voted option id is an empty string, not null.
        assertEquals("", db.getVotedPollOptionId("poll1"));
        // updatePollMyVote takes only an option id. Marking o2 makes it poll1's voted option and
        // sets getMyVote on the second option returned.
        db.updatePollMyVote("o2");
        assertEquals("o2", db.getVotedPollOptionId("poll1"));
        assertTrue(db.getPollOptionList("poll1").get(1).getMyVote());

        // With table 12 empty, getTopFanLeaderBoard returns null.
        assertNull(db.getTopFanLeaderBoard());
        db.insertData(12, new TopFansLeaderboard("Ann", "Lee", "fan", "pic", "icon", true));
        TopFansLeaderboard loyal = new TopFansLeaderboard();
        loyal.setFirst_name("Bo");
        db.insertData(12, loyal);
        // The two readers return different rows of table 12. The single call gives Ann, built with
        // the six-argument constructor, while the list holds only Bo, so neither call returns
        // every row.
        assertEquals("Ann", db.getTopFanLeaderBoard().first_name);
        assertEquals(1, db.getTopFanLeaderBoardList().size());
        assertEquals("Bo", db.getTopFanLeaderBoardList().get(0).first_name);

        InAppPurchasePackageData pending = new InAppPurchasePackageData();
        pending.vendor_order_id = "GPA.1";
        db.insertData(7, pending);
        InAppPurchasePackageData other = new InAppPurchasePackageData();
        other.vendor_order_id = "GPA.2";
        db.insertData(7, other);
        // Only the row whose vendor_order_id is GPA.1 goes; GPA.2 stays in table 7.
        db.deleteInAppConsumePkgByVendorId("GPA.1");
        List<InAppPurchasePackageData> left = db.readAllData(7);
        assertEquals(1, left.size());
        assertEquals("GPA.2", left.get(0).vendor_order_id);
    }
}
