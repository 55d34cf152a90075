package com.tencent.klevin.download;

/**
 * Receives every change of a download as a snapshot whose event tells what happened.
 */
public interface DownloadListener {
    void onEvent(DownloadTask task);
}
