// Stand-in for androidx.customview's AbsSavedState.EMPTY_STATE class: a saved state with no parent state.
package app.view.state;

public final class EmptySavedState extends ViewSavedState {

    public EmptySavedState() {
        super();
    }
}
