/*
 * Base class for decoded server replies, giving every response a status and a message code.
 */
package ua.com.weltalia.hi.network.json_protocol;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractResponse<T extends AbstractResponse<T>> {

    public enum QueryStatus {
        /**
         * SerializedName lets Gson map the JSON values "success" and "error" onto these constants.
         */
        @SerializedName("success") SUCCESS,
        @SerializedName("error") ERROR
    }

    public QueryStatus status;
    public MessageCode message;
}
