/*
 * Looks up universities matching a name in a given language and posts the reply as a plain
 * EventBus event to the subscribers registered at that moment.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetUniversitiesProtocol;

public class GetUniversitiesStrategy extends AbstractProcessResponseStrategy<GetUniversitiesProtocol.GetUniversitiesRequest, GetUniversitiesProtocol.GetUniversitiesResponse> {


    public GetUniversitiesStrategy(Context context, Message msg, String lang) {
        super(context, GetUniversitiesProtocol.GetUniversitiesResponse.class);
        // A missing "name" gives null and a missing "id" gives 0. The values are read when the
        // strategy is built, not when the request is sent.
        request = new GetUniversitiesProtocol.GetUniversitiesRequest(msg.getData().getString("name"), msg.getData().getInt("id"), lang);
    }

    @Override
    protected void onResponse(GetUniversitiesProtocol.GetUniversitiesResponse response) {
        EventBus.getDefault().post(response);
    }
}
