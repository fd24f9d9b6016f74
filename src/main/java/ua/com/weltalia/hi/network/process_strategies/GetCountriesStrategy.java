/*
 * Looks up countries matching a name in a given language and posts the reply as a plain EventBus
 * event to the subscribers registered at that moment.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetCountriesProtocol;

public class GetCountriesStrategy extends AbstractProcessResponseStrategy<GetCountriesProtocol.GetCountriesRequest, GetCountriesProtocol.GetCountriesResponse> {

    private final static String TAG = "GetCountriesStrategy";

    public GetCountriesStrategy(Context context, Message msg, String lang) {
        super(context, GetCountriesProtocol.GetCountriesResponse.class);
        // Unlike the city, school and university lookups, only the name and the language go into
        // the request; no "id" is read. A missing "name" passes null.
        request = new GetCountriesProtocol.GetCountriesRequest(msg.getData().getString("name"), lang);
    }

    @Override
    protected void onResponse(GetCountriesProtocol.GetCountriesResponse response) {
        EventBus.getDefault().post(response);
    }
}
