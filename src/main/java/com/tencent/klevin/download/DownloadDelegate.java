/*
 * Declares the download operations. They start a download from a DownloadInfo or from a url and
 * folder, pause and delete it, look up tasks and records, and restore unfinished records. They
 * also manage listeners and dispatch events by download id. A download is addressed by its url
 * plus its folder path.
 */
package com.tencent.klevin.download;

import com.tencent.klevin.download.core.DownloadRecord;

import java.util.List;

/**
 * The calls Downloader forwards once init has run.
 */
public interface DownloadDelegate {
    int startDownload(DownloadInfo info);

    int startDownload(String url, String folderPath);

    void pauseDownload(String url, String folderPath);

    void deleteDownload(String url, String folderPath);

    DownloadTask getDownloadTask(String url, String folderPath);

    DownloadTask getDownloadByPackageName(String packageName);

    DownloadRecord getDownload(String filePath);

    List<DownloadRecord> getAllDownloadList();

    List<DownloadRecord> getAllCompleteDownload();

    void loadAllNonFinishList();

    void addDownloadListener(DownloadListener listener);

    void removeDownloadListener(DownloadListener listener);

    void clearAllDownloadListener();

    void dispatchEvent(int id, DownloadEvent event);

    void dispatchInstalledEvent(int id);
}
