package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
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
import ua.com.weltalia.hi.network.json_protocol.settings.GetSettingProtocol.GetSettingsResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunActivityTest extends ServerTest {
    private ActivityController<FirstRunActivity_> controller;
    private FirstRunActivity_ firstRun;

    /** A new account's first login through LoginActivity_, which asks for the first run. */
    @Before
    public void firstLogin() throws Exception {
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        String email = anEmail();
        post(1, "name", "Maria", "surname", "Zankovetska", "email", email, "password", "secret1", "password_check", "secret1");
        waitFor(() -> replies.reply != null);
        EventBus.getDefault().unregister(replies);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((TextView) login.findViewById(R.id.email_edittext)).setText(email);
        ((TextView) login.findViewById(R.id.password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FirstRunActivity_.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(FirstRunActivity_.class, next).setup();
        firstRun = controller.get();
    }

    @After
    public void closeFirstRun() {
        controller.destroy();
    }

    /** Types into the field and taps the offered row with that name, once the given rows are offered. */
    private void pick(int id, String typed, int offered, String name) throws Exception {
        final AutoCompleteTextView field = (AutoCompleteTextView) firstRun.findViewById(id);
        field.requestFocus();
        field.setText(typed);
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() == offered && field.isPopupShowing());
        ListAdapter rows = field.getAdapter();
        for (int i = 0; i < offered; i++) {
            if (rows.getItem(i).toString().equals(name)) field.setListSelection(i);
        }
        field.performCompletion();
        assertEquals(name, field.getText().toString());
    }

    private void endsInTheFeed() {
        Intent feed = shadowOf(firstRun).getNextStartedActivity();
        assertEquals(FeedActivity_.class.getName(), feed.getComponent().getClassName());
        assertTrue(firstRun.isFinishing());
        assertFalse(new SharedPrefs_(app).getHints().get());
    }

    @Test
    public void theSchoolAndUniversityPickedAreSaved() throws Exception {
        pick(R.id.countryAutoCompleteTextView, "Ukr", 1, "Ukraine");
        pick(R.id.cityAutoCompleteTextView, "K", 2, "Kyiv");
        pick(R.id.schoolAutoCompleteTextView, "No.", 2, "Kyiv Lyceum No. 2");
        firstRun.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        pick(R.id.countryAutoCompleteTextView, "Pol", 1, "Poland");
        pick(R.id.cityAutoCompleteTextView, "K", 1, "Krakow");
        pick(R.id.universityAutoCompleteTextView, "Un", 1, "Jagiellonian University");
        firstRun.findViewById(R.id.save_button).performClick();
        endsInTheFeed();

        EventBus.getDefault().removeStickyEvent(GetSettingsResponse.class);
        post(13);
        waitFor(() -> EventBus.getDefault().getStickyEvent(GetSettingsResponse.class) != null);
        GetSettingsResponse settings = EventBus.getDefault().getStickyEvent(GetSettingsResponse.class);
        assertEquals("Kyiv Lyceum No. 2 Kyiv Ukraine", settings.content.schools[0].title + " "
                + settings.content.schools[0].city + " " + settings.content.schools[0].country);
        assertEquals("Jagiellonian University Krakow Poland", settings.content.colleges[0].title + " "
                + settings.content.colleges[0].city + " " + settings.content.colleges[0].country);
    }

    @Test
    public void skippingBothPagesEndsTheFirstRun() throws Exception {
        firstRun.findViewById(R.id.skipButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(firstRun.findViewById(R.id.universityAutoCompleteTextView) != null);
        firstRun.findViewById(R.id.skipButton).performClick();
        endsInTheFeed();
    }
}
