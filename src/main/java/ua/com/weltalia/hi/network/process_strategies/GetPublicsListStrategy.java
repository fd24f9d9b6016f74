/*
 * Fetches the list of publics for a user whose id is passed directly to the constructor rather
 * than read from a message bundle, and forwards the reply as a plain, non-sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.publics.GetPublicsListProtocol;

public class GetPublicsListStrategy extends AbstractProcessResponseStrategy<GetPublicsListProtocol.GetPublicsListRequest, GetPublicsListProtocol.GetPublicsListResponse> {

    public GetPublicsListStrategy(Context context, long userId, String token) {
        super(context, GetPublicsListProtocol.GetPublicsListResponse.class);
        request = new GetPublicsListProtocol.GetPublicsListRequest(userId, token);
    }

    @Override
    protected void onResponse(GetPublicsListProtocol.GetPublicsListResponse response) {
        // Plain post, so only subscribers registered when the reply arrives receive it.
        EventBus.getDefault().post(response);
    }

}
