package ua.com.weltalia.hi;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubs.server.HiServer;
import ua.com.weltalia.hi.network.MainService_;
import ua.com.weltalia.hi.network.json_protocol.AbstractResponse;
import ua.com.weltalia.hi.network.json_protocol.LoginProtocol.LogInResponse;
import ua.com.weltalia.hi.network.json_protocol.RegistrationProtocol.RegistrationResponse;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once, points the app's server setting at it and does the host's
 * part: creates MainService_ and hands its binder to the activities' bindService.
 */
public abstract class ServerTest {
    protected static HiServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ServiceController<MainService_> service;

    @Before
    public void startServerAndService() {
        if (server == null) server = HiServer.start();
        System.setProperty("hi.server", server.url());
        service = Robolectric.buildService(MainService_.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService_.class),
                service.get().onBind(null));
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /**
     * Runs the main looper until the condition holds: replies come back on other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
        }
        fail("Timed out");
    }

    protected static String anEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    /**
     * Posts a request as the screens do: the code, and a Bundle of strings.
     */
    protected static void post(int what, String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        EventBus.getDefault().post(msg);
    }

    public static class Replies {
        public volatile AbstractResponse reply;

        public void onEvent(RegistrationResponse response) {
            reply = response;
        }

        public void onEvent(LogInResponse response) {
            reply = response;
        }
    }

    /**
     * A new user with the password "secret1", registered and logged in through the service (the
     * first login, which asks for the first run), and kept in the prefs as LoginActivity keeps it.
     */
    protected LogInResponse newUser(String email, String name, String surname) throws Exception {
        final Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        post(1, "name", name, "surname", surname, "email", email, "password", "secret1", "password_check", "secret1");
        waitFor(() -> replies.reply != null);
        replies.reply = null;
        post(0, "login", email, "password", "secret1", "device_key", "key-12345");
        waitFor(() -> replies.reply != null);
        EventBus.getDefault().unregister(replies);
        LogInResponse user = (LogInResponse) replies.reply;
        new SharedPrefs_(app).edit().getToken().put(user.token).getUserId().put(user.id_user).getName().put(user.name)
                .getSurname().put(user.surname).getHints().put(false).isLoggedIn().put(true).apply();
        return user;
    }
}
