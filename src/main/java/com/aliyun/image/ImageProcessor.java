/*
 * Crops, scales and letterboxes image files with Android bitmaps and writes the result to disk.
 * cropToFile reads the source size from a header-only decode, decodes just the requested region,
 * stretches it to the target size and saves it. saveLetterboxed decodes the whole image, scales it
 * to fit inside the target while keeping its aspect ratio, and centres it on a filled canvas. Both
 * pass the final bitmap to saveBitmap, which picks the compression format from the destination
 * path and the source MIME type.
 */
package com.aliyun.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理类
 */
public class ImageProcessor {

    public static final String TAG = ImageProcessor.class.getName();

    /**
     * 裁剪到文件操作
     * @param src   原文件地址
     * @param dst   裁剪结果文件地址
     * @param srcRect   原文件中裁剪区域
     * @param dstWidth  输出文件宽度
     * @param dstHeight 输出文件高度
     * @return 输出文件是否成功
     */
    public boolean cropToFile(String src, String dst, Rect srcRect, int dstWidth, int dstHeight) {

        boolean result = false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes only the header, so outWidth, outHeight and outMimeType are
        // filled without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src,options);

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        // Clears the bounds-only flag because the same options object is passed to the region
        // decode below.
        options.inJustDecodeBounds = false;

        String outMimeType = options.outMimeType;

        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(src, true);

            // An empty or inverted rectangle means no crop. It is replaced in place by the full
            // image bounds, so the caller's Rect is changed. Example: a 0x0 rect on a 1920x1080
            // image becomes (0,0)-(1920,1080).
            if (srcRect.width() <= 0 || srcRect.height() <= 0) {
                srcRect.left = 0;
                srcRect.right = srcWidth;
                srcRect.top = 0;
                srcRect.bottom = srcHeight;
            }

            // A null bitmap means the decode failed, and the method then returns false.
            Bitmap bitmap = decoder.decodeRegion(srcRect, options);
            if(null != bitmap) {

                // Scales to exactly dstWidth by dstHeight without filtering, so the aspect ratio
                // is not kept: a 400x300 crop scaled to 200x200 shrinks its width by half and its
                // height by a third.
                Bitmap newBit = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);

                // Passes the MIME type from the header pass so the output format can follow the
                // source.
                result = saveBitmap(newBit, dst,outMimeType);
                bitmap.recycle();
                newBit.recycle();
            } else {
                result = false;
            }
            // The decoder is recycled on both the success path and the IOException path.
            decoder.recycle();
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
            if(null != decoder) {
                decoder.recycle();
            }
        }

        return result;
    }

    /**
     * 居中画布并保存为图片文件
     * @param src   原图
     * @param dst   居中后图片地址
     * @param dstWidth  输出文件宽度
     * @param dstHeight 输出文件高度
     * @param srcWidth  原文件宽度
     * @param srcHeight 原文件高度
     * @param backgroundColor   输出文件背景颜色
     * @return  是否输出成功
     */
    public boolean saveLetterboxed(String src, String dst,
                                   int dstWidth, int dstHeight,
                                   int srcWidth, int srcHeight,
                                   int backgroundColor) {

        boolean result = false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap srcBitmap = BitmapFactory.decodeFile(src,options);
        String outMimeType = options.outMimeType;
        if(null == srcBitmap) {
            return false;
        }

        Canvas canvas = new Canvas();

        // Uses the caller's srcWidth and srcHeight rather than the decoded bitmap's size, so they
        // must match the file for the fit to come out right.
        float widthScale = (1.0f * dstWidth / srcWidth);
        float heightScale = (1.0f * dstHeight / srcHeight);
        int canvasScaledWidth;
        int canvasScaledHeight;
        float scale;
        // Takes the smaller ratio so the whole image fits. Example: 1000x500 into 600x600 gives
        // widthScale 0.6 and heightScale 1.2, so the scale is 0.6 and the scaled image is 600x300.
        if(widthScale > heightScale) {
            scale = heightScale;
            canvasScaledWidth = (int) (srcWidth * scale);
            canvasScaledHeight = (int) (srcHeight * scale);
        } else {    // 宽边对齐
            scale = widthScale;
            canvasScaledWidth = (int) (srcWidth * scale);
            canvasScaledHeight = (int) (srcHeight * scale);
        }

        // The int casts truncate, so the scaled size can be up to one pixel smaller than the exact
        // product.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, canvasScaledWidth, canvasScaledHeight, false);

        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight,Bitmap.Config.ARGB_8888);
        try{
            // The full target is filled with backgroundColor first, so the margins the scaled
            // image does not cover show that color.
            bitmap.eraseColor(backgroundColor);
            canvas.setBitmap(bitmap);

            // Integer halving centres the image: with the 600x300 example the top-left corner is
            // (0,150), which leaves 150-pixel bands above and below.
            canvas.drawBitmap(scaledBitmap,
                    ((dstWidth-canvasScaledWidth)/2),
                    ((dstHeight - canvasScaledHeight) / 2),
                    null);

            result = saveBitmap(bitmap, dst,outMimeType);

            srcBitmap.recycle();
            scaledBitmap.recycle();
            bitmap.recycle();
        }catch (IOException ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Creates missing parent directories and the file, then compresses at quality 100. It returns
     * false and deletes the file when no format matches. An IOException from file creation or
     * writing goes to the caller.
     */
    private boolean saveBitmap(Bitmap bitmap, String path,String mime) throws IOException {
        boolean result = true;
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }
            file.createNewFile();
        }

        FileOutputStream fOut = new FileOutputStream(file);

        // An empty MIME type becomes "jpeg", so in that case JPEG is chosen unless the path ends
        // with png or webp.
        String fileMime = TextUtils.isEmpty(mime)?"jpeg":mime;

        // The path suffix takes priority over the MIME type. A path ending in jpg or jpeg always
        // gives JPEG, while a jpeg MIME type gives JPEG only when the path does not end in png or
        // webp. Example: image/jpeg with dst a.png goes to the PNG branch. The suffix checks are
        // case-sensitive.
        if (path.endsWith("jpg") || path.endsWith("jpeg")
                      || ((fileMime.endsWith("jpg") || fileMime.endsWith("jpeg"))
                          && !path.endsWith("png") && !path.endsWith("webp"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } else if (path.endsWith("png") || fileMime.endsWith("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        }else if (path.endsWith("webp") || fileMime.endsWith("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fOut);
        } else {
            result = false;
        }

        fOut.flush();
        fOut.close();

        // Removes the file that was opened for writing when no format was chosen.
        if (!result && file.exists()) {
            file.delete();
        }

        return result;
    }
}
