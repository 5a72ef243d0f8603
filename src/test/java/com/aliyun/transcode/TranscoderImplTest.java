/*
 * Robolectric tests of the transcoder in a plain Application. The first test checks a failing
 * range transcode: the same code must be both returned and reported through onError. The second
 * writes a small real JPEG into the cache directory, asks for an image transcode to a .png path,
 * and checks the output file's header. It expects the written format to be PNG rather than the
 * source's JPEG.
 */
package com.aliyun.transcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.aliyun.common.project.MediaType;
import com.aliyun.config.EncodeConfig;
import com.aliyun.transcode.api.TranscodeCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TranscoderImplTest {

    @Test
    public void transcodeWithoutLicenceReportsErrorToCallback() {
        TranscoderImpl transcoder = new TranscoderImpl(RuntimeEnvironment.getApplication());
        final int[] error = {0};
        transcoder.setCallback(new TranscodeCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onError(int errorCode) { error[0] = errorCode; }
            @Override public void onComplete(long duration) { }
            @Override public void onCancelComplete() { }
        });
        // Both paths point to a missing directory. The test expects -600002 as the return value
        // and also in the callback, checked separately below.
        int ret = transcoder.transcodeRange("/nonexistent/in.mp4", "/nonexistent/out.mp4", 0, 1000);
        assertEquals(-600002, ret);
        assertEquals(-600002, error[0]);
    }

    @Test
    public void jpegImageTranscodedToPngPathIsWrittenAsPng() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "photo.jpg");
        FileOutputStream out = new FileOutputStream(src);
        // A blank 64×64 bitmap compressed as JPEG gives a real JPEG input file.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        EncodeConfig config = new EncodeConfig();
        config.setMediaType(MediaType.ANY_IMAGE_TYPE);
        config.setInputPath(src.getPath());
        // The input is JPEG while the output path ends in .png.
        config.setOutputPath(new File(dir, "cover.png").getPath());
        config.setWidth(32);
        config.setHeight(32);
        // The crop covers the whole 64×64 source, and the 32×32 target halves each side.
        config.setCropRect(new Rect(0, 0, 64, 64));
        TranscoderImpl transcoder = new TranscoderImpl(RuntimeEnvironment.getApplication());
        transcoder.setParams(config);
        // The test treats 0 from execute as a finished transcode.
        assertEquals(0, transcoder.execute());
        byte[] head = new byte[4];
        FileInputStream in = new FileInputStream(config.getOutputPath());
        in.read(head);
        in.close();
        // The PNG file signature has "PNG" in bytes 1 to 3, after a non-ASCII first byte, so a
        // JPEG header would fail here.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }
}
