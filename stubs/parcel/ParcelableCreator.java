// Stand-in for the app's R8-merged Parcelable creator: kind 3 is androidx.customview's AbsSavedState.CREATOR (ViewSavedState).
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.view.state.ViewSavedState;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator<ViewSavedState> {
    /** Which creator this is; only kind 3 is used. */
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Only the empty state is written under ViewSavedState's own name, so its super state reads
     * back null.
     */
    @Override
    public ViewSavedState createFromParcel(Parcel in, ClassLoader loader) {
        if (in.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return ViewSavedState.EMPTY_STATE;
    }

    @Override
    public ViewSavedState createFromParcel(Parcel in) {
        return createFromParcel(in, null);
    }

    @Override
    public ViewSavedState[] newArray(int size) {
        return new ViewSavedState[size];
    }
}
