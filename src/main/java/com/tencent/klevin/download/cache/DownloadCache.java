package com.tencent.klevin.download.cache;

import com.tencent.klevin.download.core.DownloadRecord;

import java.util.List;

/**
 * Keeps download records beyond one delegate.
 */
public interface DownloadCache {
    void save(DownloadRecord record);

    void remove(DownloadRecord record);

    List<DownloadRecord> getAll();
}
