/*
 * Key-value contract mapping a URL to a cached HTTP entry.
 */
package com.tencent.klevin.net.store;

import com.tencent.klevin.net.http.CacheEntry;

public interface Store {
    CacheEntry get(String url);

    void put(String url, CacheEntry value);
}
