package webhost;

/**
 * A host that shows one page and hears when its URL changes.
 */
public interface WebPageHost {
    String getPageUrl();

    void onUrlChanged(String url);
}
