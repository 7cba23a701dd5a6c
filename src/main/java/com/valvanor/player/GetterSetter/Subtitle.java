/*
 * Implements Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so every unparcelled Subtitle is a fresh empty instance.
 */
package com.valvanor.player.GetterSetter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subtitle of a {@link Language}, carried along with it in a parcel.
 */
public class Subtitle implements Parcelable {

    public Subtitle() {
    }

    protected Subtitle(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild parcelled objects, so it
     * must stay public, static and final.
     */
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            return new Subtitle(in);
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };
}
