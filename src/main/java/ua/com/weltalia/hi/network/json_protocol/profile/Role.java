/*
 * The viewer's relation to a profile or public. Each constant is read from the exact string in its
 * annotation, and Gson turns an unlisted string into null.
 */
package ua.com.weltalia.hi.network.json_protocol.profile;

import com.google.gson.annotations.SerializedName;

public enum Role {
    @SerializedName("I") I,
    @SerializedName("friend") FRIEND,
    @SerializedName("passerby") PASSERBY,
    @SerializedName("no") NO,
    @SerializedName("ignore") IGNORE,
    @SerializedName("pending") PENDING,
    @SerializedName("subscriber") SUBSCRIBER,
    @SerializedName("admin") ADMIN,
    @SerializedName("owner") OWNER
}
