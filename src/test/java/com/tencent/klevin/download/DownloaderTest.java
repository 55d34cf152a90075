/*
 * Tests the Downloader singleton against an HttpServer bound to a free loopback port in the same
 * JVM. Each request is recorded by path in hits, with its headers in heads. The handler answers
 * with redirects, ranged bodies or 404s. Downloader events reach a queue through the listener, and
 * await pulls from that queue until the wanted event arrives. Each test therefore waits on events
 * in the order the downloader emits them.
 */
package com.tencent.klevin.download;

import static org.junit.Assert.*;

import android.app.Application;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.klevin.download.core.DownloadRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;

// Downloader against a local HTTP server: /file* serves BODY (Range aware), /slow stalls after 1000 bytes until gate opens
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
    /**
     * setUp fills this from a Random seeded with 1, giving the same 40000 bytes each run. Every
     * served path returns these bytes, so any download can be compared against this array.
     */
    private static final byte[] BODY = new byte[40000];
    private final BlockingQueue<DownloadTask> events = new LinkedBlockingQueue<>();
    private final DownloadListener listener = events::add;
    /**
     * Synchronized because server threads add to it while the test reads it.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Headers> heads = new ConcurrentHashMap<>();
    /**
     * A new latch per test. tearDown counts it down so a held /slow response ends before the
     * server stops.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * A singleton, so records and listeners from earlier tests can remain. setUp calls init with a
     * null config and adds the listener again.
     */
    private final Downloader dl = Downloader.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    private String folder;

    @Before
    public void setUp() throws IOException {
        new Random(1).nextBytes(BODY);
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a held /slow request run beside other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        folder = app.getCacheDir() + "/dl";
        dl.init(app, null);
        dl.addDownloadListener(listener);
    }

    @After
    public void tearDown() {
        gate.countDown();
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        hits.add(p);
        heads.put(p, ex.getRequestHeaders());
        if (p.equals("/loop") || p.equals("/moved")) {
            ex.getResponseHeaders().add("Location", p.equals("/loop") ? "/loop" : "/file");
            ex.sendResponseHeaders(302, -1);
        } else if (p.startsWith("/file") || p.equals("/slow")) {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Strips every non-digit from the header, so "bytes=1000-" gives 1000.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The content length is what remains after the offset, e.g. 39000 for from=1000; a
            // request with a Range gets 206.
            ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            OutputStream out = ex.getResponseBody();
            // Only a fresh /slow request stalls. A resumed one carries a Range and is served
            // straight through.
            if (p.equals("/slow") && from == 0) {
                out.write(BODY, 0, 1000);
                out.flush();
                try {
                    // Waits at most 10 s, so the response still ends if a test never opens the
                    // gate.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // After the gate opens, the rest is sent from byte 1000, so the full body is still
                // delivered.
                from = 1000;
            }
            out.write(BODY, from, BODY.length - from);
        } else {
            ex.sendResponseHeaders(404, -1);
        }
        ex.close();
    }

    private DownloadTask await(DownloadEvent event) throws InterruptedException {
        // Events of other kinds are discarded while waiting, so asking for COMPLETE skips START
        // and PROGRESS. The 10 s limit applies to each poll, not to the whole wait.
        for (DownloadTask t; (t = events.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (t.event == event) {
                return t;
            }
        }
        throw new AssertionError("no " + event);
    }

    private static byte[] read(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    @Test
    public void downloadsIntoFolderAndListsIt() throws Exception {
        // startDownload returns an id that is non-negative on success; the last test shows it is
        // -1 before init.
        assertTrue(dl.startDownload(new DownloadInfo.Builder(base + "/file").setFolderPath(folder).build()) >= 0);
        await(DownloadEvent.START);
        await(DownloadEvent.PROGRESS);
        DownloadTask done = await(DownloadEvent.COMPLETE);
        // With no file name set, the file is named after the URL's last path segment.
        assertEquals(folder + "/file", done.getFilePath());
        assertArrayEquals(BODY, read(done.getFilePath()));
        assertEquals(BODY.length, done.fileSize);
        assertEquals(DownloadRecord.STATUS_COMPLETE, dl.getDownloadTask(base + "/file", folder).status);
        assertNotNull(dl.getDownload(done.getFilePath()));
        dl.startDownload(base + "/file2", folder);
        assertArrayEquals(BODY, read(await(DownloadEvent.COMPLETE).getFilePath()));
        // Both completed downloads are kept in the list.
        assertEquals(2, dl.getAllDownloadList().size());
        assertEquals(2, dl.getAllCompleteDownload().size());
    }

    @Test
    public void sendsHeadersFollowsRedirectsUpToLimit() throws Exception {
        // Re-initialized with a default DownloadConfig, then the listener is added again, as in
        // setUp.
        dl.init(app, new DownloadConfig.Builder().build());
        dl.addDownloadListener(listener);
        dl.startDownload(new DownloadInfo.Builder(base + "/moved").setFolderPath(folder).setFileName("a")
                .addHeader("X-Id", "7").setAcceptWebp().build());
        // The 302 from /moved is followed to /file, and the headers set on the builder reach the
        // final request.
        assertArrayEquals(BODY, read(await(DownloadEvent.COMPLETE).getFilePath()));
        assertEquals("7", heads.get("/file").getFirst("X-Id"));
        assertEquals("image/webp", heads.get("/file").getFirst("Accept"));
        dl.startDownload(base + "/loop", folder);
        assertEquals(ErrorInfo.TOO_MANY_REDIRECTS, await(DownloadEvent.FAIL).errorInfo.code);
        // The first request plus ten followed redirects gives 11 hits before the limit reports
        // TOO_MANY_REDIRECTS.
        assertEquals(11, Collections.frequency(hits, "/loop"));
    }

    @Test
    public void triesBackupUrlsInOrderThenFails() throws Exception {
        // A 404 moves on to the next backup URL in list order until one succeeds.
        dl.startDownload(new DownloadInfo.Builder(base + "/none").setFolderPath(folder)
                .setBackupUrls(Arrays.asList(base + "/gone", base + "/file")).build());
        assertArrayEquals(BODY, read(await(DownloadEvent.COMPLETE).getFilePath()));
        dl.startDownload(new DownloadInfo.Builder(base + "/x").setFolderPath(folder)
                .setBackupUrls(Arrays.asList(base + "/gone")).build());
        // When every URL fails, the last status, 404, becomes the error code.
        assertEquals(404, await(DownloadEvent.FAIL).errorInfo.code);
        // The exact sequence shows each URL tried once, the main URL first.
        assertEquals(Arrays.asList("/none", "/gone", "/file", "/x", "/gone"), hits);
    }

    @Test
    public void pausesAndResumesWithRange() throws Exception {
        DownloadInfo info = new DownloadInfo.Builder(base + "/slow").setFolderPath(folder).setResumable(true).build();
        dl.startDownload(info);
        // The first PROGRESS arrives while /slow is held after 1000 bytes, so pausing here leaves
        // a partial file.
        await(DownloadEvent.PROGRESS);
        dl.pauseDownload(base + "/slow", folder);
        await(DownloadEvent.PAUSE);
        assertEquals(DownloadRecord.STATUS_PAUSED, dl.getDownloadTask(base + "/slow", folder).status);
        long part = new File(folder, "slow").length();
        // The partial file holds at most the 1000 bytes sent before the stall.
        assertTrue(part > 0 && part <= 1000);
        // Opening the gate ends the held response before the resume starts.
        gate.countDown();
        dl.startDownload(info);
        assertArrayEquals(BODY, read(await(DownloadEvent.COMPLETE).getFilePath()));
        // heads keeps only the last request per path, so this is the resume's Range, starting at
        // the saved length.
        assertEquals("bytes=" + part + "-", heads.get("/slow").getFirst("Range"));
    }

    @Test
    public void deleteStopsAndRemovesFileAndRecord() throws Exception {
        dl.startDownload(base + "/slow", folder);
        // The file path is already known from the first progress event, before any completion.
        String path = await(DownloadEvent.PROGRESS).getFilePath();
        dl.deleteDownload(base + "/slow", folder);
        await(DownloadEvent.DELETE);
        // Opened after the delete so the held server thread can end.
        gate.countDown();
        assertFalse(new File(path).exists());
        assertNull(dl.getDownloadTask(base + "/slow", folder));
        assertNull(dl.getDownload(path));
        assertTrue(dl.getAllDownloadList().isEmpty());
    }

    @Test
    public void findsByPackageAndDispatchesToListeners() throws Exception {
        int id = dl.startDownload(new DownloadInfo.Builder(base + "/file").setFolderPath(folder).setPackageName("com.demo").build());
        await(DownloadEvent.COMPLETE);
        assertEquals(base + "/file", dl.getDownloadByPackageName("com.demo").url);
        BlockingQueue<DownloadTask> second = new LinkedBlockingQueue<>();
        DownloadListener other = second::add;
        dl.addDownloadListener(other);
        // Both queues are read with poll() without waiting, so the event reaches every listener
        // before dispatchInstalledEvent returns.
        dl.dispatchInstalledEvent(id);
        assertEquals(DownloadEvent.INSTALLED, events.poll().event);
        assertEquals(DownloadEvent.INSTALLED, second.poll().event);
        // After removal only the other listener receives events, and clearAllDownloadListener then
        // removes that one too.
        dl.removeDownloadListener(listener);
        dl.dispatchEvent(id, DownloadEvent.COMPLETE);
        assertNull(events.poll());
        assertEquals(DownloadEvent.COMPLETE, second.poll().event);
        dl.clearAllDownloadListener();
        dl.dispatchEvent(id, DownloadEvent.COMPLETE);
        assertNull(second.poll());
    }

    @Test
    public void answersBeforeInitThenReloadsUnfinishedFromCache() throws Exception {
        // Clearing the static delegate by reflection returns the downloader to its uninitialized
        // state without a new JVM.
        Field delegate = Downloader.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(null, null);
        // Reset so the count below covers only the calls made while uninitialized.
        ShadowLog.reset();
        assertNull(dl.getDownloadTask(base, folder));
        assertNull(dl.getDownloadByPackageName("p"));
        assertNull(dl.getDownload(folder));
        assertTrue(dl.getAllDownloadList().isEmpty());
        assertTrue(dl.getAllCompleteDownload().isEmpty());
        assertEquals(-1, dl.startDownload(base, folder));
        assertEquals(-1, dl.startDownload(new DownloadInfo.Builder(base).build()));
        dl.pauseDownload(base, folder);
        dl.deleteDownload(base, folder);
        dl.loadAllNonFinishList();
        dl.addDownloadListener(listener);
        dl.removeDownloadListener(listener);
        dl.clearAllDownloadListener();
        dl.dispatchEvent(1, DownloadEvent.START);
        dl.dispatchInstalledEvent(1);
        // Fifteen messages, one for each of the 15 calls made while uninitialized.
        assertEquals(15, ShadowLog.getLogsForTag("KLEVINSDK_downloadApk").size());

        dl.init(app, null);
        dl.addDownloadListener(listener);
        dl.startDownload(base + "/file", folder);
        await(DownloadEvent.COMPLETE);
        dl.startDownload(base + "/slow", folder);
        await(DownloadEvent.PROGRESS);
        dl.pauseDownload(base + "/slow", folder);
        // A second init empties the in-memory list. loadAllNonFinishList then restores only
        // unfinished records, so the paused /slow returns and the completed /file does not.
        dl.init(app, null);
        assertTrue(dl.getAllDownloadList().isEmpty());
        dl.loadAllNonFinishList();
        assertEquals(DownloadRecord.STATUS_PAUSED, dl.getDownloadTask(base + "/slow", folder).status);
        assertNull(dl.getDownloadTask(base + "/file", folder));
    }
}
