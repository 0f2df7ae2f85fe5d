package callbacks;

/**
 * The host of a WebViewController: kind 0 means host is a BaseWebViewFragment, any other kind a
 * WebViewActivity.
 */
public final class NavTarget {
    public final int kind;
    public final Object host;

    /**
     * Callers cast host according to kind, so the two must be passed as a matching pair.
     */
    public NavTarget(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }
}
