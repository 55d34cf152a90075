/*
 * Runs HTTP downloads on a fixed thread pool and tracks each one in a DownloadRecord, keyed by an
 * id derived from the url and folder path. startDownload registers a record and queues download,
 * which tries the main url and then each backup url through fetch. fetch follows redirects by
 * hand, resumes with a Range header, and writes chunks while reporting progress. Status changes go
 * through move, which checks the record's run counter, so pause and delete can stop a transfer
 * already in flight by bumping that counter. Records are mirrored to config.cache when one is set,
 * and listeners receive DownloadTask snapshots built from the records.
 */
package com.tencent.klevin.download.core;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.klevin.download.DownloadConfig;
import com.tencent.klevin.download.DownloadDelegate;
import com.tencent.klevin.download.DownloadEvent;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadListener;
import com.tencent.klevin.download.DownloadTask;
import com.tencent.klevin.download.ErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download delegate: HTTP downloads on a pool of config.maxDownloadCountSameTime threads.
 * State changes, file writes and listener calls happen under this object's lock, so nothing is
 * written or reported for a download after it was paused or deleted.
 */
public class DownloadManager implements DownloadDelegate {
    private static final String TAG = "HG-DownloadManager";
    /**
     * extMap keys that start with this prefix become request headers with the prefix stripped. For
     * example, httpHeader_Referer sets the Referer header.
     */
    private static final String HEADER_PREFIX = "httpHeader_";
    private final DownloadConfig config;
    private final ExecutorService pool;
    /**
     * A concurrent map, because the lookup methods read it without taking the lock.
     */
    private final Map<Integer, DownloadRecord> records = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so dispatch can iterate while other threads add or remove listeners.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public DownloadManager(DownloadConfig config) {
        this.config = config;
        // Daemon threads: a pool left behind by a later init never keeps the process alive
        this.pool = Executors.newFixedThreadPool(config.maxDownloadCountSameTime, r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
    }

    private static int idOf(String url, String folderPath) {
        // The same url and folder always give the same id, so starting an unfinished download
        // again finds its existing record. The mask clears the sign bit, so an id is never
        // negative and never equals the -1 returned for bad input. For example, a hashCode of -5
        // (0xFFFFFFFB) becomes 2147483643.
        return (url + "|" + folderPath).hashCode() & Integer.MAX_VALUE;
    }

    @Override
    public synchronized int startDownload(DownloadInfo info) {
        // A missing info, url or folder gives -1, and nothing is recorded.
        if (info == null || TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.folderPath)) {
            return -1;
        }
        int id = idOf(info.url, info.folderPath);
        DownloadRecord old = records.get(id);
        // Waiting, running or complete: nothing to start
        if (old != null && old.status != DownloadRecord.STATUS_PAUSED && old.status != DownloadRecord.STATUS_FAILED) {
            return id;
        }
        // Without a given file name, the last path segment of the url is used; a url ending in
        // /a/app.apk gives app.apk.
        String name = TextUtils.isEmpty(info.fileName) ? Uri.parse(info.url).getLastPathSegment() : info.fileName;
        // A paused or failed download gets a fresh record with run 0 that replaces the old one, so
        // its status, sizes, error and start time all restart.
        DownloadRecord record = new DownloadRecord(id, info, name);
        records.put(id, record);
        // Saved before the task is queued, so the cache holds the record in its waiting state.
        save(record);
        // The run value 0 matches the new record's counter. If pause or delete bumps the counter
        // before the pool picks the task up, the first move in download fails and no transfer
        // starts.
        pool.execute(() -> download(record, 0));
        return id;
    }

    @Override
    public int startDownload(String url, String folderPath) {
        return startDownload(new DownloadInfo.Builder(url).setFolderPath(folderPath).build());
    }

    @Override
    public synchronized void pauseDownload(String url, String folderPath) {
        DownloadRecord r = records.get(idOf(url, folderPath));
        if (r != null && (r.status == DownloadRecord.STATUS_WAITING || r.status == DownloadRecord.STATUS_RUNNING)) {
            // The counter is bumped first and its new value is passed to move. The PAUSED change
            // therefore goes through, while any transfer started under the old value is refused by
            // move and by the check in fetch.
            move(r, ++r.run, DownloadRecord.STATUS_PAUSED, DownloadEvent.PAUSE);
        }
    }

    @Override
    public synchronized void deleteDownload(String url, String folderPath) {
        // The record is removed from the map first, so lookups stop finding it and a later start
        // creates a new record.
        DownloadRecord r = records.remove(idOf(url, folderPath));
        if (r == null) {
            return;
        }
        // Bumping run stops a running fetch before its next chunk. fetch checks the counter and
        // writes under the same lock that this method holds, so no bytes reach the file after it
        // is deleted below.
        r.run++;
        new File(r.getFilePath()).delete();
        if (config.cache != null) {
            config.cache.remove(r);
        }
        // Sent directly rather than through move, so the DELETE event reaches listeners even
        // though the run counter no longer matches, and the status stays as it was.
        dispatch(r, DownloadEvent.DELETE);
    }

