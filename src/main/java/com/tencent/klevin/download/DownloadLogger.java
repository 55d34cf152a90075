/*
 * Adapts the download Logger interface to the SDK's LogUtil, passing each level's tag, message and
 * optional throwable straight through; the constructor keeps a reference to the owning Downloader.
 */
package com.tencent.klevin.download;

import com.tencent.klevin.base.log.LogUtil;
import com.tencent.klevin.download.log.Logger;

class DownloadLogger implements Logger {
    final Downloader downloader;

    DownloadLogger(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void d(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtil.error(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        LogUtil.error(tag, msg, throwable);
    }
}
