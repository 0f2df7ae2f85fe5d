package app.web;

import app.runtime.FunctionBase;

public final class PageCallback extends FunctionBase {
    public final WebViewController manager;

    /**
     * Declares an arity of three and only keeps the controller.
     */
    public PageCallback(WebViewController manager) {
        super(3);

        this.manager = manager;
    }
}
