/*
 * ResponseBody wrapper that forwards content type and length to the wrapped body. On the first
 * source() call it wraps the source, so each read adds to a running byte count and reports percent
 * done.
 */
package com.zaldevex.literature.common.http.retrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Passes a download's body through and reports the share read so far to the listener.
 */
public class DownloadResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    /**
     * Created lazily and then reused, so one running count covers the whole body however often
     * source() is called.
     */
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // -1 at the end; a body of unknown length reports no progress
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        if (contentLength() > 0) {
                            // Percent is totalBytesRead * 100 / length, in long before the int
                            // cast. For example, 250 of 1000 bytes gives 25; multiplying first
                            // keeps integer division from truncating to 0.
                            progressListener.onProgress((int) (totalBytesRead * 100 / contentLength()));
                        }
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }

    /**
     * Only onProgress is called in this file; onStartDownload, onFinishdownload and onFail are
     * never invoked here.
     */
    public interface ProgressListener {

        void onStartDownload();

        void onProgress(int progress);

        void onFinishdownload();

        void onFail(String errorInfo);
    }
}
