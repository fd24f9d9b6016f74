/*
 * Retargets the received intent itself at GcmIntentService, so the push's extras reach the service
 * unchanged, and starts it under startWakefulService.
 */
package ua.com.weltalia.hi.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes and hands them to GcmIntentService, holding a wake lock until the service
 * calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setClass(context, GcmIntentService.class));
    }
}
