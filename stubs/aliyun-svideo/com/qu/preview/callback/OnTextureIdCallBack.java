// Stand-in for the Aliyun short-video SDK: may replace the preview texture before it is drawn; returns the texture to draw.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);
}
