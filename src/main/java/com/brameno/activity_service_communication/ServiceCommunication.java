/*
 * Holds one service binding and one reply Messenger. bind starts the connection. send stamps
 * replyTo and then either delivers the message through the service Messenger or queues it.
 * onServiceConnected sends ON_RESUME if the owner is resumed, flushes the queue in order, and then
 * gives the callback ON_SERVICE_CONNECTED. The resumed flag tracks the owner's foreground state,
 * so ON_RESUME and ON_PAUSE are sent only while connected, plus once when the connection is made.
 */
package com.brameno.activity_service_communication;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding and messaging shared by the two base activities: the service's answers reach the
 * callback on the main thread, and messages sent before the connection wait for it.
 */
class ServiceCommunication implements ServiceConnection {
    private static final String TAG = "ServiceCommunication";

    private final Context context;
    private final Handler.Callback callback;
    private final Messenger replyTo;
    private final List<Message> pending = new ArrayList<>();
    private Messenger service;
    private boolean bound;
    private boolean resumed;

    ServiceCommunication(Context context, Handler.Callback callback) {
        this.context = context;
        this.callback = callback;
        // Uses a Handler on the main looper, so the callback runs on the main thread whatever
        // thread the Messenger receives on.
        replyTo = new Messenger(new Handler(Looper.getMainLooper(), callback));
    }

    void bind(Class<? extends Service> serviceClass) {
        if (!bound) {
            // bound records whether bindService accepted the request. A false result leaves the
            // guard open for another bind call.
            bound = context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
        }
    }

    void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        // Cleared even when not bound, so later sends only queue and never use a stale Messenger.
        service = null;
        pending.clear();
    }

    void resume() {
        resumed = true;
        // Without a connection the state is only recorded. onServiceConnected sends ON_RESUME
        // later if the owner is still resumed then.
        if (service != null) {
            send(Message.obtain(null, Protocol.ON_RESUME));
        }
    }

    void pause() {
        resumed = false;
        if (service != null) {
            send(Message.obtain(null, Protocol.ON_PAUSE));
        }
    }

    void send(Message msg) {
        // replyTo is set before queueing, so queued messages carry it as well.
        msg.replyTo = replyTo;
        if (service == null) {
            pending.add(msg);
            return;
        }
        try {
            service.send(msg);
        } catch (RemoteException e) {
            // A failed send is only logged. The message is not queued again.
            Log.e(TAG, "send " + msg.what + ": " + e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        // ON_RESUME goes first, so the service knows whom to answer before the waiting requests.
        if (resumed) {
            send(Message.obtain(null, Protocol.ON_RESUME));
        }
        // Each queued message goes through send, which now has a service, so the sending order is
        // kept. Example: two requests queued while resumed arrive right after ON_RESUME, in the
        // order they were made.
        for (Message msg : pending) {
            send(msg);
        }
        pending.clear();
        callback.handleMessage(Message.obtain(null, Protocol.ON_SERVICE_CONNECTED));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect, send queues again until the next onServiceConnected.
        service = null;
    }
}
