// Stand-in for lib_zxing's CaptureFragment: shows the camera preview under the given scanner layout,
// decodes preview frames with com.google.zxing:core and reports the first code to AnalyzeCallback.
// Without a usable camera it shows the layout only and waits.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

/**
 * The library's own viewfinder overlay, beep and vibration on a hit are not in this stub; it only
 * shows the preview, decodes frames and calls back.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private CodeUtils.AnalyzeCallback callback;
    private Camera camera;
    private SurfaceHolder holder;
    private boolean decoding;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub adds its own SurfaceView beneath the inflated layout, whereas the library
        // expects the given layout to hold the preview surface itself. A zero or missing layout id
        // leaves only the bare preview here, unlike the library, which falls back to its default
        // scanner layout.
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        root.addView(preview);
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        if (layoutId != 0) {
            root.addView(inflater.inflate(layoutId, root, false));
        }
        preview.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        stopCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (holder != null) {
            startCamera();
        }
    }

    private void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            stopCamera();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || callback == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = CodeUtils.decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || callback == null || !isAdded()) {
                            decoding = false;
                            return;
                        }
                        stopCamera();
                        int[] pixels = new int[size.width * size.height];
                        for (int i = 0; i < pixels.length; i++) {
                            int y = data[i] & 0xff;
                            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
                        }
                        callback.onAnalyzeSuccess(Bitmap.createBitmap(pixels, size.width, size.height,
                                Bitmap.Config.ARGB_8888), result.getText());
                    }
                });
            }
        }).start();
    }
}
