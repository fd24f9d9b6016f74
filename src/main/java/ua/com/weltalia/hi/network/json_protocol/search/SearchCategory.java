/*
 * Search scopes that Gson writes as their lowercase annotated strings, such as PEOPLE as "people".
 */
package ua.com.weltalia.hi.network.json_protocol.search;

import com.google.gson.annotations.SerializedName;

public enum SearchCategory {
    @SerializedName("all") ALL,
    @SerializedName("people") PEOPLE,
    @SerializedName("publics") PUBLICS,
    @SerializedName("videos") VIDEOS,
    @SerializedName("audios") AUDIOS
}
