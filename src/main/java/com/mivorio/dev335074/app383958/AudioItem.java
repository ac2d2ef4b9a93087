package com.mivorio.dev335074.app383958;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item a player broadcast carries; InterstitialHelperBase keeps the one an ad paused.
 * It carries no fields of its own.
 */
public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Nothing was written, so nothing is read back; every unparcelled item is a new empty
            // one.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No fields, so nothing is written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
