/*
 * Records 44.1 kHz mono 16-bit microphone audio on a worker thread and adds each chunk to the
 * native audio object under the current sound id. start2 sizes the buffer, creates a handler
 * thread only when a listener is already set, and starts RecordThread. stop2 stamps the start time
 * that durations are measured from. setStopOnFinish clears running, which ends the read loop; the
 * worker then stops and releases the recording object itself.
 */
package com.aliyun.recorder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.os.HandlerThread;

import com.duanqu.qupai.audio.NativeAudio;
import com.qu.preview.callback.OnAudioCallBack;

import java.util.Arrays;

public class AudioRecorder {
    public RecordCallback callback;
    public AudioRecord audioRecord;
    public HandlerThread handlerThread;
    public Handler handler;
    public boolean stopOnFinish;
    public int bufferSize;
    public byte[] buffer;
    public NativeAudio audio;
    public int soundId = 0;
    public OnAudioCallBack listener;
    /**
     * Written by the caller's thread and read by the record loop, hence volatile; false ends the
     * loop after its current read.
     */
    public volatile boolean running = false;

    public RecordThread recordThread;

    public AudioRecorder() {

    }

    public void setAudio(NativeAudio audio) {
        this.audio = audio;
        if (this.audio != null)
            this.soundId = audio.getSoundId();
    }

    /**
     * 获取soundId，每次set音频文件后，会更新一次id
     *
     * @return soundId
     */
    public int getSoundId() {
        return soundId;
    }


    public void start2(RecordCallback callbackp) {
        callback = callbackp;
        running = true;
        // Twice the platform minimum; a negative error code from getMinBufferSize stays negative
        // after doubling, so no buffer is allocated.
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
        bufferSize = size;
        if (size >= 0)
            buffer = new byte[bufferSize];
        // Chunks are forwarded only if the listener is set before this call; with no handler the
        // loop posts nothing.
        if (listener != null) {
            handlerThread = new HandlerThread("audio data thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        recordThread = new RecordThread();
        recordThread.start();

    }

    public void setStopOnFinish(boolean stopOnFinishParam) {
        stopOnFinish = stopOnFinishParam;
        // Clearing running makes the loop exit after its current read; stopOnFinish then decides
        // whether onStart fires at the end of the run.
        running = false;
    }


    public void stop2() {
        if (recordThread != null)
            recordThread.markStart();
    }

    public class RecordThread extends Thread {
        // Owning recorder, reached by AudioDataPost
        final AudioRecorder recorder = AudioRecorder.this;

        public long startTime;

        public RecordThread() {
        }

        public boolean started = true;

        public void markStart() {
            startTime = System.nanoTime();
            callback.onFrame(startTime);
        }

        @Override
        public void run() {

            try {
                audioRecord = new AudioRecord(AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                audioRecord.startRecording();
            } catch (Exception e) {
                started = false;
            }
            if (audio == null) {
                started = false;
            }
            // The setup result is reported only if markStart has not run yet: onStop when
            // recording started and an audio object is set, onError otherwise.
            if (startTime == 0) {
                if (callback != null)
                    if (started)
                        callback.onStop();
                    else
                        callback.onError();
            }

            while (running) {
                int len = 0;
                try {
                    len = audioRecord.read(buffer, 0, bufferSize);
                    // The listener gets its own copy because buffer is overwritten by the next
                    // read; the copy is always bufferSize bytes, and len tells how many of them
                    // are valid.
                    byte[] data = Arrays.copyOf(buffer, bufferSize);
                    if (handler != null)
                        if (listener != null)
                            handler.post(new AudioDataPost(this, data, len));

                } catch (Exception e) {
                    // A recorder that failed to set up throws on every read: wait a little instead
                    // of spinning, as only setStopOnFinish may end the loop.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ie) {
                    }
                }
                // A read of zero or an error code adds nothing; for example, 1024 bytes read
                // become 512 16-bit samples for addSound.
                if (len <= 0)
                    continue;
                long durationUs = (System.nanoTime() - startTime) / 1000;
                if (audio != null)
                    audio.addSound(soundId, len, len / 2, buffer, durationUs);
            }

            // Stop and release sit in separate try blocks, so release still runs when stop throws,
            // including when setup never created the recorder.
            try {
                audioRecord.stop();
            } catch (Exception e) {
            }
            try {
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            if (callback != null)
                if (stopOnFinish) {
                  callback.onStart();
                }
            startTime = 0;
        }
    }

    /**
     * 录音数据回调
     */
    public interface RecordCallback {
        public void onStart();

        public void onFrame(long paramLong);

        public void onError();

        public void onStop();
    }
}
