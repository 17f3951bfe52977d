/*
 * Parcels as nothing: writeToParcel writes no fields and CREATOR builds a fresh empty item, so a
 * received item carries no data from the sender.
 */
package com.mivorio.dev660614.app713043;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that an audio service hands on in its broadcasts.
 */
public class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
