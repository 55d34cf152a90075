package com.tencent.klevin.download.file;

// Only named by DownloadConfig.
public interface FileSystem {
}
