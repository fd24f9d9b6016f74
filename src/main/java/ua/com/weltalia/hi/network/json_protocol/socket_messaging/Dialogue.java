/*
 * Read-only entry in the dialogue list: last message, names, avatar, unread count, timestamp and
 * user id. It has no setters and no constructor arguments, so its private fields can be filled
 * only through reflection, as a deserializer does.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

public class Dialogue {

    private String message;
    private int mine;
    private String name;
    private String surname;
    private String avatar;
    private int new_count;
    private long timestamp;
    private long user_id;

    public String getMessage() {
        return message;
    }

    public int getMine() {
        return mine;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getNew_count() {
        return new_count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUser_id() {
        return user_id;
    }
}
