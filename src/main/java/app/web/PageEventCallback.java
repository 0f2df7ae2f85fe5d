package app.web;

import kotlin.jvm.functions.Function1;

/**
 * A page event (progress or title) for WebChromeClientImpl.
 */
public interface PageEventCallback extends Function1 {
}
