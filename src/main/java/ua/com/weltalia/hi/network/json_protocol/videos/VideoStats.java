/*
 * Video details that Gson fills by field name and that also travel as a Parcel. The urls map is a
 * TreeMap, so its qualities stay in ascending order: firstKey gives the lowest quality and lastKey
 * the highest.
 */
package ua.com.weltalia.hi.network.json_protocol.videos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

/**
 * A video's details: its stream url for each quality (240, 480, 720, 1080), name, time in
 * seconds and counters.
 */
public class VideoStats implements Parcelable {
    public long id;
    public String name;
    /**
     * Gson turns the reply's object keys into Integer keys; keys 240 and 720 iterate as 240, then
     * 720.
     */
    public TreeMap<Integer, String> urls;
    public long timestamp;
    public int likes_count;
    public int comments_count;

    public TreeMap<Integer, String> getUrls() {
        return urls;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // TreeMap is Serializable, so the whole map goes in as one serialized object; a null map
        // is written as null and read back as null.
        dest.writeSerializable(urls);
        dest.writeLong(timestamp);
        dest.writeInt(likes_count);
        dest.writeInt(comments_count);
    }

    public static final Parcelable.Creator<VideoStats> CREATOR = new Parcelable.Creator<VideoStats>() {
        @Override
        @SuppressWarnings("unchecked")
        public VideoStats createFromParcel(Parcel in) {
            VideoStats stats = new VideoStats();
            stats.id = in.readLong();
            stats.name = in.readString();
            // The unchecked cast is needed because readSerializable returns Serializable; the
            // reads run in the same order as writeToParcel.
            stats.urls = (TreeMap<Integer, String>) in.readSerializable();
            stats.timestamp = in.readLong();
            stats.likes_count = in.readInt();
            stats.comments_count = in.readInt();
            return stats;
        }

        @Override
        public VideoStats[] newArray(int size) {
            return new VideoStats[size];
        }
    };
}
