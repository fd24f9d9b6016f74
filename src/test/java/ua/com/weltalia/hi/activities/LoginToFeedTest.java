package ua.com.weltalia.hi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import de.greenrobot.event.EventBus;
import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.ServerTest;
import ua.com.weltalia.hi.feed_activity_fragments.FeedFragment_;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.RegistrationProtocol.RegistrationResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginToFeedTest extends ServerTest {
    private volatile Object reply;

    public void onEvent(RegistrationResponse response) {
        reply = response;
    }

    public void onEvent(LogInResponse response) {
        reply = response;
    }

    private void send(int what, String... keysAndValues) throws Exception {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        Message message = Message.obtain();
        message.what = what;
        message.setData(data);
        reply = null;
        EventBus.getDefault().post(message);
        waitFor(() -> reply != null);
    }

    @Test
    public void loginOpensTheFeedWithTheUsersNameInTheDrawer() throws Exception {
        // A registered user who has been through the first run (the first login asks for it).
        String email = "feed" + UUID.randomUUID() + "@example.com";
        EventBus.getDefault().register(this);
        send(1, "name", "Olena", "surname", "Koval", "password", "secret1", "password_check", "secret1", "email", email);
        send(0, "login", email, "password", "secret1", "device_key", "key-12345");
        EventBus.getDefault().unregister(this);

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((TextView) login.findViewById(R.id.email_edittext)).setText(email);
        ((TextView) login.findViewById(R.id.password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FeedActivity_.class.getName(), next.getComponent().getClassName());
        FeedActivity_ feed = Robolectric.buildActivity(FeedActivity_.class, next).setup().get();
        assertEquals("Olena Koval", ((TextView) feed.findViewById(R.id.name)).getText().toString());
        assertTrue(feed.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FeedFragment_);
    }
}
