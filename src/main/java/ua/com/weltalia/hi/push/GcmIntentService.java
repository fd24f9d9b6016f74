/*
 * Turns each incoming GCM push into either a system notification or an in-app EventBus event.
 * onHandleIntent parses the JSON string in the "message" extra and drops it unless its "k" field
 * matches the end of the stored device key. It then dispatches on "type" to one of three senders.
 * Each sender checks whether FeedActivity_ is the base activity of a running task. If it is not,
 * the sender posts a notification whose tap opens an activity; if it is, the post and friend
 * senders hand the same extras to EventBus instead, and the message sender does nothing.
 */
package ua.com.weltalia.hi.push;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ua.com.weltalia.hi.R;
import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.activities.FeedActivity_;
import ua.com.weltalia.hi.activities.MessageFromNotificationActivity_;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
    public static  int NOTIFICATION_ID = 1;
    /**
     * Each sender fetches this from getSystemService again right before use, so it holds no state
     * between pushes.
     */
    private NotificationManager mNotificationManager;

	/**
	 * Rebuilt at the start of every onHandleIntent; only the device key is read from it.
	 */
	private SharedPrefs_ sharedPrefs;

	/**
	 * IntentService needs a no-argument constructor; the string passed up names its worker thread.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time, so the parsing and
	 * notification work here stays off the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		sharedPrefs = new SharedPrefs_(getApplicationContext());
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// An empty bundle, or a GCM type other than a plain message (such as a send error or
		// deleted-messages notice), goes straight to releasing the wake lock.
		if (!extras.isEmpty()){

			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				String messageJsonObject = extras.getString("message");
				try {
					// A missing key or wrong type for k, messages, friends, type or id throws
					// JSONException, which ends handling of this push with nothing shown.
					JSONObject jsonObject = new JSONObject(messageJsonObject);
					Log.d("GOT MESSAGE", jsonObject.toString());

					// Only handle pushes addressed to this device (last 5 chars of the device key)
					String deviceKey = sharedPrefs.getDeviceKey().get();
					// With a 32-character key, substring(27) takes the last five characters, and
					// they must equal k exactly, case included.
					if (deviceKey.substring(deviceKey.length() - 5).equals(jsonObject.getString("k"))){

						// Both counts are read for every type, before the switch; the post and
						// friend senders store them as badges {messages, friends}.
						int messageCount = jsonObject.getInt("messages");
						int friendsCount = jsonObject.getInt("friends");

						// A type other than the three cases produces nothing, and id is read only
						// for new_message.
						switch (jsonObject.getString("type")){
							case "new_post":
								sendNewPostNotification(messageCount, friendsCount);
								break;
							case "new_message":
								sendNewMessageNotification(jsonObject.getLong("id"), messageCount, friendsCount);
								break;
							case "new_friend":
								sendNewFriendNotification(messageCount, friendsCount);
								break;

						}
					}
				} catch (JSONException e) {
					// A malformed push is dropped; the wake lock is still released below.
					e.printStackTrace();
				}
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}


    /**
     * Does nothing at all while FeedActivity_ heads a task; otherwise the tap opens
     * MessageFromNotificationActivity_ with friend_id. The badge counts are not read here.
     */
    private void sendNewMessageNotification(long id, int... badge) {
        if (!isActivityRunning(FeedActivity_.class)) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent resultIntent = new Intent(this, MessageFromNotificationActivity_.class);
            resultIntent.putExtra("friend_id", id);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
            // same activity and makes a new one, so the tap carries the newest friend_id.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The vibrate pattern waits 1000 ms and then vibrates for 1000 ms. The red light is on
            // 3000 ms and off 3000 ms, and auto-cancel removes the notification when it is tapped.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.message_icon)
                    .setVibrate(new long[]{1000, 1000})
                    .setLights(Color.RED, 3000, 3000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setTicker(getString(R.string.new_message_notification))
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setContentText(getString(R.string.you_have_new_message));

            // The three senders all use notification id 0, so each new notification replaces
            // whichever one is showing.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * The extras are built before the branch because both sides use them: as the notification's
     * tap intent or as the EventBus event. For example, messages 3 and friends 1 give badges {3,
     * 1}.
     */
    private void sendNewPostNotification(int... badge) {
        Intent resultIntent = new Intent(this, FeedActivity_.class);
        resultIntent.putExtra("open_profile", "open");
        resultIntent.putExtra("badges",badge);

        if (!isActivityRunning(FeedActivity_.class)) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.message_icon)
                    .setVibrate(new long[]{1000, 1000})
                    .setLights(Color.RED, 3000, 3000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setTicker(getString(R.string.new_post_notification))
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setContentText(getString(R.string.you_have_new_post));

            mNotificationManager.notify(0, mBuilder.build());
        } else {
            // A live FeedActivity_ gets the extras Bundle instead of a notification; any Bundle
            // subscriber registered at that moment receives it.
            EventBus.getDefault().post(resultIntent.getExtras());
        }
    }

    /**
     * Same flow as the new-post sender, with open_friends in place of open_profile and the friend
     * strings for ticker and text.
     */
    private void sendNewFriendNotification(int... badge){
        Intent resultIntent = new Intent(this, FeedActivity_.class);
        resultIntent.putExtra("open_friends", "open");
        resultIntent.putExtra("badges",badge);

        if (!isActivityRunning(FeedActivity_.class)) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.message_icon)
                    .setVibrate(new long[]{1000, 1000})
                    .setLights(Color.RED, 3000, 3000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setTicker(getString(R.string.new_friend_notification))
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setContentText(getString(R.string.you_have_new_friend));

            mNotificationManager.notify(0, mBuilder.build());
        } else {
            EventBus.getDefault().post(resultIntent.getExtras());
        }
    }

    /**
     * Looks at each task's base (root) activity, not its top one, and compares class names
     * case-insensitively. Returns false when no task's root is the given class.
     */
    protected Boolean isActivityRunning(Class activityClass)
    {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for as many tasks as the system will report.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }
}
