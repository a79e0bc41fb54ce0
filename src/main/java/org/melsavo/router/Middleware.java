package org.melsavo.router;

/**
 * One step of a router's chain: it gets the request's context and the handler for the rest of
 * the chain.
 */
public interface Middleware {
    /**
     * Changes the rest of the chain makes to ctx are visible here once next.handle() returns.
     */
    public void run(AppHttpContext ctx, AppNextMiddlewareHandler next);
}
