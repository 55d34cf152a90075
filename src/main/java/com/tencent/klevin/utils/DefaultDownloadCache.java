/*
 * Stores download records in a concurrent map keyed by record id. Saving a record whose id is
 * already present replaces the old one, and getAll returns a copy of the values in no defined
 * order.
 */
package com.tencent.klevin.utils;

import com.tencent.klevin.download.cache.DownloadCache;
import com.tencent.klevin.download.core.DownloadRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records in memory, keyed by download id; Downloader keeps one across inits.
 */
public class DefaultDownloadCache implements DownloadCache {
    private final Map<Integer, DownloadRecord> records = new ConcurrentHashMap<>();

    @Override
    public void save(DownloadRecord record) {
        records.put(record.id, record);
    }

    @Override
    public void remove(DownloadRecord record) {
        records.remove(record.id);
    }

    @Override
    public List<DownloadRecord> getAll() {
        return new ArrayList<>(records.values());
    }
}
