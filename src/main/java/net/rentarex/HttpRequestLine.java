/*
 * Builds the first line of an HTTP/1.1 request: the method, the target and the protocol version,
 * separated by spaces. The target is the full URL for plain-HTTP requests sent through an HTTP
 * proxy, and otherwise the encoded path with an optional query.
 */
package net.rentarex;

import java.net.Proxy;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class HttpRequestLine {

    public static String buildRequestLine(Request request, Proxy.Type proxyType) {
        StringBuilder line = new StringBuilder();
        line.append(request.method());
        line.append(' ');
        if (usesAbsoluteUrl(request, proxyType)) {
            line.append(request.url());
        } else {
            line.append(requestPath(request.url()));
        }
        line.append(" HTTP/1.1");
        return line.toString();
    }

    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // Example: path /a/b with query x=1 gives /a/b?x=1; with no query the result is just /a/b.
        return query != null ? path + "?" + query : path;
    }

    private static boolean usesAbsoluteUrl(Request request, Proxy.Type proxyType) {
        return !request.isHttps() && proxyType == Proxy.Type.HTTP;
    }
}
