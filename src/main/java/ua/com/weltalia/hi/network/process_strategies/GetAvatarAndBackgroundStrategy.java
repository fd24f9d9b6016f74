/*
 * Requests the user's avatar and background with only a token, stores each value in SharedPrefs_
 * when it differs from the stored one, then posts the response as a plain EventBus event.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.SharedPrefs_;
import ua.com.weltalia.hi.network.json_protocol.GetAvatarAndBackgroundProtocol;

public class GetAvatarAndBackgroundStrategy extends AbstractProcessResponseStrategy<
        GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundRequest, GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundResponse>{
    private SharedPrefs_ sharedPrefs;

    public GetAvatarAndBackgroundStrategy(Context context, String token, SharedPrefs_ sharedPrefs){
        super(context, GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundResponse.class);
        this.sharedPrefs = sharedPrefs;
        request = new GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundRequest(token);
    }


    @Override
    protected void onResponse(GetAvatarAndBackgroundProtocol.GetAvatarAndBackgroundResponse response) {
        // Compares each stored value with the received one and writes only on a change; both
        // preferences are updated before the EventBus post.
        if (!sharedPrefs.getAvatar().get().equals(response.avatar))
            sharedPrefs.edit().getAvatar().put(response.avatar).apply();

        if (!sharedPrefs.getBackground().get().equals(response.background))
            sharedPrefs.edit().getBackground().put(response.background).apply();

        EventBus.getDefault().post(response);
    }
}
