package com.tencent.klevin.download;

import android.content.Context;

import com.tencent.klevin.download.core.DownloadManager;

/**
 * Makes the delegate Downloader forwards to; each init replaces it.
 */
public final class DownloadDelegateFactory {
    private static volatile DownloadDelegate delegate;

    private DownloadDelegateFactory() {
    }

    public static void init(Context context, DownloadConfig config) {
        delegate = new DownloadManager(config);
    }

    public static DownloadDelegate get() {
        return delegate;
    }
}
