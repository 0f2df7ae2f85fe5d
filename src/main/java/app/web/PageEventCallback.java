package app.web;

/**
 * A page event (progress or title) for WebChromeClientImpl.
 */
public interface PageEventCallback extends e3.l_2 {
}
