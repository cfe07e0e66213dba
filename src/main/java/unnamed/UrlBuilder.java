package unnamed;

/**
 * Splits a URL into scheme, host and the rest, so the host can be replaced: toString gives the
 * URL with proxy in place of host when proxy is set.
 */
public final class UrlBuilder {
    public String host;
    public String proxy;
    private final String scheme;
    private final String rest;

    public UrlBuilder(String url) {
        int schemeEnd = url.indexOf("://");
        int hostStart = schemeEnd >= 0 ? schemeEnd + 3 : 0;
        int hostEnd = url.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = url.length();
        }
        scheme = url.substring(0, hostStart);
        host = url.substring(hostStart, hostEnd);
        rest = url.substring(hostEnd);
    }

    public String toString() {
        return scheme + (proxy != null ? proxy : host) + rest;
    }
}
