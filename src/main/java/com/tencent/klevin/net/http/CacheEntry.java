package com.tencent.klevin.net.http;

// Only named by net.store.Store.
public class CacheEntry {
}
