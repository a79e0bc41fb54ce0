/*
 * Times each request and logs one line built from a template whose {key} placeholders are filled
 * by callbacks registered per key. The constructor registers five keys and sets a default
 * template. request() stores a start time on the context, runs the rest of the chain, then
 * substitutes each registered key's value.
 */
package org.melsavo.logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.melsavo.router.AppHttpContext;
import org.melsavo.router.AppNextMiddlewareHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomizableRequestLogger extends RequestLogger {
    
    /**
     * Logs under the RequestLogger name, the same logger name SimpleRequestLogger uses.
     */
    private static Logger logger = LoggerFactory.getLogger(RequestLogger.class);

    /**
     * Produces one placeholder's text from the context after the rest of the chain has run.
     */
    public interface LogKeyCallback {
        public String call(AppHttpContext ctx);
    }

    private String format;

    /**
     * Keyed by placeholder name without braces; defining an existing key replaces its callback.
     */
    private Map<String, LogKeyCallback> logKeyMapping = new HashMap<String, LogKeyCallback>();

    public CustomizableRequestLogger() {
        
        defineKey("method", (ctx) -> {
            return ctx.getMethod();
        });

        defineKey("path", (ctx) -> {
            return ctx.getPath();
        });

        defineKey("status_line", (ctx) -> {
            return ctx.getStatus().getReasonPhrase();
        });

        defineKey("status_code", (ctx) -> {
            return String.format("%d", ctx.getStatus().value());
        });

        // Reads the start time that request() stores, so it only works while request() is building
        // a log line.
        defineKey("duration_ms", (ctx) -> {
            
            // start time is stored on the context by request()
            long _processingStartTime = (long) ctx.getAttribute("_processingStartTime");
            long _processingEndTime = System.nanoTime();

            // Rounded to whole microseconds, e.g. 1,234,567 ns gives 1234.567, rounds to 1235, and
            // prints as "1.235".
            int durationInMicroSeconds = Math.round(
                (_processingEndTime - _processingStartTime) / 1000F
            );

            return String.format(
                "%.3f",
                durationInMicroSeconds / 1000F
            );

        });

        // Set after the keys above are defined, because setFormat rejects names not yet in the
        // mapping.
        setFormat("{method} {path} - {status_code} - {duration_ms}ms");

    }

    public void setFormat(String format) {

        this.format = format;

        // Only names of two or more characters, starting with a lowercase letter or underscore,
        // are checked.
        Pattern pattern = Pattern.compile("\\{([_a-z][_a-z0-9]+)\\}");
        Matcher matcher = pattern.matcher(format);

        while (matcher.find()) {

            String logKey = matcher.group(1);

            if (!this.logKeyMapping.containsKey(logKey)) {
                throw new Error(
                    "Invalid log key: '" + logKey + "'"
                );
            }

        }

    }

    public void defineKey(String key, LogKeyCallback logKeyCallback) {
        this.logKeyMapping.put(key, logKeyCallback);
    }

    private void request(AppHttpContext ctx, AppNextMiddlewareHandler next) {

        long _processingStartTime = System.nanoTime();
        ctx.setAttribute("_processingStartTime", _processingStartTime);

        // Runs the chain first so status and duration reflect the handled response.
        next.handle();

        String logLine = format;

        // Every registered key is substituted, so each callback runs once per request even if the
        // template omits it.
        for (String logKey : logKeyMapping.keySet()) {
            logLine = logLine.replaceAll(
                "\\{" + logKey + "\\}",
                Matcher.quoteReplacement(logKeyMapping.get(logKey).call(ctx))
            );
        }

        logger.info(logLine);

    }

    public void run(AppHttpContext ctx, AppNextMiddlewareHandler next) {
        request(ctx, next);
    }

}
