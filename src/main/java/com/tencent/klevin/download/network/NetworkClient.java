package com.tencent.klevin.download.network;

// Only named by DownloadConfig.
public interface NetworkClient {
}
