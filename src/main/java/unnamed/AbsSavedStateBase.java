/*
 * Base for saved view state that parcels its parent's state first. A subclass therefore writes its
 * own fields after super.writeToParcel, and reads them after the parcel constructor, in the same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * Saved view state that keeps its super state.
 */
public abstract class AbsSavedStateBase implements Parcelable {
    public final Parcelable superState;

    public AbsSavedStateBase(Parcel parcel, ClassLoader classLoader) {
        Parcelable state = parcel.readParcelable(classLoader);
        // A missing super state becomes AbsSavedState.EMPTY_STATE, so superState is never null
        // after unparcelling.
        this.superState = state != null ? state : AbsSavedState.EMPTY_STATE;
    }

    public AbsSavedStateBase(AbsSavedState superState) {
        this.superState = superState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
    }
}
