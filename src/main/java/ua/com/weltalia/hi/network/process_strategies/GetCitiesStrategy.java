/*
 * Builds a city lookup request from a message bundle and a language code, then hands the typed
 * reply to the default EventBus as a plain event, so only subscribers registered at that moment
 * receive it.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetCitiesProtocol;

public class GetCitiesStrategy extends AbstractProcessResponseStrategy<GetCitiesProtocol.GetCitiesRequest, GetCitiesProtocol.GetCitiesResponse> {

    public GetCitiesStrategy(Context context, Message msg, String lang) {
        super(context, GetCitiesProtocol.GetCitiesResponse.class);
        // Bundle getters fall back to defaults, so a missing "name" becomes null and a missing
        // "id" becomes 0. Both values go into the request unchecked.
        request = new GetCitiesProtocol.GetCitiesRequest(msg.getData().getString("name"), msg.getData().getInt("id"), lang);
    }

    @Override
    protected void onResponse(GetCitiesProtocol.GetCitiesResponse response) {
        EventBus.getDefault().post(response);
    }
}
