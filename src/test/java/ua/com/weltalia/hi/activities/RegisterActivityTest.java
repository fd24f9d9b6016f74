/*
 * Fills in the registration form and checks what it sends, recording from the EventBus the what
 * code of every Message and every LogInResponse. The test class registers itself before each test
 * and unregisters after, so events from one test cannot reach another. A CopyOnWriteArrayList
 * holds them so the checks can iterate safely while deliveries add to it. Matching passwords send
 * a Message with what 1 and finish the activity; a mismatch sends nothing and empties the
 * confirmation field.
 */
package ua.com.weltalia.hi.activities;

import android.os.Message;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTest {
    private final List<Object> events = new CopyOnWriteArrayList<>();

    public void onEvent(Message msg) {
        // Only msg.what is kept, so tests look for small integers such as 1.
        events.add(msg.what);
    }

    public void onEvent(LogInResponse response) {
        events.add(response);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh activity, fills all five fields and taps save; it does not idle the looper,
     * so anything posted later has to be waited for.
     */
    private RegisterActivity_ fillIn(String email, String password, String confirmation) {
        RegisterActivity_ activity = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        ((TextView) activity.findViewById(R.id.nameEditText)).setText("Reg");
        ((TextView) activity.findViewById(R.id.surnameEditText)).setText("Tester");
        ((TextView) activity.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        ((TextView) activity.findViewById(R.id.confirmPasswordEditText)).setText(confirmation);
        activity.findViewById(R.id.save_button).performClick();
        return activity;
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        String email = anEmail();
        final RegisterActivity_ activity = fillIn(email, "secret1", "secret1");
        // The Message with what 1 is already recorded right after the tap, before any wait.
        assertTrue(events.contains(1));
        waitFor(activity::isFinishing);

        // Logs in by posting directly with a fixed device key, showing the new account works
        // without the login screen.
        post(0, "login", email, "password", "secret1", "device_key", "key-12345");
        waitFor(() -> events.stream().anyMatch(e -> e instanceof LogInResponse));
        // Takes the first LogInResponse recorded.
        LogInResponse response = (LogInResponse) events.stream().filter(e -> e instanceof LogInResponse).findFirst().get();
        assertEquals(LogInResponse.QueryStatus.SUCCESS, response.status);
        assertEquals("Reg", response.name);
    }

    @Test
    public void mismatchedConfirmationIsRefusedBeforeSending() {
        RegisterActivity_ activity = fillIn(anEmail(), "secret1", "secret2");
        // Idling runs anything the tap queued, so an empty list means nothing was sent at all.
        ShadowLooper.idleMainLooper();
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());
        // The refused confirmation is cleared for the user to type again.
        assertEquals("", ((TextView) activity.findViewById(R.id.confirmPasswordEditText)).getText().toString());
    }
}
