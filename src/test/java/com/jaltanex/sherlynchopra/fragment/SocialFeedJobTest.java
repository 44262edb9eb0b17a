/*
 * Votes in the poll at the top of the social feed tab and checks that three records agree: the
 * option rows on screen, the option id SqliteDBHandler keeps for the poll, and the vote counts the
 * backend reports. setUp restarts the backend, resets Utils.lastClickTime, empties the stored
 * SQLite data and signs a customer in. pollOptions builds a new HomeScreen on the social tab each
 * time it is called, so a second call shows the poll as a later visit would. votes() reads the
 * backend directly and fails the test if the option is missing.
 */
package com.jaltanex.sherlynchopra.fragment;

import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.row;
import static com.jaltanex.sherlynchopra.JobViews.tab;
import static com.jaltanex.sherlynchopra.JobViews.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.PollOption;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;

/**
 * Job: the social feed tab (FragmentSocialFeeds) and voting in its poll (polls/submitresult), with
 * the vote kept in SQLite (PollOtionsData).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Empties the stored SQLite data before each test, so no earlier vote is remembered.
        SqliteDBHandler.getInstance().deleteAllData(13);
        JobSignIn.signIn(null, 0, true);
    }

    /** HomeScreen's social tab (the second bucket); its newest post is the poll "Next shoot". */
    private static RecyclerView pollOptions() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Loads the second tab into the pager. The feed must hold at least two posts before its
        // first row, the poll, is read.
        home.LoadPagerFragment(1);
        idle(20);
        RecyclerView feed = tab(home, FragmentSocialFeeds.class).getView().findViewById(R.id.rcv_list);
        waitForTicking(() -> feed.getAdapter().getItemCount() >= 2);
        RecyclerView options = row(feed, 0).findViewById(R.id.rcv_poll_option_list);
        // Waits a little over a second for the option list to fill; the poll must have exactly
        // three options.
        idle(1100);
        assertEquals(3, options.getAdapter().getItemCount());
        return options;
    }

    private static long votes(String optionId) throws Exception {
        // Asks the API for the poll's detail with fixed ids. Its pollstats hold one entry per
        // option with that option's vote count.
        List<PollOption> stats = ApiClient.get().getNotificationDetail("ct_poll1", "5c9a21aa633890355a377d33", "android", "1.1.8")
                .execute().body().data.content.pollstats;
        for (PollOption option : stats) {
            if (option.id.equals(optionId)) {
                return option.votes;
            }
        }
        // An option id not in the stats fails the test, with the id as the message.
        throw new AssertionError(optionId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void votingInThePollRecordsTheVoteAndShowsTheResult() throws Exception {
        RecyclerView options = pollOptions();
        assertEquals("Desert", text(row(options, 1), R.id.tv_option_caption));
        // Before any vote, no percentage is shown.
        assertEquals(View.GONE, row(options, 1).findViewById(R.id.tv_option_percent).getVisibility());

        // A vote for Desert makes 5 votes: Mountains 3 of 5 is 60%, Desert 2 of 5 is 40% and City
        // 0%, and the check mark moves to Desert.
        row(options, 1).performClick();
        idle(1200);
        // 4 votes before, 5 with this one: Mountains 3, Desert 1 + 1, City 0.
        assertEquals("60%", text(row(options, 0), R.id.tv_option_percent));
        assertEquals("40%", text(row(options, 1), R.id.tv_option_percent));
        assertEquals("0%", text(row(options, 2), R.id.tv_option_percent));
        assertEquals(View.VISIBLE, row(options, 1).findViewById(R.id.iv_my_vote).getVisibility());
        // SQLite stores the chosen option's id for the poll. The backend count reaches 2 later, so
        // the test polls for it.
        assertEquals("opt_2", SqliteDBHandler.getInstance().getVotedPollOptionId("ct_poll1"));
        waitForTicking(() -> {
            try {
                return votes("opt_2") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theVoteIsRememberedOnTheNextVisitAndASecondVoteIsNotTaken() throws Exception {
        // A vote for Mountains, which had 3, so the backend count must reach 4.
        row(pollOptions(), 0).performClick();
        waitForTicking(() -> {
            try {
                return votes("opt_1") == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The tab loaded again (the poll's options stored afresh) still shows this user's vote, counted once:
        // 5 votes, Mountains 3 + 1.
        RecyclerView options = pollOptions();
        // On the reloaded tab, Mountains' 4 of 5 votes give 80% and Desert's single vote 20%, and
        // the total line begins "5 votes".
        assertEquals(View.VISIBLE, row(options, 0).findViewById(R.id.iv_my_vote).getVisibility());
        assertEquals("80%", text(row(options, 0), R.id.tv_option_percent));
        assertEquals("20%", text(row(options, 1), R.id.tv_option_percent));
        assertTrue(text(row(options, 2), R.id.tv_poll_stat_social).startsWith("5 votes"));
        assertEquals(View.GONE, row(options, 2).findViewById(R.id.iv_my_vote).getVisibility());
        // Once a vote is stored, the other rows have no click listener. A forced click on City
        // changes neither the stored choice nor City's backend count of 0.
        assertFalse(row(options, 2).hasOnClickListeners());
        row(options, 2).performClick();
        idle(500);
        assertEquals("opt_1", SqliteDBHandler.getInstance().getVotedPollOptionId("ct_poll1"));
        assertEquals(0, votes("opt_3"));
    }

    @Test
    public void aSignedOutVoteAsksToLogInAndRecordsNothing() throws Exception {
        // Signed out before the tab opens, a vote raises the login dialog and stores no option. It
        // also shows no percentage and leaves City's count at 0.
        SingletonUserInfo.getInstance().clearUserDetails();
        RecyclerView options = pollOptions();
        row(options, 2).performClick();
        idle(500);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login Required", String.valueOf(shadowOf(login).getTitle()));
        assertEquals("", SqliteDBHandler.getInstance().getVotedPollOptionId("ct_poll1"));
        assertEquals(View.GONE, row(options, 2).findViewById(R.id.tv_option_percent).getVisibility());
        assertEquals(0, votes("opt_3"));
    }
}
