/*
 * A Parcelable creator that rebuilds BottomSheetSavedState objects. It passes the class loader
 * when Android supplies one and null otherwise.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads saved states back from a parcel; kind 2 the bottom sheet's.
 */
public class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new BottomSheetSavedState(parcel, classLoader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new BottomSheetSavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a typed array so a Parcel can fill arrays of BottomSheetSavedState.
        return new BottomSheetSavedState[size];
    }
}
