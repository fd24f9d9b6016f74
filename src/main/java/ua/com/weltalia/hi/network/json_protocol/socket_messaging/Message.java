/*
 * Record of one chat message: its text, sender id, timestamp, and the sender's avatar and names.
 * Every value comes through the constructor, and setTimestamp is the only mutator. toString prints
 * every field.
 */
package ua.com.weltalia.hi.network.json_protocol.socket_messaging;

public class Message {
    private String message;
    private long from_id;
    private long timestamp;
    private String avatar;
    private String name;
    private String surname;

    public Message(String message, long from_id, long timestamp, String avatar, String name, String surname) {
        this.message = message;
        this.from_id = from_id;
        this.timestamp = timestamp;
        this.avatar = avatar;
        this.name = name;
        this.surname = surname;
    }

    public String getMessage() {
        return message;
    }

    public long getFrom_id() {
        return from_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * The only setter, so timestamp is the sole field that can change after construction.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // String concatenation turns a null into the text null, so a missing avatar prints as
        // avatar='null'.
        return "Message{" +
                "message='" + message + '\'' +
                ", from_id=" + from_id +
                ", timestamp=" + timestamp +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", surname='" + surname + '\'' +
                '}';
    }
}
