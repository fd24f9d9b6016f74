/*
 * Builds a vote request from the survey_id and answer_id longs in the incoming Message's Bundle
 * plus the user token, and posts the VoteProtocolResponse as a sticky EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.profile.VoteProtocol;

public class VoteStrategy extends AbstractProcessResponseStrategy<VoteProtocol.VoteProtocolRequest, VoteProtocol.VoteProtocolResponse> {
    public VoteStrategy(Context context, Message msg, String userToken) {
        super(context, VoteProtocol.VoteProtocolResponse.class);
        // Absent ids read as 0, the Bundle default for getLong.
        request = new VoteProtocol.VoteProtocolRequest(msg.getData().getLong("survey_id"), msg.getData().getLong("answer_id"), userToken);
    }

    @Override
    protected void onResponse(VoteProtocol.VoteProtocolResponse response) {
        EventBus.getDefault().postSticky(response);
    }
}
