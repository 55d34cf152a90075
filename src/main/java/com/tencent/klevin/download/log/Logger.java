package com.tencent.klevin.download.log;

/**
 * Log sink of the download component.
 */
public interface Logger {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
