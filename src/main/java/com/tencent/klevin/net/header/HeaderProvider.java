/*
 * Contract for supplying per-URL request headers as a name-to-value map.
 */
package com.tencent.klevin.net.header;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(String url);
}
