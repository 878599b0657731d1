/*
 * Image entry holding a uri and a checked flag, which can be passed through a Parcel between
 * Android components.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class PitureEntity implements Parcelable {
    private String uri;
    /**
     * A boxed Boolean, so it may be null, and null survives parceling.
     */
    private Boolean ischeck;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }

    public PitureEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uri);
        // writeValue keeps a null Boolean; the Parcel constructor must read uri first and then
        // this value, in the same order.
        dest.writeValue(this.ischeck);
    }
    protected PitureEntity(Parcel in) {
        this.uri = in.readString();
        // The cast yields null when null was written, so ischeck may be null after unparceling.
        this.ischeck = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PitureEntity> CREATOR = new Parcelable.Creator<PitureEntity>() {
        @Override
        public PitureEntity createFromParcel(Parcel source) {
            return new PitureEntity(source);
        }

        @Override
        public PitureEntity[] newArray(int size) {
            return new PitureEntity[size];
        }
    };

}
