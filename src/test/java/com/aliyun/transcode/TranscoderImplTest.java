package com.aliyun.transcode;

import static org.junit.Assert.assertEquals;

import com.aliyun.transcode.api.TranscodeCallback;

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
        int ret = transcoder.transcodeRange("/nonexistent/in.mp4", "/nonexistent/out.mp4", 0, 1000);
        assertEquals(-600002, ret);
        assertEquals(-600002, error[0]);
    }
}
