/*
 * The priority level passed from DownloadInfo into task snapshots; NORMAL is the only level.
 */
package com.tencent.klevin.download;

public enum Priority {
    NORMAL
}
