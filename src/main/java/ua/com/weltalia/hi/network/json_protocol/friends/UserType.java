package ua.com.weltalia.hi.network.json_protocol.friends;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the JSON strings "user" and "public" to these constants.
 */
public enum UserType {

    @SerializedName("user")
    USER,
    @SerializedName("public")
    PUBLIC
}
