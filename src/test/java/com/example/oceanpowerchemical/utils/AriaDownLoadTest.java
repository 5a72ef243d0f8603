/*
 * Runs the resume list's downloader end to end: a local JDK HttpServer serves a fixed body, the
 * activity's ariaDownLoad fetches it into the app cache directory, and the main looper is idled
 * while LitePal is polled for a ResumeDownloadModel row keyed by the local path. Once the row
 * appears or the deadline passes, the bytes on disk, the progress bar and the latest toast are
 * checked. The Toast shadow registered on the class gives text toasts a real view for the screen
 * code to work on.
 */
package com.example.oceanpowerchemical.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.os.Looper;
import android.view.View;

import com.example.oceanpowerchemical.activity.ResumeBuyRecordActivity_;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AriaDownLoadTest.ViewToast.class)
public class AriaDownLoadTest {

    /** The manifest targets 28, where a text toast has a layout holding its text (showLongToast resizes it). */
    @Implements(Toast.class)
    public static class ViewToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // The Robolectric toast keeps its text for getTextOfLatestToast; the added layout only
            // gives code that reaches into getView() a TextView inside a LinearLayout.
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout layout = new LinearLayout(context);
            TextView view = new TextView(context);
            view.setText(text);
            layout.addView(view);
            toast.setView(layout);
            return toast;
        }
    }

    /** The resume list's downloader writes the served file and the screen records it and hides the bar. */
    @Test
    public void resumeDownloadLandsOnDiskAndReachesScreen() throws Exception {
        final byte[] body = "resume-file-body".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cv.doc", exchange -> {
            // The length sent is the body's 16 bytes, so the client knows where the file ends.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ResumeBuyRecordActivity_ activity = Robolectric.buildActivity(ResumeBuyRecordActivity_.class).setup().get();
            File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.doc");
            activity.ariaDownLoad.start("http://127.0.0.1:" + server.getAddress().getPort() + "/cv.doc", out.getPath());
            // Ten-second deadline in nanoseconds; the download runs off the main thread, so
            // completion is polled for rather than awaited.
            long end = System.nanoTime() + 10_000_000_000L;
            List<ResumeDownloadModel> rows;
            do {
                Thread.sleep(20);
                // Work posted to the main looper, such as the screen's completion handling, only
                // runs when the looper is idled here.
                shadowOf(Looper.getMainLooper()).idle();
                // The row is found by the local file path stored in its url column, not by the
                // download URL.
                rows = LitePal.where("url=?", out.getPath()).find(ResumeDownloadModel.class);
            } while (rows.isEmpty() && System.nanoTime() < end);
            // Exactly one row, so the completion is recorded once and not again on later idles.
            assertEquals(1, rows.size());
            assertArrayEquals(body, Files.readAllBytes(out.toPath()));
            assertEquals(View.GONE, activity.progress_bar.getVisibility());
            assertEquals("下载完成,请到我的文件中查看", ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) closes the server without waiting, also when an assertion above failed.
            server.stop(0);
        }
    }
}
