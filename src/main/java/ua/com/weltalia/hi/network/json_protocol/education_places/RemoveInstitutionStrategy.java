/*
 * Builds a removal request from the parcelable array carried in a Message, then hands the parsed
 * response to the default EventBus.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

import android.content.Context;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.education_places.RemoveInstitutionProtocol.RemoveInstitutionRequest;
import ua.com.weltalia.hi.network.json_protocol.education_places.RemoveInstitutionProtocol.RemoveInstitutionResponse;
import ua.com.weltalia.hi.network.process_strategies.AbstractProcessResponseStrategy;

public class RemoveInstitutionStrategy extends AbstractProcessResponseStrategy<RemoveInstitutionRequest, RemoveInstitutionResponse> {

    /**
     * Senders must store the RemoveInstitution array in the message Bundle under this key, or the
     * constructor reads nothing.
     */
    public static final String REMOVE_INSTITUTIONS_KEY = "removeInstitutions";

    public RemoveInstitutionStrategy(Context context, Message message, String token) {
        super(context, RemoveInstitutionResponse.class);
        // getParcelableArray returns null when the key is absent, and that null is passed straight
        // into the request.
        RemoveInstitution[] institutions = (RemoveInstitution[])
                message.getData().getParcelableArray(REMOVE_INSTITUTIONS_KEY);
        // A null token makes the request constructor throw IllegalArgumentException.
        request = RemoveInstitutionProtocol.removeInstitutionRequest(token, institutions);
    }

    @Override
    protected void onResponse(RemoveInstitutionResponse response) {
        // Posts the response object itself, so subscribers registered for
        // RemoveInstitutionResponse on the default bus receive it.
        EventBus.getDefault().post(response);
    }
}
