/*
 * Times the rest of the middleware chain and logs method, path, status code and duration in
 * milliseconds in a fixed format.
 */
package org.melsavo.logger;

import org.melsavo.router.AppHttpContext;
import org.melsavo.router.AppNextMiddlewareHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleRequestLogger extends RequestLogger {

    private static Logger logger = LoggerFactory.getLogger(RequestLogger.class);

    private void request(AppHttpContext ctx, AppNextMiddlewareHandler next) {

        long startTime = System.nanoTime();

        next.handle();

        long endTime = System.nanoTime();

        // Rounded to whole microseconds, e.g. 2,500,400 ns gives 2500.4, rounds to 2500, and
        // prints as "2.500".
        int durationInMicroSeconds = Math.round(
            (endTime - startTime) / 1000F
        );

        logger.info(
            "{} {} - {} - {}ms",
            ctx.getMethod(),
            ctx.getPath(),
            ctx.getStatus().value(),
            String.format("%.3f", durationInMicroSeconds / 1000F)
        );

    }
    
    public void run(AppHttpContext ctx, AppNextMiddlewareHandler next) {
        request(ctx, next);
    }
}
