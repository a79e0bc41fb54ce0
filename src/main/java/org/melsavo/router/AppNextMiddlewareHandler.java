package org.melsavo.router;

/**
 * Handed to a middleware by the router; handle() runs the rest of the chain.
 */
public interface AppNextMiddlewareHandler {
    /**
     * Takes and returns nothing, so results come back only through the shared context.
     */
    public void handle();
}
