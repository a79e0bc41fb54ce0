/*
 * Common middleware base for the request loggers; declares no members.
 */
package org.melsavo.logger;

import org.melsavo.router.Middleware;

public abstract class RequestLogger implements Middleware {
    
}
