/*
 * Carries a place's id and type through a Parcel, so it can travel in a Bundle or a Message.
 */
package ua.com.weltalia.hi.network.json_protocol.education_places;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place to remove: its id and type, "school" or "college".
 */
public class RemoveInstitution implements Parcelable {
    public long id;
    public String type;

    public RemoveInstitution(long id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a long, then a string; createFromParcel reads them back in that same order,
        // so both must change together.
        dest.writeLong(id);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<RemoveInstitution> CREATOR = new Parcelable.Creator<RemoveInstitution>() {
        @Override
        public RemoveInstitution createFromParcel(Parcel in) {
            // Argument order matches the constructor: id first, then type.
            return new RemoveInstitution(in.readLong(), in.readString());
        }

        @Override
        public RemoveInstitution[] newArray(int size) {
            return new RemoveInstitution[size];
        }
    };
}
