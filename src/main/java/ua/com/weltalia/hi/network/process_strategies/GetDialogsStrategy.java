/*
 * Loads the dialog list for a token, logs each reply at verbose level, and posts it as a sticky
 * event, so a screen that subscribes later still gets the most recent list.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.socket_messaging.GetDialogsProtocol;

public class GetDialogsStrategy extends AbstractProcessResponseStrategy<GetDialogsProtocol.GetDialogsRequest, GetDialogsProtocol.GetDialogsResponse> {


    public static final String TAG = "GetDialogsStrategy";

    public GetDialogsStrategy(Context context, String token) {
        super(context, GetDialogsProtocol.GetDialogsResponse.class);
        request = new GetDialogsProtocol.GetDialogsRequest(token);
    }

    @Override
    protected void onResponse(GetDialogsProtocol.GetDialogsResponse response) {
        // The concatenation calls the response's toString, so what is logged depends on that
        // class.
        Log.v(TAG, "onResponse(response=" + response + ")");
        EventBus.getDefault().postSticky(response);
    }
}
