package app.web;

import kotlin.jvm.functions.Function0;

/**
 * Hides the full-screen custom view for WebChromeClientImpl.
 */
public interface CustomViewHideCallback extends Function0 {
}
