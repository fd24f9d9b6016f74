package ua.com.weltalia.hi;

/**
 * Ids are longs, the same type SharedPrefs stores for the user id.
 */
public interface UserActionsCallbacks {
	/** 
	 * Adds user with id "userId" to current user's friends
	 * @param userId
	 */
	public void addFriend(long userId);
}
