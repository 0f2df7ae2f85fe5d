package app.web;

/**
 * Hides the full-screen custom view for WebChromeClientImpl.
 */
public interface CustomViewHideCallback extends e3.a_2 {
}
