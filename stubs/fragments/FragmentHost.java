// Stand-in for androidx's FragmentHostCallback: the activity that a fragment is attached to.
package fragments;

public final class FragmentHost {
    public final Object activity;

    public FragmentHost(Object activity) {
        this.activity = activity;
    }
}
