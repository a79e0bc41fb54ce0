/*
 * Drives the loggers as a router would: each logger runs around a handler that sets 404, then one
 * logger gets a "user" key and a custom format, and a format naming an undefined key shows the
 * Error setFormat throws.
 */
package org.melsavo.logger;

import org.melsavo.router.AppHttpContext;
import org.melsavo.router.Middleware;
import org.springframework.http.HttpStatus;

/**
 * Example, not a test: does a router's part, running both loggers around a handler that sets
 * the status.
 */
public class LoggerExample {

    public static void main(String[] args) {

        Middleware[] loggers = { new SimpleRequestLogger(), new CustomizableRequestLogger() };

        for (Middleware logger : loggers) {
            // A fresh context per run, so each logger starts from OK.
            AppHttpContext ctx = new AppHttpContext("GET", "/users");
            logger.run(ctx, () -> ctx.setStatus(HttpStatus.NOT_FOUND));
        }

        CustomizableRequestLogger logger = new CustomizableRequestLogger();
        logger.defineKey("user", (ctx) -> {
            return (String) ctx.getAttribute("user");
        });
        logger.setFormat("{status_line} ({status_code}) for {user}: {method} {path} in {duration_ms}ms");

        AppHttpContext ctx = new AppHttpContext("DELETE", "/users/7");
        logger.run(ctx, () -> {
            ctx.setAttribute("user", "ada");
            ctx.setStatus(HttpStatus.NOT_FOUND);
        });

        // {referrer} was never defined, so setFormat throws; catching Error lets the example print
        // its message.
        try {
            logger.setFormat("{method} {referrer}");
        } catch (Error e) {
            System.out.println(e.getMessage());
        }

    }

}
