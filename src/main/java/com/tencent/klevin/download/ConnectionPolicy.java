package com.tencent.klevin.download;

// Only named by DownloadTask; the delegate sets no policy.
public class ConnectionPolicy {
}
