/*
 * Adds nothing to its parent; only its class sets it apart from the other friend-list wrappers.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

public class FriendsRequestsResponseWrapper extends FriendsResponseWrapper {

    public FriendsRequestsResponseWrapper(GetFriendsProtocol.GetFriendsResponse response) {
        super(response);
    }
}