    @Override
    public DownloadTask getDownloadTask(String url, String folderPath) {
        DownloadRecord r = records.get(idOf(url, folderPath));
        // The snapshot carries the last event the record reported; that is null while the download
        // is still waiting to start.
        return r == null ? null : snapshot(r, r.event);
    }

    @Override
    public DownloadTask getDownloadByPackageName(String packageName) {
        // A linear scan; if several records share the package name, whichever the map yields first
        // is returned.
        for (DownloadRecord r : records.values()) {
            if (TextUtils.equals(packageName, r.info.packageName)) {
                return snapshot(r, r.event);
            }
        }
        return null;
    }

    @Override
    public DownloadRecord getDownload(String filePath) {
        for (DownloadRecord r : records.values()) {
            if (r.getFilePath().equals(filePath)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public List<DownloadRecord> getAllDownloadList() {
        // A copy of the list, but the records in it are the live objects and keep changing.
        return new ArrayList<>(records.values());
    }

    @Override
    public List<DownloadRecord> getAllCompleteDownload() {
        List<DownloadRecord> list = new ArrayList<>();
        for (DownloadRecord r : records.values()) {
            if (r.status == DownloadRecord.STATUS_COMPLETE) {
                list.add(r);
            }
        }
        return list;
    }

    @Override
    public synchronized void loadAllNonFinishList() {
        // Without a cache there is nothing to restore.
        if (config.cache == null) {
            return;
        }
        for (DownloadRecord r : config.cache.getAll()) {
            // Completed records are not restored. putIfAbsent keeps any record this manager
            // already holds for the same id, so a live download is never replaced by its cached
            // copy.
            if (r.status != DownloadRecord.STATUS_COMPLETE) {
                records.putIfAbsent(r.id, r);
            }
        }
    }

    @Override
    public void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearAllDownloadListener() {
        listeners.clear();
    }

    @Override
    public synchronized void dispatchEvent(int id, DownloadEvent event) {
        // This path changes no status and checks no run counter; an id that is not known is
        // ignored.
        DownloadRecord r = records.get(id);
        if (r != null) {
            dispatch(r, event);
        }
    }

    @Override
    public void dispatchInstalledEvent(int id) {
        // INSTALLED goes out with the record's current status, which stays unchanged.
        dispatchEvent(id, DownloadEvent.INSTALLED);
    }

    // Runs on the pool: the url, then each backup url, until one is fetched
    private void download(DownloadRecord r, int run) {
        // The move fails when the download was paused or deleted while it waited in the pool; the
        // task then ends without touching the file.
        if (!move(r, run, DownloadRecord.STATUS_RUNNING, DownloadEvent.START)) {
            return;
        }
        // The main url comes first, then the backup urls in their given order.
        List<String> urls = new ArrayList<>();
        urls.add(r.info.url);
        if (r.info.backupUrls != null) {
            urls.addAll(r.info.backupUrls);
        }
        ErrorInfo error = null;
        for (String url : urls) {
            error = fetch(r, run, url);
            // A stopped transfer returns here too; move then reports nothing
            if (error == null || r.run != run) {
                move(r, run, DownloadRecord.STATUS_COMPLETE, DownloadEvent.COMPLETE);
                return;
            }
            // Failed urls are only logged here. For a resumable download the next url continues
            // from whatever bytes the file already holds.
            log("url failed: " + url + " " + error);
        }
        // Only the last url's error is kept. For example, a 404 on the main url followed by an IO
        // error on the backup reports IO_ERROR (-1).
        r.errorInfo = error;
        move(r, run, DownloadRecord.STATUS_FAILED, DownloadEvent.FAIL);
    }

    // Fetches one url into the record's file; null when done or stopped, else the error
    private ErrorInfo fetch(DownloadRecord r, int run, String address) {
        File file = new File(r.getFilePath());
        // If the folder still cannot be created, opening the output stream throws, and this url
        // fails with IO_ERROR.
        file.getParentFile().mkdirs();
        // A resumable download continues after the bytes already on disk; with 1000 bytes on disk
        // it sends Range: bytes=1000-.
        long from = r.info.resumable ? file.length() : 0;
        HttpURLConnection c = null;
        try {
            URL url = new URL(address);
            for (int redirects = 0; ; redirects++) {
                c = (HttpURLConnection) url.openConnection();
                // Redirects are followed by hand, so the custom headers and the Range header are
                // sent again on every hop and the number of hops can be limited.
                c.setInstanceFollowRedirects(false);
                if (r.info.extMap != null) {
                    for (Map.Entry<String, String> e : r.info.extMap.entrySet()) {
                        if (e.getKey().startsWith(HEADER_PREFIX)) {
                            c.setRequestProperty(e.getKey().substring(HEADER_PREFIX.length()), e.getValue());
                        }
                    }
                }
                if (from > 0) {
                    c.setRequestProperty("Range", "bytes=" + from + "-");
                }
                // Reading a header or the response code sends the request, so every request header
                // must be set before this line.
                String location = c.getHeaderField("Location");
                // A non-3xx response, or a 3xx response without a Location header, ends the loop
                // with c still open for reading the body.
                if (c.getResponseCode() / 100 != 3 || location == null) {
                    break;
                }
                c.disconnect();
                // With maxRedirectedTimes set to 3, the redirects seen at counts 0, 1 and 2 are
                // followed. A fourth redirect, seen at count 3, fails the url.
                if (redirects == config.maxRedirectedTimes) {
                    return new ErrorInfo(ErrorInfo.TOO_MANY_REDIRECTS, "more than " + redirects + " redirects: " + address);
                }
                // Location is resolved against the current url, so relative locations also work.
                url = new URL(url, location);
            }
            int code = c.getResponseCode();
            // Any other status, including a 416 for a range that starts past the end, becomes an
            // error that carries that code.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return new ErrorInfo(code, c.getResponseMessage());
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the server ignored the Range header and sent the whole file, so the
                // file is rewritten from the start rather than appended to.
                from = 0;
            }
            long length = c.getContentLengthLong();
            // For example, 1000 bytes resumed plus a Content-Length of 500 gives a total of 1500;
            // with no length header the total stays unknown.
            r.totalSize = length < 0 ? -1 : from + length;
            r.currentSize = from;
            // The file is opened in append mode only when resuming; otherwise its old content is
            // truncated.
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, from > 0)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Writing and reporting under the manager's lock lets pause and delete, which
                    // take the same lock, take effect between chunks; once the counter changes, no
                    // further byte is written.
                    synchronized (this) {
                        if (r.run != run) {
                            return null;
                        }
                        out.write(buffer, 0, n);
                        r.currentSize += n;
                        // Each chunk of up to 16384 bytes causes a cache save and a PROGRESS
                        // event. Listeners are called on this download thread while the lock is
                        // held.
                        move(r, run, DownloadRecord.STATUS_RUNNING, DownloadEvent.PROGRESS);
                    }
                }
            }
            return null;
        } catch (IOException e) {
            // Failures while connecting, while parsing a redirect url and while streaming all map
            // to IO_ERROR, with the exception text as the message.
            return new ErrorInfo(ErrorInfo.IO_ERROR, String.valueOf(e));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    // Sets status and reports it, unless the transfer of that run was stopped
    private synchronized boolean move(DownloadRecord r, int run, int status, DownloadEvent event) {
        // A stale run means a pause or delete came after this transfer started; returning false
        // lets the caller stop without changing anything.
        if (r.run != run) {
            return false;
        }
        r.status = status;
        r.event = event;
        r.lastModified = System.currentTimeMillis();
        // Saved on every move, including each PROGRESS chunk.
        save(r);
        dispatch(r, event);
        return true;
    }

    private void save(DownloadRecord r) {
        if (config.cache != null) {
            config.cache.save(r);
        }
    }

    /**
     * Synchronized, so listeners hear events in the same order as the state changes that caused
     * them.
     */
    private synchronized void dispatch(DownloadRecord r, DownloadEvent event) {
        DownloadTask task = snapshot(r, event);
        for (DownloadListener listener : listeners) {
            listener.onEvent(task);
        }
    }

    private void log(String msg) {
        if (config.logger != null) {
            config.logger.w(TAG, msg);
        }
    }

    /**
     * The status, file size, times, event and error are copied as values when the snapshot is
     * built, so later changes to the record do not show in it.
     */
    private static DownloadTask snapshot(DownloadRecord r, DownloadEvent event) {
        DownloadInfo info = r.info;
        return new DownloadTask.Builder().setUrl(info.url).setFileName(r.fileName).setFolderPath(info.folderPath)
                .setBusinessId(info.businessId).setPriority(info.priority).setExtra(info.extra)
                .setFileSize(r.totalSize).setExtMap(info.extMap).setBackupUrls(info.backupUrls)
                .setDownloadType(info.downloadType).setStartTime(r.startTime).setLastModified(r.lastModified)
                .setStatus(r.status).setEvent(event).setErrorInfo(r.errorInfo).setResumable(info.resumable)
                .setPackageName(info.packageName).build();
    }
}
