/*
 * Immutable snapshot of one download. It holds the request fields that DownloadInfo also carries,
 * plus runtime state such as thread count, connection policy, timing, status code, last event and
 * error. The Builder sets each field, and build passes them to the private constructor.
 * getFilePath and fileExists work out the target location from the folder and file name.
 */
package com.tencent.klevin.download;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadTask {
    public final String url;
    public final String fileName;
    public final String folderPath;
    public final String businessId;
    public final Priority priority;
    public final String extra;
    public final long fileSize;
    public final Map<String, String> extMap;
    public final List<String> backupUrls;
    public final DownloadType downloadType;
    public final int threadCount;
    public final ConnectionPolicy connectionPolicy;
    public final long startTime;
    public final long lastModified;
    public final int status;
    public final DownloadEvent event;
    public final ErrorInfo errorInfo;
    public final boolean resumable;
    public final String packageName;

    /**
     * Returns "" when folderPath is null or empty, without looking at fileName. Otherwise it joins
     * the two with "/": folder "/data/dl" and file "a.apk" give "/data/dl/a.apk", while a folder
     * ending in "/" gives "/data/dl//a.apk". A null fileName is appended as the text "null".
     */
    public String getFilePath() {
        return TextUtils.isEmpty(this.folderPath) ? "" : this.folderPath + "/" + this.fileName;
    }

    public boolean fileExists() {
        // Tests the exact path from getFilePath, so with no folder it checks the empty path rather
        // than the file name alone. The result reflects the disk at call time.
        return new File(this.getFilePath()).exists();
    }

    /**
     * Six String and three long parameters sit in a fixed order, so a swapped argument in build
     * would still compile and silently mix up fields. Keep build in step with this order.
     */
    private DownloadTask(String url, String fileName, String folderPath, String businessId, Priority priority, String extra, long fileSize, Map<String, String> extMap, List<String> backupUrls, DownloadType downloadType, int threadCount, ConnectionPolicy connectionPolicy, long startTime, long lastModified, int status, DownloadEvent event, boolean resumable, ErrorInfo errorInfo, String packageName) {
        this.url = url;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.businessId = businessId;
        this.priority = priority;
        this.extra = extra;
        this.fileSize = fileSize;
        this.extMap = extMap;
        this.backupUrls = backupUrls;
        this.downloadType = downloadType;
        this.threadCount = threadCount;
        this.connectionPolicy = connectionPolicy;
        this.startTime = startTime;
        this.lastModified = lastModified;
        this.status = status;
        this.event = event;
        this.errorInfo = errorInfo;
        this.resumable = resumable;
        this.packageName = packageName;
    }

    /**
     * Unlike DownloadInfo.Builder, it sets no defaults. Any field left unset builds as null, 0 or
     * false, including priority, download type and status.
     */
    public static final class Builder {
        private long startTime;
        private long lastModified;
        private int threadCount;
        private String extra;
        private String fileName;
        private String folderPath;
        private String businessId;
        private String packageName;
        private long fileSize;
        private DownloadType downloadType;
        private ConnectionPolicy connectionPolicy;
        private Priority priority;
        private int status;
        private DownloadEvent event;
        private ErrorInfo errorInfo;
        private String url;
        private Map<String, String> extMap;
        private List<String> backupUrls;
        private boolean resumable;

        public Builder() {
        }

        public DownloadTask.Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadTask.Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public DownloadTask.Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTask.Builder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public DownloadTask.Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public DownloadTask.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadTask.Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTask.Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public DownloadTask.Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public DownloadTask.Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public DownloadTask.Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadTask.Builder setDownloadType(DownloadType downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        /**
         * Keeps the given map object itself, as setBackupUrls does for the list, so the task
         * shares these objects with whoever passed them in.
         */
        public DownloadTask.Builder setExtMap(Map<String, String> extMap) {
            this.extMap = extMap;
            return this;
        }

        public DownloadTask.Builder setBackupUrls(List<String> backupUrls) {
            this.backupUrls = backupUrls;
            return this;
        }

        public DownloadTask.Builder setConnectionPolicy(ConnectionPolicy connectionPolicy) {
            this.connectionPolicy = connectionPolicy;
            return this;
        }

        public DownloadTask.Builder setLastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        /**
         * No range check is made here; the int is stored exactly as given.
         */
        public DownloadTask.Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public DownloadTask.Builder setEvent(DownloadEvent event) {
            this.event = event;
            return this;
        }

        public DownloadTask.Builder setErrorInfo(ErrorInfo errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        /**
         * Each call builds a new task from the current values. One builder can therefore produce
         * several tasks that differ only in the fields changed between calls, and all of them
         * share extMap and backupUrls.
         */
        public DownloadTask build() {
            return new DownloadTask(this.url, this.fileName, this.folderPath, this.businessId, this.priority, this.extra, this.fileSize, this.extMap, this.backupUrls, this.downloadType, this.threadCount, this.connectionPolicy, this.startTime, this.lastModified, this.status, this.event, this.resumable, this.errorInfo, this.packageName);
        }
    }
}
