/*
 * Turns upload messages, such as the ones ProgressRequestBody posts, into UploadCallback calls
 * chosen by message.what. Codes it does not know are ignored.
 */
package com.othershe.dutil.upload;

import android.os.Handler;
import android.os.Message;

import com.othershe.dutil.callback.UploadCallback;
import com.othershe.dutil.utils.Utils;

public class UploadProgressHandler {

    public UploadCallback uploadCallback;

    public UploadProgressHandler(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * callbacks run on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 4097: // start
                    uploadCallback.onStart();
                    break;
                case 4098: // progress
                    uploadCallback.onProgress(msg.arg1, msg.arg2, Utils.getPercentage(msg.arg1, msg.arg2));
                    break;
                case 4103: // finish
                    // Finish and failed messages must carry a non-null obj, because its toString
                    // becomes the callback argument.
                    uploadCallback.onFinish(msg.obj.toString());
                    break;
                case 4104: // failed
                    uploadCallback.onError(msg.obj.toString());
                    break;
            }
        }
    };

    public Handler getHandler() {
        return mHandler;
    }

}
