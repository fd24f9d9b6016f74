/*
 * Gson writes and reads each constant as its annotated lowercase string, such as FRIENDS_REQUESTS
 * as "friends_requests".
 */
package ua.com.weltalia.hi.network.json_protocol.friends;

import com.google.gson.annotations.SerializedName;

/**
 * Which list of users to get: an owner's friends, followers or friend requests, or a public's
 * subscribers.
 */
public enum FriendsContent {
    @SerializedName("friends") FRIENDS,
    @SerializedName("followers") FOLLOWERS,
    @SerializedName("friends_requests") FRIENDS_REQUESTS,
    @SerializedName("subscribers") SUBSCRIBERS
}
