/*
 * Checks the loggers through what slf4j-simple prints: each test runs a logger around one handler
 * that sets 404 and a "user" attribute, captures the output, and looks for the expected message
 * line, covering the default format, placeholder filling and the Error for an undefined key.
 */
package org.melsavo.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.Test;
import org.melsavo.router.AppHttpContext;
import org.springframework.http.HttpStatus;

public class RequestLoggerTest {

    private AppHttpContext ctx = new AppHttpContext("GET", "/users");

    // Runs the logger around a handler that sets 404 and the attribute "user", and returns what
    // slf4j-simple wrote.
    private String log(RequestLogger logger) {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The logger's output goes to System.err here, so it is swapped for a buffer; autoflush
        // makes each line reach it.
        System.setErr(new PrintStream(buffer, true));
        try {
            logger.run(ctx, () -> {
                ctx.setAttribute("user", "ada");
                ctx.setStatus(HttpStatus.NOT_FOUND);
            });
        } finally {
            // Restored in finally so a failing run still leaves System.err as it was.
            System.setErr(err);
        }
        return buffer.toString();
    }

    private void assertLogged(String line, String output) {
        // The message must follow "RequestLogger - " and end at a line break, so trailing text
        // fails the match.
        assertTrue(output, Pattern.compile("RequestLogger - " + line + "\\R").matcher(output).find());
    }

    @Test
    public void simpleLoggerLogsTheStatusTheChainSet() {
        assertLogged("GET /users - 404 - \\d+\\.\\d{3}ms", log(new SimpleRequestLogger()));
    }

    @Test
    public void customizableLoggerDefaultsToTheSimpleLine() {
        assertLogged("GET /users - 404 - \\d+\\.\\d{3}ms", log(new CustomizableRequestLogger()));
    }

    @Test
    public void setFormatFillsKeysLeavesOtherBracesAndRefusesUndefinedKeys() {
        CustomizableRequestLogger logger = new CustomizableRequestLogger();
        logger.setFormat("{status_line} {x} {Method} {path} {status_code}");
        // {status_line} becomes the reason phrase "Not Found" and {status_code} 404, while {x} and
        // {Method} stay as written.
        assertLogged("Not Found \\{x\\} \\{Method\\} /users 404", log(logger));

        Error error = assertThrows(Error.class, () -> logger.setFormat("{method} {name}"));
        assertEquals("Invalid log key: 'name'", error.getMessage());
    }

    @Test
    public void definedKeyReadsTheContext() {
        CustomizableRequestLogger logger = new CustomizableRequestLogger();
        logger.defineKey("user", (ctx) -> {
            return (String) ctx.getAttribute("user");
        });
        logger.setFormat("{user} {method}");
        assertLogged("ada GET", log(logger));
    }

}
