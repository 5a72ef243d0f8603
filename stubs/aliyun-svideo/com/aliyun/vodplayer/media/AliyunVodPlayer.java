// Stand-in for the Aliyun short-video SDK's VOD player: hands a local source (URL or path) on to
// android.media.MediaPlayer and bridges its events to the listeners. A local source has a single
// quality, so changeQuality answers onChangeQualityFail.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static final int ERROR_CHANGE_QUALITY = -1;
    public static final int ERROR_DATA_SOURCE = -2;

    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener onPrepared;
    private OnFirstFrameStartListener onFirstFrame;
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnChangeQualityListener onChangeQuality;
    private boolean stopped;

    public AliyunVodPlayer(Context context) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onFirstFrame != null) {
                    onFirstFrame.onFirstFrameStart();
                }
                return false;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onError != null) {
                    onError.onError(what, extra, "MediaPlayer error " + what + "/" + extra);
                }
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBuffering != null) {
                    onBuffering.onBufferingUpdate(percent);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        onFirstFrame = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        onChangeQuality = l;
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    /** MediaPlayer follows the surface size itself. */
    public void surfaceChanged() {
    }

    public void setCirclePlay(boolean loop) {
        player.setLooping(loop);
    }

    public void prepareAsync(AliyunLocalSource source) {
        try {
            player.setDataSource(source.getSource());
            player.prepareAsync();
            stopped = false;
        } catch (IOException | RuntimeException e) {
            if (onError != null) {
                onError.onError(ERROR_DATA_SOURCE, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    public void changeQuality(String quality) {
        if (onChangeQuality != null) {
            onChangeQuality.onChangeQualityFail(ERROR_CHANGE_QUALITY, "a local source has one quality");
        }
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
        stopped = true;
    }

    /** Plays the source again from its start; a stopped player is prepared again (onPrepared follows). */
    public void replay() {
        if (stopped) {
            stopped = false;
            player.prepareAsync();
            return;
        }
        player.seekTo(0);
        player.start();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void release() {
        player.release();
    }

    /** MediaPlayer has no native log to turn off. */
    public void disableNativeLog() {
    }
}
