/*
 * The kind of download carried in DownloadInfo; NORMAL is the only kind.
 */
package com.tencent.klevin.download;

public enum DownloadType {
    NORMAL
}
