package it.qualebex.qualebex.core.models;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An API address: a URL plus the query parameters appended to it by parse().
 */
public class ApiURL {

    public final String url;
    public final List<Parameter> parameters;

    public ApiURL(String url, Parameter... parameters) {
        this.url = url;
        this.parameters = new ArrayList<>(Arrays.asList(parameters));
    }

    public ApiURL(String url) {
        this(url, new Parameter[0]);
    }

    /**
     * The full URL with its query string, e.g. "https://host/api/item/list?tag=Sport". Names and
     * values are URL-encoded; a URL that already has a query string gets the parameters after "&".
     */
    public String parse() {
        StringBuilder builder = new StringBuilder(url);
        String separator = url.contains("?") ? "&" : "?";
        for (Parameter parameter : parameters) {
            builder.append(separator).append(encode(parameter.name)).append('=').append(encode(parameter.value));
            separator = "&";
        }
        return builder.toString();
    }

    /**
     * The API root the URL belongs to, e.g. "https://host/~shared/do/api/mobile-app/" for
     * "https://host/~shared/do/api/mobile-app//item/list/by_zone/". Without that root the scheme and
     * host are returned, e.g. "https://host/".
     */
    public String getApiBaseURL() {
        int index = url.indexOf(API_ROOT);
        if (index >= 0)
            return url.substring(0, index + API_ROOT.length());
        try {
            URI uri = new URI(url);
            if (uri.getScheme() != null && uri.getHost() != null)
                return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + "/";
        } catch (Exception ignored) {
        }
        return url;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static final String API_ROOT = "/mobile-app/";

    public static class Parameter {

        public final String name;
        public final String value;

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
