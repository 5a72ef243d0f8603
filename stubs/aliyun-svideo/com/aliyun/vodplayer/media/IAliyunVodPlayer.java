// Stand-in for the Aliyun short-video SDK's VOD player: player states and listeners.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Replay, ChangeQuality, Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnErrorListener {
        void onError(int what, int extra, String msg);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }
}
