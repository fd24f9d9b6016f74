/*
 * Gives the reply codes that the server sends as lowercase strings. Gson reads and writes each
 * constant through its annotation, so a constant's Java name can change without touching the wire,
 * while an edited string stops matching the server. A wire string with no constant here is read as
 * null by Gson's enum handling.
 */
package ua.com.weltalia.hi.network.json_protocol;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply codes. Gson maps each lowercase wire name to its constant.
 */
public enum MessageCode {
    /**
     * Matching is exact and case-sensitive: "Okay" would not map to OKAY.
     */
    @SerializedName("name_should_be_longer_than_2_chars") NAME_SHOULD_BE_LONGER_THAN_2_CHARS,
    @SerializedName("token_is_missing") TOKEN_IS_MISSING,
    @SerializedName("surname_should_be_longer_than_2_chars") SURNAME_SHOULD_BE_LONGER_THAN_2_CHARS,
    @SerializedName("wrong_sex") WRONG_SEX,
    @SerializedName("wrong_relationship_status") WRONG_RELATIONSHIP_STATUS,
    @SerializedName("token_does_not_exist") TOKEN_DOES_NOT_EXIST,
    @SerializedName("data_is_not_valid") DATA_IS_NOT_VALID,
    /**
     * These are two distinct codes: the longer string is its own constant and is not matched as a
     * prefix of the shorter.
     */
    @SerializedName("request_has_been_sent") REQUEST_HAS_BEEN_SENT,
    @SerializedName("request_has_been_sent_wait_for_response") REQUEST_HAS_BEEN_SENT_WAIT_FOR_RESPONSE,
    @SerializedName("you_are_subscriber_already") YOU_ARE_SUBSCRIBER_ALREADY,
    @SerializedName("friend_has_been_added") FRIEND_HAS_BEEN_ADDED,
    @SerializedName("friend_has_been_deleted") FRIEND_HAS_BEEN_DELETED,
    @SerializedName("operation_in_not_possible") OPERATION_IN_NOT_POSSIBLE,
    @SerializedName("you_are_friend_already") YOU_ARE_FRIEND_ALREADY,
    @SerializedName("user_id_does_not_exist") USER_ID_DOES_NOT_EXIST,
    @SerializedName("fill_all_fields") FILL_ALL_FIELDS,
    @SerializedName("type_correct_name") TYPE_CORRECT_NAME,
    @SerializedName("type_correct_surname") TYPE_CORRECT_SURNAME,
    @SerializedName("password_should_be_longer_than_6_chars") PASSWORD_SHOULD_BE_LONGER_THAN_6_CHARS,
    @SerializedName("invalid_email") INVALID_EMAIL,
    @SerializedName("such_email_is_registered_already") SUCH_EMAIL_IS_REGISTERED_ALREADY,
    @SerializedName("passwords_does_not_match") PASSWORDS_DOES_NOT_MATCH,
    @SerializedName("incorrect_login") INCORRECT_LOGIN,
    @SerializedName("incorrect_password") INCORRECT_PASSWORD,
    @SerializedName("okay") OKAY,
    @SerializedName("no_such_type") NO_SUCH_TYPE,
    @SerializedName("no_such_id") NO_SUCH_ID,
    @SerializedName("wrong_old_password") WRONG_OLD_PASSWORD,
    @SerializedName("no_such_public_id") NO_SUCH_PUBLIC_ID,
    @SerializedName("access_to_public_content_denied") ACCESS_TO_PUBLIC_CONTENT_DENIED,
    @SerializedName("insufficient_rights") INSUFFICIENT_RIGHTS,
    @SerializedName("no_such_lang_content") NO_SUCH_LANG_CONTENT,
    @SerializedName("token_cannon_be_written_to_db") TOKEN_CANNON_BE_WRITTEN_TO_DB,
    @SerializedName("wrong_token_owner") WRONG_TOKEN_OWNER,
    @SerializedName("insufficient_rights_to_comment") INSUFFICIENT_RIGHTS_TO_COMMENT,
    @SerializedName("no_such_post_id") NO_SUCH_POST_ID,
    /**
     * New codes can go anywhere in the list with their own annotation, since Gson maps by name and
     * not by position.
     */
    @SerializedName("writing_to_db_error") WRITING_TO_DB_ERROR
}
