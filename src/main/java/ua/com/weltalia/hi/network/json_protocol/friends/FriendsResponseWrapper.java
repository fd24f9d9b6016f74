/*
 * Abstract base that holds one GetFriendsResponse, set at construction and returned unchanged by
 * the getter. Subclasses differ only in their type.
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

public abstract class FriendsResponseWrapper {

	private GetFriendsProtocol.GetFriendsResponse response;

	public FriendsResponseWrapper(GetFriendsProtocol.GetFriendsResponse response) {
		this.response = response;
	}

	public GetFriendsProtocol.GetFriendsResponse getResponse() {
		return response;
	}
}
