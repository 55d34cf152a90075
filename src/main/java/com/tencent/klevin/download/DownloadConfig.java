/*
 * Holds the immutable settings a download engine is built with: redirect and concurrency limits
 * plus the scheduler, file system, network client, logger and cache it uses. The constructor is
 * private and rejects non-positive limits, so instances come from Builder.build and the check runs
 * on each build.
 */
package com.tencent.klevin.download;

import com.tencent.klevin.download.cache.DownloadCache;
import com.tencent.klevin.download.core.Scheduler;
import com.tencent.klevin.download.file.FileSystem;
import com.tencent.klevin.download.log.Logger;
import com.tencent.klevin.download.network.NetworkClient;

public final class DownloadConfig {
    public final int maxRedirectedTimes;
    public final int maxDownloadCountSameTime;
    public final FileSystem fileSystem;
    public final NetworkClient networkClient;
    public final Logger logger;
    public final DownloadCache cache;
    public final Scheduler scheduler;

    /**
     * Both limits must be at least 1. The check throws IllegalArgumentException before any field
     * is assigned, so a failed build returns no config at all.
     */
    private DownloadConfig(int maxRedirectedTimes, int maxDownloadCountSameTime, Scheduler scheduler, FileSystem fileSystem, NetworkClient networkClient, Logger logger, DownloadCache cache) {
        if (maxRedirectedTimes <= 0) {
            throw new IllegalArgumentException("config.maxRedirectedTimes must bigger than zero");
        } else if (maxDownloadCountSameTime <= 0) {
            throw new IllegalArgumentException("config.maxDownloadCountSameTime must bigger than zero");
        } else {
            this.maxRedirectedTimes = maxRedirectedTimes;
            this.maxDownloadCountSameTime = maxDownloadCountSameTime;
            this.scheduler = scheduler;
            this.fileSystem = fileSystem;
            this.networkClient = networkClient;
            this.logger = logger;
            this.cache = cache;
        }
    }

    /**
     * The only setters cover the logger and the cache. The scheduler, file system and network
     * client stay null unless same-package code assigns these fields directly.
     */
    public static final class Builder {
        Scheduler scheduler;
        /**
         * With these defaults (10 redirects, 4 concurrent downloads) the positivity check passes,
         * so build with untouched limits does not throw.
         */
        int maxRedirectedTimes = 10;
        int maxDownloadCountSameTime = 4;
        FileSystem fileSystem;
        NetworkClient networkClient;
        Logger logger;
        DownloadCache cache;

        public Builder() {
        }

        public DownloadConfig.Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public DownloadConfig.Builder setCache(DownloadCache cache) {
            this.cache = cache;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this.maxRedirectedTimes, this.maxDownloadCountSameTime, this.scheduler, this.fileSystem, this.networkClient, this.logger, this.cache);
        }
    }
}
