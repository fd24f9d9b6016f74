/*
 * Loads a user profile and, when it is the signed-in user's own profile, caches avatar,
 * background, name and surname in shared preferences before posting the reply as a sticky event.
 * The same preferences object supplies the token for the request and the user id for the
 * comparison.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.json_protocol.profile.GetProfileProtocol;

public class GetProfileStrategy extends AbstractProcessResponseStrategy<GetProfileProtocol.GetProfileRequest, GetProfileProtocol.GetProfileResponse> {

    /**
     * Read for the token and the current user id, and written to when the own profile arrives.
     */
    private SharedPrefs_ sharedPrefs;

    public GetProfileStrategy(Context context, Message msg, SharedPrefs_ sharedPrefs) {
        super(context, GetProfileProtocol.GetProfileResponse.class);
        this.sharedPrefs = sharedPrefs;

        Bundle data = msg.getData();
        long userId = data.getLong("user_id");
        // The explicit null default means an absent timeline is sent as null.
        String timeline = data.getString("timeline", null);

        // The token is read once, here, so a token stored after construction does not reach this
        // request.
        request = new GetProfileProtocol.GetProfileRequest(sharedPrefs.getToken().get(), userId, timeline);
    }

    @Override
    protected void onResponse(GetProfileProtocol.GetProfileResponse response) {
        // Only the own profile is cached; viewing anyone else's profile leaves the stored fields
        // as they were.
        if (response.id == sharedPrefs.getUserId().get()) {
            // All four fields go into one edit and are applied together.
            sharedPrefs.edit()
                    .getAvatar().put(response.avatar)
                    .getBackground().put(response.background)
                    .getName().put(response.name)
                    .getSurname().put(response.surname)
                    .apply();
        }

        // Posted for every profile, own or not, and only after the cache has been updated.
        EventBus.getDefault().postSticky(response);
    }
}
