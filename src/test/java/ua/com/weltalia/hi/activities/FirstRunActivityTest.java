/*
 * Exercises the first-run screen that a brand-new account reaches on its first login: choosing a
 * school and a university through chained autocomplete fields, saving each, and skipping both
 * pages. Setup registers an account by posting directly and waiting for the reply on the EventBus,
 * then logs in through the real LoginActivity_ and builds FirstRunActivity_ from the intent the
 * login started, so the screen gets exactly the extras login gives it. Both paths must end by
 * starting FeedActivity_, finishing, and turning the hints preference off. The save test then
 * reads the account's settings back to check that both places reached the server.
 */
package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.feed_activity_fragments.settings_fragments.EducationalPlace;
import ua.com.weltalia.hi.network.json_protocol.settings.GetSettingProtocol.GetSettingsResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunActivityTest extends ServerTest {
    private ActivityController<FirstRunActivity_> firstRun;

    /** A new account's first login through LoginActivity_, which asks for the first run. */
    @Before
    public void firstLogin() throws Exception {
        // Replies catches the registration reply; it is registered before the post so a fast reply
        // is not missed, and unregistered afterwards so it records nothing during the tests.
        Replies registered = new Replies();
        EventBus.getDefault().register(registered);
        String email = anEmail();
        post(1, "name", "Maria", "surname", "Zankovetska", "email", email, "password", "secret1", "password_check", "secret1");
        waitFor(() -> registered.reply != null);
        EventBus.getDefault().unregister(registered);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((TextView) login.findViewById(R.id.email_edittext)).setText(email);
        ((TextView) login.findViewById(R.id.password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // peek leaves the intent in place so that getNextStartedActivity below can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FirstRunActivity_.class.getName(), next.getComponent().getClassName());
        // Built from the login's own intent, so it carries whatever extras the login put in it.
        firstRun = Robolectric.buildActivity(FirstRunActivity_.class, next).setup();
    }

    @After
    public void close() {
        firstRun.destroy();
    }

    private void tap(int id) {
        firstRun.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types into the field and, once it offers that many rows, taps the named one. */
    private void pick(int id, String typed, int offered, String name) throws Exception {
        // Focus comes first so that the typed text can open the suggestion popup.
        final AutoCompleteTextView field = (AutoCompleteTextView) firstRun.get().findViewById(id);
        field.requestFocus();
        field.setText(typed);
        // Requiring exactly the offered count and a showing popup keeps half-loaded or stale
        // suggestions from passing the wait.
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() == offered && field.isPopupShowing());
        for (int i = 0; i < offered; i++) {
            // Selects the row whose text equals the name, the last such row if it repeats; if none
            // matches, nothing is selected and the assertion below fails.
            if (field.getAdapter().getItem(i).toString().equals(name)) field.setListSelection(i);
        }
        field.performCompletion();
        assertEquals(name, field.getText().toString());
    }

    /**
     * Shared ending of both paths: the feed is started next, the first run finishes, and the hints
     * preference is false.
     */
    private void endsInTheFeed() {
        Intent feed = shadowOf(firstRun.get()).getNextStartedActivity();
        assertEquals(FeedActivity_.class.getName(), feed.getComponent().getClassName());
        assertTrue(firstRun.get().isFinishing());
        assertFalse(new SharedPrefs_(app).getHints().get());
    }

    /**
     * Formats a place as "title, city, country", e.g. "Kyiv Lyceum No. 2, Kyiv, Ukraine".
     */
    private static String place(EducationalPlace place) {
        return place.title + ", " + place.city + ", " + place.country;
    }

    @Test
    public void theSchoolAndUniversityPickedAreSaved() throws Exception {
        // Each pick narrows the next field's suggestions: the cities follow the chosen country and
        // the schools follow the chosen city.
        pick(R.id.countryAutoCompleteTextView, "Ukr", 1, "Ukraine");
        pick(R.id.cityAutoCompleteTextView, "K", 2, "Kyiv"); // of Ukraine only
        pick(R.id.schoolAutoCompleteTextView, "No.", 2, "Kyiv Lyceum No. 2"); // of Kyiv only
        tap(R.id.save_button);
        // After the first save, the university is picked the same way, starting again from a
        // country and a city.
        pick(R.id.countryAutoCompleteTextView, "Pol", 1, "Poland");
        pick(R.id.cityAutoCompleteTextView, "K", 1, "Krakow");
        pick(R.id.universityAutoCompleteTextView, "Un", 1, "Jagiellonian University");
        tap(R.id.save_button);
        endsInTheFeed();

        // Drops any sticky settings reply left from earlier, so the wait only accepts one that
        // answers this request.
        EventBus.getDefault().removeStickyEvent(GetSettingsResponse.class);
        post(13);
        waitFor(() -> {
            GetSettingsResponse reply = EventBus.getDefault().getStickyEvent(GetSettingsResponse.class);
            if (reply == null) return false;
            // Both arrays being non-empty means both saves have landed.
            if (reply.content.schools.length > 0 && reply.content.colleges.length > 0) return true;
            // The saves go out beside this request and may land after it: ask again.
            EventBus.getDefault().removeStickyEvent(reply);
            post(13);
            return false;
        });
        GetSettingsResponse settings = EventBus.getDefault().getStickyEvent(GetSettingsResponse.class);
        // Each save produced the first entry of its array.
        assertEquals("Kyiv Lyceum No. 2, Kyiv, Ukraine", place(settings.content.schools[0]));
        assertEquals("Jagiellonian University, Krakow, Poland", place(settings.content.colleges[0]));
    }

    @Test
    public void skippingBothPagesEndsTheFirstRun() throws Exception {
        // The first skip moves from the school page to the university page, whose field now
        // exists; the second skip ends the first run.
        tap(R.id.skipButton);
        assertNotNull(firstRun.get().findViewById(R.id.universityAutoCompleteTextView));
        tap(R.id.skipButton);
        endsInTheFeed();
    }
}
