/*
 * Supplies no extra headers: each call returns a new empty mutable map, whatever the URL.
 */
package com.tencent.klevin.net.header;

import java.util.HashMap;
import java.util.Map;

public class DefaultHeaders implements HeaderProvider {
    public DefaultHeaders() {
    }

    @Override
    public Map<String, String> getHeaders(String url) {
        return new HashMap<>();
    }
}
