package app.web;

import kotlin.jvm.functions.Function2;

/**
 * Shows a full-screen custom view for WebChromeClientImpl.
 */
public interface CustomViewShowCallback extends Function2 {
}
