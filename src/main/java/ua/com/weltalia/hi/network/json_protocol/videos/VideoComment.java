/*
 * A Comment that can be written to a Parcel and rebuilt from it; the fields come from Comment, and
 * the Creator calls the same seven-argument constructor.
 */
package ua.com.weltalia.hi.network.json_protocol.videos;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.weltalia.hi.video_player.Comment;

/**
 * A video's comment; Parcelable, as it travels to the player in a Bundle.
 */
public class VideoComment extends Comment implements Parcelable {

    public VideoComment(long userId, String name, String surname, String avatar, String text, long id, long timestamp) {
        super(userId, name, surname, avatar, text, id, timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values in constructor order: user id, name, surname, avatar, text, id, timestamp;
        // the longs and strings must keep these positions.
        dest.writeLong(user_id);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(avatar);
        dest.writeString(text);
        dest.writeLong(id);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<VideoComment> CREATOR = new Parcelable.Creator<VideoComment>() {
        @Override
        public VideoComment createFromParcel(Parcel in) {
            // Reads run in write order, and Java evaluates arguments left to right, so each value
            // lands in its own constructor slot.
            return new VideoComment(in.readLong(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public VideoComment[] newArray(int size) {
            return new VideoComment[size];
        }
    };
}
