package hr.taltalix.protel.domain;

import java.util.Map;
import java.util.TreeMap;

/**
 * One request read from the socket: its headers by name and its body.
 */
public class ProtelRequestRecord {

    // Header names are matched case-insensitively, as in HTTP.
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private String body;

    /**
     * Adds one "Name: value" line. A line without a colon is stored under its whole text with an
     * empty value.
     */
    public void setHeaders(String line) {
        int separator = line.indexOf(':');
        if (separator < 0) {
            headers.put(line.trim(), "");
        } else {
            headers.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
