package ua.com.weltalia.hi;

import android.app.Application;
import android.content.ComponentName;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.HiServer;
import ua.com.weltalia.hi.network.MainService_;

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
}
