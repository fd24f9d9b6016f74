/*
 * Runs the app under Robolectric against a freshly started HiServer and saves an image of the
 * login screen. The server's URL goes into the hi.server property first, and the service's binder
 * is registered with the shadow application so the activity's bindService reaches a real
 * MainService_. After the main looper idles, the decor view is drawn into a bitmap and written out
 * as PNG.
 */
package ua.com.weltalia.hi;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubs.server.HiServer;
import ua.com.weltalia.hi.activities.LoginActivity_;
import ua.com.weltalia.hi.network.MainService_;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: the replacement server, the host's part (the service and its binder), then
 * the launcher activity, whose screen is written to target/start-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        HiServer server = HiServer.start();
        System.setProperty("hi.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        MainService_ service = Robolectric.buildService(MainService_.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService_.class),
                service.onBind(null));

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Runs the work queued on the main thread, such as the bind callback, before the screen is
        // drawn.
        ShadowLooper.idleMainLooper();

        View screen = login.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-login.png")) {
            // The quality argument has no effect on PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Hi started against " + server.url() + "; the login screen: target/start-login.png");
        server.stop();
    }
}
