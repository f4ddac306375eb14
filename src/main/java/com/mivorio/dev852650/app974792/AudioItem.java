package com.mivorio.dev852650.app974792;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds no state: writeToParcel writes nothing and createFromParcel reads nothing, so every
 * unparcelled item is a new empty instance.
 */
public final class AudioItem implements Parcelable {

    /**
     * Parcelable Creator which can create items of this class type.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            // Anlegen eines neuen Items; das Parcel wird nicht gelesen
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            // create array of items of this class type
            return new AudioItem[size];
        }
    };

    /**
     * Parcelable Konstruktor
     */
    private AudioItem() {
    }

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        // No file descriptors or other special objects are written.
        return 0;
    }

    /**
     * Nothing is written to the parcel.
     *
     * @param dest  target parcel object
     * @param flags parcelable flags
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

}
