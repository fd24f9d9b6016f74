/*
 * Holds one audio search hit and lets Android pass it between components as a Parcel.
 * writeToParcel and the private Parcel constructor must handle the same six fields in the same
 * order, ending with type encoded as an int. CREATOR is what the platform calls to rebuild
 * instances and arrays.
 */
package ua.com.weltalia.hi.network.json_protocol.search;

import android.os.Parcel;
import android.os.Parcelable;

import ua.com.weltalia.hi.network.json_protocol.friends.UserType;

public class AudiosResult implements Parcelable {
    public long id;
    public String author;
    public String name;
    public int duration;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.author);
        dest.writeString(this.name);
        dest.writeInt(this.duration);
        dest.writeString(this.url);
        // Stores the enum as its ordinal, or -1 for null, so the written value depends on
        // UserType's declaration order. For example, a null type writes -1 and reads back as null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public AudiosResult() {
    }

    private AudiosResult(Parcel in) {
        this.id = in.readLong();
        this.author = in.readString();
        this.name = in.readString();
        this.duration = in.readInt();
        this.url = in.readString();
        // Reads must mirror writeToParcel's order exactly, because reading out of step would shift
        // every later field.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : UserType.values()[tmpType];
    }

    public static final Parcelable.Creator<AudiosResult> CREATOR = new Parcelable.Creator<AudiosResult>() {
        @Override
        public AudiosResult createFromParcel(Parcel source) {
            return new AudiosResult(source);
        }

        @Override
        public AudiosResult[] newArray(int size) {
            return new AudiosResult[size];
        }
    };

    public UserType type;
}
