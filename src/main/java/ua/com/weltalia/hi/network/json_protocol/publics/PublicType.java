/*
 * A public's access type, read by Gson from the strings open, closed and private.
 */
package ua.com.weltalia.hi.network.json_protocol.publics;

import com.google.gson.annotations.SerializedName;

public enum PublicType {
    @SerializedName("open") OPEN,
    @SerializedName("closed") CLOSED,
    @SerializedName("private") PRIVATE
}
