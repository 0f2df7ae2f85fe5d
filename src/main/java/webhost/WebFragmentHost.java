package webhost;

/**
 * A tab that LoginState tells about login state changes.
 */
public interface WebFragmentHost {
    /**
     * Called by LoginState.check only when the login state changes between two checks.
     */
    void refreshOnLoginChange();
}
