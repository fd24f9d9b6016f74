/*
 * Adds nothing to its parent; only its class tells it apart from the other friend-list wrappers.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

public class FollowersResponseWrapper extends FriendsResponseWrapper {

    public FollowersResponseWrapper(GetFriendsProtocol.GetFriendsResponse response) {
        super(response);
    }
}
