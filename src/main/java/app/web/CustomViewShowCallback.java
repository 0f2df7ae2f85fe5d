package app.web;

/**
 * Shows a full-screen custom view for WebChromeClientImpl.
 */
public interface CustomViewShowCallback extends e3.p_2 {
}
