/*
 * Holds form fields in insertion order and writes them as a UTF-8 URL-encoded body for FinalHttp.
 */
package com.syvidex.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a request, in the order they were put.
 */
public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A pair with a null key or value is skipped without notice; putting an existing key
        // replaces its value but keeps its first position.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** The fields URL-encoded as a form body: key=value&amp;... */
    public String getParamString() {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                // Example: a="x y" then b="1&2" gives a=x+y&b=1%262, and no fields give an empty
                // string.
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
