/*
 * Wraps another request body so that writing it reports progress and failure to an Android
 * Handler. Content type and length come straight from the wrapped body. writeTo sends the inner
 * body through a CountingSink, which adds up the bytes passed through and posts a progress message
 * after each write. Any exception during writing is posted as a failure message and then rethrown.
 */
package com.othershe.dutil.upload;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    public RequestBody requestBody;
    public Handler handler;

    public CountingSink countingSink;

    public ProgressRequestBody(RequestBody requestBody, Handler handler) {
        this.requestBody = requestBody;
        this.handler = handler;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // A new CountingSink is made on each writeTo, so writing the body again starts the
            // count from zero.
            countingSink = new CountingSink(sink);
            BufferedSink bufferedSink = Okio.buffer(countingSink);

            requestBody.writeTo(bufferedSink);
            // Flushing pushes out bytes still held in the buffer, so the last progress message
            // reports the full length.
            bufferedSink.flush();
        } catch (Exception e) {
            // 4104: upload failed
            Message message = Message.obtain();
            message.what = 4104;
            message.obj = e.toString();
            handler.sendMessage(message);
            // Rethrown after reporting so the HTTP call itself also fails.
            throw e;
        }
    }

    public class CountingSink extends ForwardingSink {

        public long currentLength = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Counted only after the delegate write returns, so bytes from a write that throws are
            // not reported.
            super.write(source, byteCount);

            currentLength += byteCount;

            // 4098: upload progress
            Message message = Message.obtain();
            message.what = 4098;
            message.arg1 = (int) currentLength;
            message.arg2 = (int) contentLength();
            handler.sendMessage(message);
        }
    }
}
