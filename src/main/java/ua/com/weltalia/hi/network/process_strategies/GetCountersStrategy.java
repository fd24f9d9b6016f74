/*
 * Fetches the counters for the holder of a token and publishes the reply as a sticky event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.GetCountersProtocol;

public class GetCountersStrategy extends AbstractProcessResponseStrategy<GetCountersProtocol.GetCountersRequest, GetCountersProtocol.GetCountersResponse> {


    public GetCountersStrategy(Context context, String token) {
        super(context, GetCountersProtocol.GetCountersResponse.class);
        request = new GetCountersProtocol.GetCountersRequest(token);
    }

    @Override
    protected void onResponse(GetCountersProtocol.GetCountersResponse response) {
        // postSticky keeps this reply as the latest event of its type, so a subscriber that
        // registers after the reply arrives still receives it.
        EventBus.getDefault().postSticky(response);

    }
}
