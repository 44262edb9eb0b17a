/*
 * Exercises the ask-the-artist screen using CommentsJobTest's signIn and waitFor. setUp starts the
 * backend and clears the user, open builds the screen and waits for the answer list to load, and
 * ask taps through the three buttons that reveal the writer and send a question. One test posts a
 * question while signed in; the other shows the screen refusing an empty question and a signed-out
 * user.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.jaltanex.sherlynchopra.activity.CommentsJobTest.signIn;
import static com.jaltanex.sherlynchopra.activity.CommentsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ask the artist, opened as HomeScreen's "ask" menu entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AskJobTest {

    @Before
    public void setUp() {
        Backend.start();
        // Starts each test signed out; only the first test signs in.
        SingletonUserInfo.getInstance().clearUserDetails();
    }

    /**
     * Waits until the list has at least one item, so the answers have loaded before any tap.
     */
    private AskActivityNew open() throws InterruptedException {
        AskActivityNew a = Robolectric.buildActivity(AskActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), AskActivityNew.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return a;
    }

    /**
     * The order matters: the title button reveals the ask area, bt_ask_now opens the writer, then
     * bt_send submits.
     */
    private void ask(AskActivityNew a, String question) {
        a.findViewById(R.id.tv_title_ask_btn).performClick();
        a.findViewById(R.id.bt_ask_now).performClick();
        ((EditText) a.findViewById(com.lanbera.sherlynchopra.R.id.et_write_message)).setText(question);
        a.findViewById(R.id.bt_send).performClick();
    }

    @Test
    public void askJob_listsAnswersThenPostsQuestion() throws Exception {
        // Signs in through CommentsJobTest's helper before the screen opens.
        signIn("g-ask");
        AskActivityNew a = open();
        // The backend serves exactly two answers.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rcv_list)).getAdapter().getItemCount());

        ask(a, "Any new shoot soon?");
        Button send = a.findViewById(R.id.bt_send);
        // After a successful send the button reads "Dismiss" and the status shows the sent
        // message.
        waitFor(() -> send.getText().toString().equals("Dismiss"));
        assertEquals("Dismiss", send.getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_status)).getText().toString().startsWith("Fan your question has been sent"));
    }

    @Test
    public void emptyQuestionAndSignedOut_areRefused() throws Exception {
        AskActivityNew a = open();
        ask(a, "");
        assertEquals("Please enter a question", ShadowToast.getTextOfLatestToast());
        ask(a, "Hello?");
        assertEquals("Please Login to submit a question", ShadowToast.getTextOfLatestToast());
        assertEquals("Send", ((Button) a.findViewById(R.id.bt_send)).getText().toString());
    }
}
