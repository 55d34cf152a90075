/*
 * A Store that keeps nothing: put discards the entry, and get always returns null.
 */
package com.tencent.klevin.net.store;

import com.tencent.klevin.net.http.CacheEntry;

public class NoOpStore implements Store {
    public NoOpStore() {
    }

    @Override
    public CacheEntry get(String url) {
        return null;
    }

    @Override
    public void put(String url, CacheEntry value) {
    }
}
