/*
 * The kinds of change reported to listeners inside a DownloadTask snapshot.
 */
package com.tencent.klevin.download;

public enum DownloadEvent {
    START, PROGRESS, PAUSE, COMPLETE, FAIL, DELETE, INSTALLED
}
