/*
 * The same binding and messaging as the plain activity base, for a support FragmentActivity.
 * onPostCreate binds to mServiceClass, onResume and onPause pass the foreground state to the
 * service, and onDestroy unbinds. Service answers arrive through the Handler.Callback and go to
 * the subclass's handleMessage. Outgoing messages go through sendMessage, which queues them until
 * the connection exists.
 */
package com.brameno.activity_service_communication;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Binds to mServiceClass for the life of the instance and talks to it through Messengers; the
 * service's answers and Protocol.ON_SERVICE_CONNECTED arrive in handleMessage on the main thread.
 */
public abstract class ActivityServiceCommunicationFragmentActivity extends FragmentActivity {

    /**
     * Set by subclasses in onCreate, after super.onCreate; the binding starts in onPostCreate.
     */
    protected Class<? extends Service> mServiceClass;

    /**
     * Created with the instance, so replies have a Messenger to come back to from the first bind
     * on. Returning true marks every message as handled.
     */
    private final ServiceCommunication communication = new ServiceCommunication(this, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ActivityServiceCommunicationFragmentActivity.this.handleMessage(msg);
            return true;
        }
    });

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        communication.bind(mServiceClass);
    }

    @Override
    protected void onResume() {
        super.onResume();
        communication.resume();
    }

    @Override
    protected void onPause() {
        // The service hears ON_PAUSE before super.onPause runs.
        communication.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unbinding also clears the queue of messages that never reached the service.
        communication.unbind();
        super.onDestroy();
    }

    protected abstract void handleMessage(Message msg);

    /**
     * Sets replyTo to this activity; messages sent before the service is connected wait for it.
     */
    protected void sendMessage(Message msg) {
        communication.send(msg);
    }
}
