/*
 * Tests FeedbackActivity. A rated, non-blank submission from the dashboard must be stored with the
 * account's email, show a thank-you toast, start MainActivity and finish the form. A missing
 * rating or a blank message must set field errors and send nothing. A failed request with no
 * message must close the progress dialog and leave the form open.
 */
package com.garrilin.aneeta;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrilin.aneeta.activities.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackFromTheDashboardIsSentAndReturnsHome() throws Exception {
        signUpAndSave("feedback@example.com", "secret1");
        MainActivity main = openHome();
        clickDrawer(main, "Dashboard");
        ShadowLooper.idleMainLooper();
        // The dashboard's feedback tile is found on the activity after the looper has run the
        // fragment change.
        main.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);

        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4f);
        ((EditText) feedback.findViewById(R.id.message)).setText("Clear questions");
        feedback.findViewById(R.id.submitButton).performClick();
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);

        // Following MainActivity confirms that it was started; the form itself must also be
        // finishing.
        follow(feedback, MainActivity.class);
        assertTrue(feedback.isFinishing());
        assertEquals("Feedback Submitted Successfully. Thank you very much !", ShadowToast.getTextOfLatestToast());
        Store.Feedback stored = server.getStore().feedback.get(0);
        assertEquals("feedback@example.com", stored.email);
        assertEquals("Clear questions", stored.message);
        assertEquals(4.0, stored.rating, 0.0);
    }

    @Test
    public void feedbackWithoutRatingOrMessageIsRefused() throws Exception {
        signUpAndSave("feedback@example.com", "secret1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView rating = feedback.findViewById(R.id.ratingValue);
        EditText message = feedback.findViewById(R.id.message);

        feedback.findViewById(R.id.submitButton).performClick();
        // With neither a rating nor a message, a single click sets both errors.
        assertEquals("Rate this app", rating.getError().toString());
        assertEquals("Enter your Feedback", message.getError().toString());

        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(3f);
        message.setText("   ");
        // The error is cleared first, so the next assertion proves that the second click set it
        // again for a whitespace-only message.
        message.setError(null);
        feedback.findViewById(R.id.submitButton).performClick();
        assertEquals("Enter your Feedback", message.getError().toString());

        // The checks come after settle(300), so a request from either click would have had a
        // chance to reach the store.
        settle(300);
        assertNull(shadowOf(feedback).peekNextStartedActivity());
        assertTrue(server.getStore().feedback.isEmpty());
    }

    @Test
    public void aFailureWithNoMessageClosesTheDialogAndKeepsTheForm() throws Exception {
        answerEveryRequestWith(CUT_OFF);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4f);
        ((EditText) feedback.findViewById(R.id.message)).setText("Clear questions");
        feedback.findViewById(R.id.submitButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // After the single failure toast, the dialog must be dismissed while the activity stays
        // open with the entered values.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }
}
