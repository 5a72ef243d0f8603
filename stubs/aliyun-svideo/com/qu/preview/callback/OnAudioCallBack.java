// Stand-in for the Aliyun short-video SDK: receives recorded PCM audio.
package com.qu.preview.callback;

public interface OnAudioCallBack {
    void onAudioDataBack(byte[] data, int size);
}
