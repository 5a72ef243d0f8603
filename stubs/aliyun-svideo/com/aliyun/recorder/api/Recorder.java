// Stand-in for the Aliyun short-video SDK: the short-video recorder.
package com.aliyun.recorder.api;

import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface Recorder {
    void setMediaInfo(MediaInfo info);

    ClipStore getClipStore();

    void setOutputPath(String output);

    void setVideoQuality(VideoQuality videoQuality);

    void setGop(int gop);

    void setVideoBitrate(int bitrate);

    void setCamera(CameraType type);

    void setDisplayView(GLSurfaceView surface);

    void startPreview();

    void stopPreview();

    void destroy();

    int applyFilter(EffectFilter filter);

    int getCameraCount();

    int switchCamera();

    boolean setLight(FlashType type);

    void setZoom(float zoom);

    void setExposureCompensationRatio(float exp);

    void setFocusMode(int mode);

    void setFocus(float x, float y);

    void setBeautyLevel(int level);

    void startRecording();

    void stopRecording();

    int finishRecording();

    void cancelRecording();

    Uri finishRecordingForEdit();

    void setBeautyStatus(boolean status);

    void setRecordCallback(RecordListener listener);

    void setOnFrameCallback(OnFrameCallBack frameCallBack);

    void setRotation(int rotation);

    void setOnTextureIdCallback(OnTextureIdCallBack callBack);
}
