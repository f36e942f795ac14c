package com.melrinia.stubs.portal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: one request as the handlers see it. The path is normalised (repeated slashes
 * collapsed, trailing slash and a leading "/wifiapps" dropped), and the parameters of the query
 * string, a form body and a JSON object body are merged into one map.
 */
final class Req {
    final String method;
    final String scheme;
    final String host;
    final String rawPath;
    final String path;
    final Map<String, String> params;
    /** Header names in lower case. */
    final Map<String, String> headers;
    final String body;

    Req(String method, String scheme, String host, String rawPath, Map<String, String> params,
        Map<String, String> headers, String body) {
        this.method = method.toUpperCase();
        this.scheme = scheme;
        this.host = host == null ? "" : host.toLowerCase();
        this.rawPath = rawPath == null ? "/" : rawPath;
        this.path = normalise(decode(this.rawPath));
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    static String normalise(String p) {
        p = ("/" + p).replaceAll("/{2,}", "/");
        if (p.startsWith("/wifiapps/") || p.equals("/wifiapps")) p = p.substring("/wifiapps".length());
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? "/" : p;
    }

    String param(String name) {
        return params.get(name);
    }

    String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean boolParam(String name, boolean def) {
        return Boolean.parseBoolean(param(name, String.valueOf(def)));
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The path segments after a route prefix, e.g. "/cms/adv/doGet" of "/cms/adv/doGet/0033/1": [0033, 1]. */
    String[] rest(String prefix) {
        String r = path.length() > prefix.length() ? path.substring(prefix.length() + 1) : "";
        return r.isEmpty() ? new String[0] : r.split("/");
    }

    /** Adds the pairs of a=1&b=2 to the map; decode=false keeps the values as written. */
    static void addPairs(String s, Map<String, String> into, boolean decode) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode ? decode(k) : k, decode ? decode(v) : v);
        }
    }

    /** Top-level members of a JSON object body, as text. */
    static void addJson(String body, Map<String, String> into) {
        Object o = Json.parse(body);
        if (!(o instanceof Map)) return;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
            Object v = e.getValue();
            into.put(String.valueOf(e.getKey()), v == null ? null
                    : (v instanceof Map || v instanceof List) ? Json.write(v) : String.valueOf(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }
}
