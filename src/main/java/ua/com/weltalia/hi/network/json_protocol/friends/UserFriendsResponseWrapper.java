/*
 * Adds nothing to its parent; only its class tells it apart from the other wrappers.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

public class UserFriendsResponseWrapper extends FriendsResponseWrapper {

    public UserFriendsResponseWrapper(GetFriendsProtocol.GetFriendsResponse response) {
        super(response);
    }
}
