/*
 * Runs the login screen end to end: a refused password, then the right one leading to the feed,
 * and the launch paths that bypass the form. newUser leaves a session in SharedPrefs_, so the
 * first test clears it to keep the form on screen, while the second test relies on that session to
 * see the login skipped. Each started activity is checked by its component class name, and the
 * feed is built from the very intent the login started.
 */
package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.feed_activity_fragments.FeedFragment_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginToFeedTest extends ServerTest {
    @Test
    public void loginOpensTheFeedWithTheUsersNameInTheDrawer() throws Exception {
        // A registered user who has been through the first run (the first login asks for it).
        String email = anEmail();
        newUser(email, "Olena", "Koval");
        // Removes the session newUser left, so LoginActivity_ shows its form instead of going
        // straight to the feed.
        new SharedPrefs_(app).clear();

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((TextView) login.findViewById(R.id.email_edittext)).setText(email);
        // A refused login says so and takes its spinner away, so the user can try again.
        ((TextView) login.findViewById(R.id.password_edittext)).setText("secret2");
        login.findViewById(R.id.login_button).performClick();
        // The refusal arrives later, so the test waits for the toast before checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.login_was_unsuccessfull), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) login.findViewById(R.id.password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FeedActivity_.class.getName(), next.getComponent().getClassName());
        // Built from the login's intent, so the feed receives whatever extras the login added.
        FeedActivity_ feed = Robolectric.buildActivity(FeedActivity_.class, next).setup().get();
        assertEquals("Olena Koval", ((TextView) feed.findViewById(R.id.name)).getText().toString());
        // The feed fragment is the first one shown in the holder.
        assertTrue(feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FeedFragment_);
    }

    @Test
    public void aKeptSessionSkipsTheLoginAndRegisterOpensRegistration() throws Exception {
        newUser(anEmail(), "Petro", "Kept");
        LoginActivity_ skipped = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // With the session kept, setup alone starts the feed and finishes the login screen, with
        // no click at all.
        assertEquals(FeedActivity_.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        // Cleared so the second LoginActivity_ stays open and offers its register button.
        new SharedPrefs_(app).clear();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.register_button).performClick();
        // The register button opens RegisterActivity_ right away, with no wait.
        assertEquals(RegisterActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
