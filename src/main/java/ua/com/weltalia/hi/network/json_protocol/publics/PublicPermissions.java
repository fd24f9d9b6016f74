/*
 * Access levels for a public's wall, album, video and audio sections. Two of the JSON values
 * contain spaces and must match exactly.
 */
package ua.com.weltalia.hi.network.json_protocol.publics;

import com.google.gson.annotations.SerializedName;

public enum PublicPermissions {
    @SerializedName("off") OFF,
    @SerializedName("permission denied") PERMISSION_DENIED,
    @SerializedName("view only") VIEW_ONLY,
    @SerializedName("view and comment") VIEW_AND_COMMENT,
    @SerializedName("open") OPEN,
    @SerializedName("closed") CLOSED
}
