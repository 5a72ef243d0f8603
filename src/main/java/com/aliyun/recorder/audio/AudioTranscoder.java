package com.aliyun.recorder.audio;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeTranscode;
import com.transcode.param.AudioCodecType;
import com.transcode.param.ParamKey;

import java.util.concurrent.CountDownLatch;

public class AudioTranscoder {
    public NativeTranscode transcoder = new NativeTranscode();
    public CountDownLatch latch;
    public String tempDir = FileUtils.getTempDirectoryPath();
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Blocks until the transcoder exits or fails. Completion is posted to the main looper, so
     * calling this on the main thread never returns. begin and ms are milliseconds, sent as
     * microseconds: begin 2000, ms 500 gives 2,000,000 to 2,500,000. Returns false when start
     * fails or the wait is interrupted.
     */
    public boolean transcode(String srcFile, String outPutFile, long begin, long ms) {
        // A fresh latch per call; either callback path counts it down once.
        latch = new CountDownLatch(1);
        transcoder.setExtraParam(ParamKey.AudioCodecIdKey.getKey(), AudioCodecType.HardwareAAC.getValue());
        transcoder.setElementParam(srcFile, begin * 1000, (begin + ms) * 1000, 0, 0, 0, 0, 0, 0);
        transcoder.init(0, 1, 0, 0, outPutFile, tempDir);
        transcoder.setCallback(new TranscodeListener(this));
        int status = transcoder.start();
        if (status < 0)
            return false;
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    public void dispose() {
        transcoder.dispose();

    }
}
