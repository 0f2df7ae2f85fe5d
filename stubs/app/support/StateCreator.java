// Stand-in for the app's R8-merged Parcelable creator: kind 6 is MaterialButton.SavedState's CREATOR (ButtonSavedState).
package app.support;

import android.os.Parcel;
import android.os.Parcelable;

import app.button.ButtonSavedState;

public final class StateCreator implements Parcelable.ClassLoaderCreator<ButtonSavedState> {
    /** Which creator this is; only kind 6 is used. */
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ButtonSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new ButtonSavedState(in, loader);
    }

    @Override
    public ButtonSavedState createFromParcel(Parcel in) {
        return new ButtonSavedState(in, null);
    }

    @Override
    public ButtonSavedState[] newArray(int size) {
        return new ButtonSavedState[size];
    }
}
