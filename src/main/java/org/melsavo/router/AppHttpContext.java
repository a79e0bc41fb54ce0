package org.melsavo.router;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpStatus;

/**
 * One request as the chain sees it: its method and path, the status a handler set (OK until
 * then), and attributes the middlewares share.
 */
public class AppHttpContext {

    /**
     * Set only by the constructor and never changed, so every middleware in one run sees the same
     * method and path.
     */
    private String method;

    private String path;

    /**
     * Stays OK unless some step of the chain calls setStatus.
     */
    private HttpStatus status = HttpStatus.OK;

    private Map<String, Object> attributes = new HashMap<String, Object>();

    public AppHttpContext(String method, String path) {
        this.method = method;
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public HttpStatus getStatus() {
        return status;
    }

    public void setStatus(HttpStatus status) {
        this.status = status;
    }

    /**
     * Returns null for a key nobody has set.
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

}
