package ua.com.weltalia.hi.network.process_strategies;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.greenrobot.event.EventBus;

import ua.com.weltalia.hi.network.json_protocol.friends.FollowersResponseWrapper;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsContent;
import ua.com.weltalia.hi.network.json_protocol.friends.FriendsRequestsResponseWrapper;
import ua.com.weltalia.hi.network.json_protocol.friends.GetFriendsProtocol;
import ua.com.weltalia.hi.network.json_protocol.friends.UserFriendsResponseWrapper;
import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class GetFriendsStrategy extends AbstractProcessResponseStrategy<GetFriendsProtocol.GetFriendsRequest, GetFriendsProtocol.GetFriendsResponse> {


    public static final String TAG = "GetFriendsStrategy";
    /**
     * Kept from the bundle because onResponse picks its wrapper type from it. It must be non-null,
     * since switching on a null enum throws NullPointerException.
     */
    public FriendsContent friendsContent;

    public GetFriendsStrategy(Context context, Message msg, String token) {
        super(context, GetFriendsProtocol.GetFriendsResponse.class);

        Bundle data = msg.getData();
        // This reads msg.getData() again, which returns the same bundle as data. A missing key
        // gives 0.
        long ownerId = msg.getData().getLong("owner_id");
        // getSerializable returns null for a missing key, and the casts then pass null on to the
        // request without complaint.
        friendsContent = (FriendsContent) data.getSerializable("content");
        UserType type = (UserType) data.getSerializable("type");

        request = new GetFriendsProtocol.GetFriendsRequest(ownerId, friendsContent, type, token);
    }

    @Override
    protected void onResponse(GetFriendsProtocol.GetFriendsResponse response) {
        // Each content kind is posted in its own wrapper type so subscribers can tell the lists
        // apart. Any value outside these four cases posts nothing.
        switch (friendsContent) {
            case FRIENDS:
                EventBus.getDefault().post(new UserFriendsResponseWrapper(response));
                break;
            case FOLLOWERS:
                EventBus.getDefault().post(new FollowersResponseWrapper(response));
                break;
            case FRIENDS_REQUESTS:
                EventBus.getDefault().post(new FriendsRequestsResponseWrapper(response));
                break;
            case SUBSCRIBERS:
                // Subscribers arrive in a separate field. Copying them into the content lets them
                // travel in the same wrapper type as friends. When the field is null, the response
                // is posted unchanged.
                if (response.subscribers != null)
                    response.setContent(response.subscribers);
                EventBus.getDefault().post(new UserFriendsResponseWrapper(response));
                break;
        }
    }


}
