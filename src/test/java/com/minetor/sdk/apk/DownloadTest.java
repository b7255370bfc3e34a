/*
 * Runs the APK downloader through CollectionSDKApi.downloadApk against local HTTP servers, either
 * the ObsServer stub or a JDK HttpServer with throttled or stalled replies. It then checks the
 * saved bytes, the progress notification and the install intent. Downloads run on background
 * threads, so await and awaitSteady poll the file while idling the main looper on every round,
 * which lets posted UI work run. click stands in for the notification buttons by calling
 * NotificationClickReceiver directly. reset deletes the DownloadUtil2 task after each test so no
 * download carries over.
 */
package com.minetor.sdk.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.R;
import com.minetor.stubs.obs.ObsServer;
import com.minetor.ywai.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The MIME type that every install intent must carry.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * 100 KiB is 102400 bytes, the size the servers below slice and the Content-Range arithmetic
     * uses.
     */
    private final byte[] apk = new byte[100 * 1024];
    private MainActivity main;
    private File target;

    @Before
    public void launch() throws Exception {
        // FileProvider keeps each authority's roots for the process; each test has its own folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // A fixed seed gives the same payload on every run, so byte-for-byte comparisons are
        // repeatable.
        new Random(7).nextBytes(apk);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        target = new File(main.getExternalFilesDir(null), "game.apk");
    }

    @After
    public void reset() {
        DownloadUtil2.getInstance().delTask();
    }

    @Test
    public void downloadArrivesWholeAndInstallsAfterThePermission() throws Exception {
        ObsServer server = new ObsServer(0);
        ShadowActivity.IntentForResult ask;
        try {
            server.put("apk", "game.apk", apk);
            // With install permission withheld, the downloader asks for
            // ACTION_MANAGE_UNKNOWN_APP_SOURCES with request code 321 instead of starting the
            // install.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
            CollectionSDKApi.downloadApk(server.endpoint() + "/apk/game.apk", target.getPath());
            ask = await(() -> shadowOf(main).peekNextStartedActivityForResult() != null)
                    ? shadowOf(main).getNextStartedActivityForResult() : null;
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
            assertEquals(321, ask.requestCode);
            // Clearing the application's queue means the later assertInstallStarted sees only the
            // install that the granted result triggers.
            shadowOf(main.getApplication()).clearNextStartedActivities();
        } finally {
            server.stop();
        }
        // The server has already stopped, so the whole file must have landed before the permission
        // request. The notification shows its finished tip and 100%.
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        assertEquals("下载完成", noticeText(R.id.tv_tip));
        assertEquals("100%", noticeText(R.id.tv_progress));

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // The permission is granted first, and then RESULT_OK is delivered for the saved request.
        // Idling runs whatever the result handler posts, which must be the install.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertInstallStarted();
    }

    @Test
    public void pauseResumesByRangeAndDeleteCancels() throws Exception {
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into the string "null", so requests without a
            // range are still recorded.
            ranges.add(String.valueOf(range));
            // A header such as "bytes=40960-" gives from = 40960. The reply is then 206 with
            // "bytes 40960-102399/102400" and a body of 61440 bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (range != null) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The body goes out in 2048-byte chunks with 15 ms between them, which is 50
                // chunks and about 750 ms for the full file. That leaves time to pause partway
                // through.
                for (int at = from; at < apk.length; at += 2048) {
                    out.write(apk, at, Math.min(2048, apk.length - at));
                    out.flush();
                    Thread.sleep(15);
                }
            } catch (Exception e) {
                // the app stopped reading
            }
        });
        slow.start();
        try {
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/game.apk";
            CollectionSDKApi.downloadApk(url, target.getPath());
            assertTrue(await(() -> target.length() > 0));
            // A pause with progress 50 stops the transfer. awaitSteady returns the size once it
            // stops growing, and that size must be short of the full 102400.
            click("pause", 50);
            long paused = awaitSteady();
            assertTrue(paused < apk.length);
            // A second pause click resumes. The download must then ask for a range starting at a
            // nonzero offset, and the finished file must still match byte for byte.
            click("pause", 50);
            assertTrue(await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null));
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
            assertTrue(ranges.toString(), ranges.stream().anyMatch(r -> r.matches("bytes=[1-9]\\d*-")));
            assertInstallStarted();

            // pause_or_restart on a finished download starts the install again rather than
            // downloading.
            click("pause_or_restart", 100);
            assertInstallStarted();

            CollectionSDKApi.downloadApk(url, target.getPath());
            assertTrue(await(() -> target.length() > 0));
            click("pause", 50);
            awaitSteady();
            File other = new File(target.getParentFile(), "other.apk");
            // While the first download is paused, a second URL goes to other.apk, and it must
            // finish whole and start the install.
            CollectionSDKApi.downloadApk(url, other.getPath());
            assertTrue(await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null));
            assertArrayEquals(apk, Files.readAllBytes(other.toPath()));
            // del cancels the task. After idling, no notification is left active at all.
            click("del", 11);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, notificationManager().getActiveNotifications().length);
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void aServerIgnoringRangeDeliversAndTheLastKilobyteInstallsOnce() throws Exception {
        java.util.concurrent.CountDownLatch rest = new java.util.concurrent.CountDownLatch(1);
        HttpServer whole = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        whole.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        whole.createContext("/", exchange -> {
            // This server always answers 200 with the full length and never honours Range.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // It sends 102000 bytes, then after 600 ms another 100 bytes, and then holds back
                // the last 300 bytes until the latch opens.
                out.write(apk, 0, 102000);
                out.flush();
                Thread.sleep(600);
                out.write(apk, 102000, 100);
                out.flush();
                rest.await();
                out.write(apk, 102100, apk.length - 102100);
            } catch (Exception e) {
                // the app stopped reading
            }
        });
        whole.start();
        try {
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
            CollectionSDKApi.downloadApk("http://127.0.0.1:" + whole.getAddress().getPort() + "/game.apk", target.getPath());
            // At 102100 bytes, only 300 bytes short, the test waits past the server's pause and
            // idles the looper. No install may start, so a nearly complete file is not treated as
            // done.
            assertTrue(await(() -> target.length() == 102100));
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
            // Releasing the latch lets the last 300 bytes arrive. Exactly one install follows, and
            // nothing else starts once the file has settled.
            rest.countDown();
            assertTrue(await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null));
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
            assertInstallStarted();
            awaitSteady();
            assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
        } finally {
            whole.stop(0);
        }
    }

    @Test
    public void theOldDownloaderReportsNoSuccessForAMissingFile() throws Exception {
        ObsServer server = new ObsServer(0);
        try {
            // Running AsyncTask work inline makes the download attempt finish before the server
            // stops. A missing file must then show no toast at all.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            DownloadUtil.getInstance().downloadApk(main, server.endpoint() + "/apk/none.apk", target.getPath());
        } finally {
            server.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Builds the intent the notification would send, carrying action, progress and target path,
     * and hands it straight to onReceive.
     */
    private void click(String action, int progress) {
        Intent intent = new Intent(main, NotificationClickReceiver.class)
                .putExtra("action", action).putExtra("progress", progress).putExtra("path", target.getPath());
        new NotificationClickReceiver().onReceive(main.getApplicationContext(), intent);
    }

    private void assertInstallStarted() {
        // Takes the next activity started from the application. It must be ACTION_VIEW with the
        // APK type and a content URI under the fileprovider authority.
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.minetor.ywai.fileprovider", install.getData().getAuthority());
    }

    /**
     * Loops until two reads taken 300 ms apart give the same length, idling the looper each time.
     * Because a live transfer writes a chunk every 15 ms, a steady size means the transfer has
     * stopped.
     */
    private long awaitSteady() throws InterruptedException {
        long last = -1;
        while (target.length() != last) {
            last = target.length();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last;
    }

    private String noticeText(int id) {
        // Notification id 1 is the download notice. Its RemoteViews are inflated into a throwaway
        // FrameLayout so the text of a view can be read.
        Notification notice = shadowOf(notificationManager()).getNotification(1);
        View view = notice.contentView.apply(main, new FrameLayout(main));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Polls every 10 ms for up to 30 s, idling the main looper between checks. It returns the
     * condition's final value instead of throwing, so the caller's assert reports a timeout.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
