/*
 * Process-wide front end for the download engine. getInstance gives one shared Downloader, init
 * builds a delegate through DownloadDelegateFactory, and every other public method forwards to
 * that delegate. The delegate is static and stays null until init has run, so calls made before
 * that only log an error and return null, -1 or an empty list instead of throwing. Callers must
 * therefore call init with a non-null context before starting, querying or listening to downloads.
 */
package com.tencent.klevin.download;

import android.content.Context;

import com.tencent.klevin.base.log.LogUtil;
import com.tencent.klevin.download.cache.DownloadCache;
import com.tencent.klevin.download.core.DownloadRecord;
import com.tencent.klevin.download.log.Logger;
import com.tencent.klevin.utils.DefaultDownloadCache;

import java.util.ArrayList;
import java.util.List;

public class Downloader {
    /**
     * Marked volatile so that, under double-checked locking, a thread that sees a non-null
     * instance also sees its fully constructed fields.
     */
    private static volatile Downloader instance = null;
    /**
     * Created with this during construction; init hands it to the default config when no config is
     * supplied.
     */
    private Logger logger = new DownloadLogger(this);
    /**
     * Set only by init when no config is given. A caller-supplied config leaves it untouched, so
     * getCache can then return null.
     */
    private DownloadCache cache;
    private static DownloadDelegate delegate = null;

    public static Downloader getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, keeps two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }

        return instance;
    }

    /**
     * Throws IllegalArgumentException for a null context before touching any state. A second call
     * runs the factory again and replaces the delegate with its result.
     */
    public void init(Context context, DownloadConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("appContext is NULL");
        } else {
            // Without a config, fall back to a default one using this downloader's cache and logger.
            if (config == null) {
                // Reuses the cache from an earlier init, so repeated default initialisation keeps
                // one DefaultDownloadCache.
                if (this.cache == null) {
                    this.cache = new DefaultDownloadCache();
                }

                config = new DownloadConfig.Builder().setCache(this.cache).setLogger(this.logger).build();
            }

            // The delegate is taken from the factory only after the factory has been initialised
            // with this context and config.
            DownloadDelegateFactory.init(context, config);
            delegate = DownloadDelegateFactory.get();
        }
    }

    public DownloadTask getDownloadTask(String url, String folderPath) {
        if (delegate != null) {
            return delegate.getDownloadTask(url, folderPath);
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null getDownload");
        return null;
    }

    public void pauseDownload(String url, String folderPath) {
        if (delegate != null) {
            delegate.pauseDownload(url, folderPath);
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null pauseDownload");
        }

    }

    public void loadAllNonFinishList() {
        if (delegate != null) {
            delegate.loadAllNonFinishList();
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null loadAllNonFinishList");
        }

    }

    /**
     * Returns a new empty list rather than null when uninitialised, so callers can iterate without
     * a null check.
     */
    public List<DownloadRecord> getAllDownloadList() {
        if (delegate != null) {
            return delegate.getAllDownloadList();
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null getAllDownloadList");
        return new ArrayList<>();
    }

    public DownloadTask getDownloadByPackageName(String packageName) {
        if (delegate != null) {
            return delegate.getDownloadByPackageName(packageName);
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null getDownloadByPackageName");
        return null;
    }

    public DownloadCache getCache() {
        return this.cache;
    }

    public List<DownloadRecord> getAllCompleteDownload() {
        if (delegate != null) {
            return delegate.getAllCompleteDownload();
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null getAllCompleteDownload");
        return new ArrayList<>();
    }

    /**
     * Returns -1 when init has not run; otherwise the delegate's result is passed through
     * unchanged.
     */
    public int startDownload(String url, String path) {
        if (delegate != null) {
            return delegate.startDownload(url, path);
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null startDownload(String s, String fileName)");
        return -1;
    }

    public int startDownload(DownloadInfo downloadInfo) {
        if (delegate != null) {
            return delegate.startDownload(downloadInfo);
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null startDownload(DownloadInfo downloadInfo");
        return -1;
    }

    public void removeDownloadListener(DownloadListener listener) {
        if (delegate != null) {
            delegate.removeDownloadListener(listener);
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null removeDownloadListener");
        }

    }

    public void deleteDownload(String url, String folderPath) {
        if (delegate != null) {
            delegate.deleteDownload(url, folderPath);
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null deleteDownload");
        }

    }

    public DownloadRecord getDownload(String filePath) {
        if (delegate != null) {
            return delegate.getDownload(filePath);
        }
        LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null getDownload");
        return null;
    }

    public void addDownloadListener(DownloadListener listener) {
        if (delegate != null) {
            delegate.addDownloadListener(listener);
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null addDownloadListener");
        }

    }

    public void dispatchInstalledEvent(int id) {
        if (delegate != null) {
            delegate.dispatchInstalledEvent(id);
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null dispatchInstalledEvent");
        }

    }

    /**
     * Same null handling as the other forwarders: without a delegate the event is dropped after
     * logging.
     */
    public void dispatchEvent(int id, DownloadEvent event) {
        if (delegate != null) {
            delegate.dispatchEvent(id, event);
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null dispatchInstalledEvent");
        }

    }

    public void clearAllDownloadListener() {
        if (delegate != null) {
            delegate.clearAllDownloadListener();
        } else {
            LogUtil.error("KLEVINSDK_downloadApk", "ITkdDownloader is null clearAllDownloadListener");
        }

    }
}
