// Plain stand-in for Google Play services' GCM client, which isn't served: only the members the app calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * One instance per app; its registration id is made once and kept while the app runs.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    private String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Blocks like the real call, so it belongs off the main thread.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            // Sender ids are ignored and nothing goes over the network, unlike GCM, which
            // registers with Google's servers.
            registrationId = UUID.randomUUID().toString();
        }
        return registrationId;
    }

    /**
     * The intent's "message_type" extra; a push without one is a plain message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
