/*
 * Profile details that Gson fills by field name and that also travel as a Parcel. The Parcel holds
 * the six strings in field order, and any of them may be null.
 */
package ua.com.weltalia.hi.network.json_protocol.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile's details: sex is "male" or "female", birthday "yyyy-MM-dd", family_status one of
 * single, dating, engaged, married, in_love, complicated, active_search.
 */
public class SettingsParams implements Parcelable {
    public String name;
    public String surname;
    public String sex;
    public String birthday;
    public String native_city;
    public String family_status;

    /**
     * The empty constructor serves Gson and the Creator, which both set each field after the
     * object is built.
     */
    public SettingsParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the read order in createFromParcel; a new field must be added at the
        // same place in both.
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(native_city);
        dest.writeString(family_status);
    }

    public static final Parcelable.Creator<SettingsParams> CREATOR = new Parcelable.Creator<SettingsParams>() {
        @Override
        public SettingsParams createFromParcel(Parcel in) {
            SettingsParams params = new SettingsParams();
            params.name = in.readString();
            params.surname = in.readString();
            params.sex = in.readString();
            params.birthday = in.readString();
            params.native_city = in.readString();
            params.family_status = in.readString();
            return params;
        }

        @Override
        public SettingsParams[] newArray(int size) {
            return new SettingsParams[size];
        }
    };
}
