/*
 * Looks up schools matching a name in a given language and posts the reply as a plain EventBus
 * event to the subscribers registered at that moment.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.autocompletion.GetSchoolsProtocol;

public class GetSchoolsStrategy extends AbstractProcessResponseStrategy<GetSchoolsProtocol.GetSchoolsRequest, GetSchoolsProtocol.GetSchoolsResponse> {

    public GetSchoolsStrategy(Context context, Message msg, String lang) {
        super(context, GetSchoolsProtocol.GetSchoolsResponse.class);
        // Same bundle shape as the city and university lookups: a missing "name" gives null and a
        // missing "id" gives 0.
        request = new GetSchoolsProtocol.GetSchoolsRequest(msg.getData().getString("name"), msg.getData().getInt("id"), lang);
    }

    @Override
    protected void onResponse(GetSchoolsProtocol.GetSchoolsResponse response) {
        EventBus.getDefault().post(response);
    }
}
