/*
 * Opens a conversation screen from a notification's extras. onCreate names MainService_ as the
 * base activity's service class. When the extras hold "friend_id", it posts the whole extras
 * bundle over the default EventBus as a Message with code 28. It then adds a MessagesFragment_
 * built from the same bundle to message_holder. handleMessage only logs the service-connected
 * notice.
 */
package ua.com.weltalia.hi.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.brameno.activity_service_communication.ActivityServiceCommunicationFragmentActivity;
import com.brameno.activity_service_communication.Protocol;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.feed_activity_fragments.inbox_fragments.MessagesFragment_;
import ua.com.weltalia.hi.network.MainService_;

@SuppressWarnings("ALL")
@EActivity(R.layout.activity_message_from_notification)
public class MessageFromNotificationActivity extends ActivityServiceCommunicationFragmentActivity {

    private static final String TAG = "MsgFromNotifyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleMessage below receives the connection notice for this service.
        mServiceClass = MainService_.class;
        Bundle bundle = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Without "friend_id" nothing is posted and no fragment is added, so message_holder stays
        // empty; the one bundle is both the event payload and the fragment's arguments.
        if (bundle.containsKey("friend_id")) {
            Message message = new Message();
            message.what = 28;
            message.setData(bundle);
            EventBus.getDefault().post(message);
            MessagesFragment_ messagesFragment_ = new MessagesFragment_();
            messagesFragment_.setArguments(bundle);
            transaction.add(R.id.message_holder, messagesFragment_).commit();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Any other code falls through the switch unhandled.
        switch (msg.what) {
            // service connected
            case Protocol.ON_SERVICE_CONNECTED:
                Log.v(TAG, "Service connected");
                break;
        }
    }
}
