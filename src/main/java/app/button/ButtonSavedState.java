/*
 * Saves and restores a button's checked flag, writing it after the parent state as an int: 1 for
 * true, 0 for false.
 */
package app.button;

import android.os.Parcel;
import android.os.Parcelable;

import app.support.StateCreator;
import app.view.state.ViewSavedState;

/**
 * Saved state that keeps a button's checked flag.
 */
public final class ButtonSavedState extends ViewSavedState {

    public static final Parcelable.Creator<ButtonSavedState> CREATOR = new StateCreator(6);

    public boolean checked;

    public ButtonSavedState(Parcelable superState) {
        super(superState);
    }

    public ButtonSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);

        if (loader == null) {
            loader = ButtonSavedState.class.getClassLoader();
        }

        // Reads in the same order writeToParcel writes, parent state first and then the int. Any
        // value other than 1 reads as unchecked.
        checked = in.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
        out.writeInt(checked ? 1 : 0);
    }
}
