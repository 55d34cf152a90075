package com.tencent.klevin.download.core;

import com.tencent.klevin.download.DownloadEvent;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.ErrorInfo;

/**
 * State of one download, kept by the delegate and in the cache.
 */
public class DownloadRecord {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_FAILED = 4;

    public final int id;
    public final DownloadInfo info;
    public final String fileName;
    public final long startTime = System.currentTimeMillis();
    public volatile int status = STATUS_WAITING;
    // Whole size once the server tells it, -1 when unknown
    public volatile long totalSize = -1;
    public volatile long currentSize;
    public volatile long lastModified;
    public volatile DownloadEvent event;
    public volatile ErrorInfo errorInfo;
    // Bumped by pause and delete; a transfer started under an older value stops
    volatile int run;

    DownloadRecord(int id, DownloadInfo info, String fileName) {
        this.id = id;
        this.info = info;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return info.folderPath + "/" + fileName;
    }
}
