/*
 * Base for Parcelable view state that wraps the state saved by a parent class. writeToParcel
 * stores the wrapped state, and the Parcel constructor reads it back, replacing a null with the
 * shared EMPTY_STATE instance. The Parcelable constructor turns EMPTY_STATE back into null, so a
 * round trip preserves "nothing saved".
 */
package app.view.state;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableCreator;

public abstract class ViewSavedState implements Parcelable {
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelableCreator(3);
    public final Parcelable superState;

    public ViewSavedState() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only superState is written here. Subclasses that add fields must call this first and
        // read their fields after it in the same order.
        dest.writeParcelable(superState, flags);
    }

    public ViewSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        if (superState == null) {
            superState = EMPTY_STATE;
        }
        this.superState = superState;
    }

    public ViewSavedState(Parcelable superState) {
        // Callers must pass EMPTY_STATE, not null, when there is no parent state.
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // The empty marker stands for "no super state".
        this.superState = superState != EMPTY_STATE ? superState : null;
    }
}
