package com.tencent.klevin.download.core;

// Only named by DownloadConfig.
public interface Scheduler {
}
