/*
 * Checks for Google Play services, then runs GoogleCloudMessaging.register on a new thread and
 * reports back through exactly one of the three listener methods. The Handler on the main looper
 * carries the result from that thread to the listener. Nothing is cached: each call to
 * setOnKeyRegisteredListener starts a fresh registration.
 */
package ua.com.weltalia.hi.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets this device's GCM registration id, the key the server addresses pushes to. The work starts
 * when the listener is set, and the listener is called on the main thread.
 */
public class DeviceKey {
    private static final String TAG = "DeviceKey";

    /**
     * The GCM project number the server sends from. No real one is set; the GCM stand-in
     * accepts any.
     */
    private static final String SENDER_ID = "0";

    public interface OnKeyRegisteredListener {
        void keyRegistered(String key);

        void GooglePlayServicesUnavailable();

        void UnableObtainKey();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DeviceKey(Context context) {
        this.context = context;
    }

    public void setOnKeyRegisteredListener(final OnKeyRegisteredListener listener) {
        // Without services the listener is told synchronously, on the caller's thread, before this
        // method returns.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            listener.GooglePlayServicesUnavailable();
            return;
        }

        // register blocks on the network, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = null;
                try {
                    key = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                } catch (IOException e) {
                    // The failure leaves key null, which becomes UnableObtainKey below instead of
                    // an exception.
                    Log.e(TAG, "register: " + e);
                }

                // A final copy, since key is reassigned and the inner Runnable can capture only
                // effectively final locals.
                final String registered = key;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty id counts as a failure as well.
                        if (registered == null || registered.isEmpty()) {
                            listener.UnableObtainKey();
                        } else {
                            listener.keyRegistered(registered);
                        }
                    }
                });
            }
        }).start();
    }
}
