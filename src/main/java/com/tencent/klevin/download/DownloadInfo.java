/*
 * Describes one download request: the URL, where to save it, priority, type, backup URLs and extra
 * key-value data, including HTTP headers. The Builder starts from defaults, collects values, and
 * build copies them into final fields. The header map and the backup list are passed by reference,
 * so the built info shares them with the builder.
 */
package com.tencent.klevin.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadInfo {
    public final String url;
    public final String fileName;
    public final String folderPath;
    public final String businessId;
    public final Priority priority;
    public final String extra;
    public final long fileSize;
    public final DownloadType downloadType;
    public final Map<String, String> extMap;
    public final List<String> backupUrls;
    public final boolean resumable;
    public final String packageName;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // backupUrls and resumable do not appear in this text.
        sb.append("DownloadInfo=[").append("url=").append(this.url).append(", fileName=").append(this.fileName).append(", folderPath=").append(this.folderPath).append(", businessId=").append(this.businessId).append(", priority=").append(this.priority).append(", extra=").append(this.extra).append(", fileSize=").append(this.fileSize).append(", extMap=").append(this.extMap).append(", downloadType=").append(this.downloadType).append(", packageName=").append(this.packageName).append("]");
        return sb.toString();
    }

    private DownloadInfo(String url, String fileName, String folderPath, String businessId, Priority priority, String extra, long fileSize, DownloadType downloadType, boolean resumable, Map<String, String> extMap, List<String> backupUrls, String packageName) {
        this.url = url;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.businessId = businessId;
        this.priority = priority;
        this.extra = extra;
        this.fileSize = fileSize;
        this.downloadType = downloadType;
        this.extMap = extMap;
        this.backupUrls = backupUrls;
        this.resumable = resumable;
        this.packageName = packageName;
    }

    /**
     * Starts with priority NORMAL, download type NORMAL and resumable false. No setter here
     * touches businessId, extra or fileSize, so build passes null, null and 0 for them.
     */
    public static final class Builder {
        private String fileName;
        private String folderPath;
        private String businessId;
        private String extra;
        private long fileSize;
        private Map<String, String> extMap;
        private List<String> backupUrls;
        private String url;
        private String packageName;
        private Priority priority;
        private DownloadType downloadType;
        private boolean resumable;

        public Builder(String url) {
            this.priority = Priority.NORMAL;
            this.downloadType = DownloadType.NORMAL;
            this.resumable = false;
            this.url = url;
        }

        public DownloadInfo.Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadInfo.Builder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public DownloadInfo.Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public DownloadInfo.Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Goes through addHeader, so the map gets the key "httpHeader_Accept" with the value
         * "image/webp".
         */
        public DownloadInfo.Builder setAcceptWebp() {
            return this.addHeader("Accept", "image/webp");
        }

        public DownloadInfo.Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * The first call adopts the caller's map object itself, so later addHeader calls write
         * into that same map. A later call copies entries into the existing map, and new values
         * replace old ones under equal keys. Keys go in as given, without the "httpHeader_" prefix
         * that addHeader adds. A null argument when a map already exists makes putAll throw
         * NullPointerException.
         */
        public DownloadInfo.Builder setHeaders(Map<String, String> headers) {
            if (this.extMap == null) {
                this.extMap = headers;
            } else {
                this.extMap.putAll(headers);
            }

            return this;
        }

        public DownloadInfo.Builder setBackupUrls(List<String> backupUrls) {
            this.backupUrls = backupUrls;
            return this;
        }

        public DownloadInfo.Builder setDownloadType(DownloadType downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        // HTTP headers are kept in the ext map under an "httpHeader_" prefix.
        public DownloadInfo.Builder addHeader(String key, String value) {
            if (this.extMap == null) {
                // Created on first use, so a request that never gets a header keeps a null map.
                this.extMap = new HashMap<>(4);
            }

            // Example: addHeader("Range", "bytes=0-") stores the key "httpHeader_Range", and
            // adding the same key again replaces the earlier value.
            this.extMap.put("httpHeader_" + key, value);
            return this;
        }

        /**
         * The built info holds the same extMap and backupUrls objects as the builder. Further
         * changes through this builder therefore also show in infos it has already built.
         */
        public DownloadInfo build() {
            return new DownloadInfo(this.url, this.fileName, this.folderPath, this.businessId, this.priority, this.extra, this.fileSize, this.downloadType, this.resumable, this.extMap, this.backupUrls, this.packageName);
        }
    }
}
