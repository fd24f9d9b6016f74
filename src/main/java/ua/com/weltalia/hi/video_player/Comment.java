/*
 * Holds one comment on a video: the author's user_id, name, surname and avatar, the text, the
 * comment's id and its timestamp.
 */
package ua.com.weltalia.hi.video_player;

/**
 * A comment as the server sends it; the timestamp is in seconds.
 */
public class Comment {
    public long user_id;
    public String name;
    public String surname;
    public String avatar;
    public String text;
    public long id;
    public long timestamp;

    /**
     * Takes the fields in declaration order; only name, surname, avatar, text and timestamp have
     * getters, while user_id and id are read as public fields.
     */
    public Comment(long userId, String name, String surname, String avatar, String text, long id, long timestamp) {
        this.user_id = userId;
        this.name = name;
        this.surname = surname;
        this.avatar = avatar;
        this.text = text;
        this.id = id;
        this.timestamp = timestamp;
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

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
