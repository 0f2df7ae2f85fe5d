/*
 * Keeps a WebViewController reference in a Kotlin lambda declared with three parameters.
 */
package app.web;

import kotlin.jvm.internal.Lambda;

public final class PageCallback extends Lambda {
    public final WebViewController manager;

    public PageCallback(WebViewController manager) {
        super(3);

        this.manager = manager;
    }
}
