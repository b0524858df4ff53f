/*
 * Counts the bytes handed to the caller by a buffered stream and, when a positive total length is
 * known, reports the fraction read to a listener after each read that returned data. Both read
 * overrides feed one counter, so progress follows bytes given out by this stream, not bytes pulled
 * into its buffer.
 */
package com.seltanix.view.touchview;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream that reports how much of a download of known length has been read.
 */
public class InputStreamWrapper extends BufferedInputStream {

    public interface InputStreamProgressListener {
        void onProgress(float progressValue, long bytesLoaded, long bytesTotal);
    }

    private final long mTotal;
    private long mLoaded;
    private InputStreamProgressListener mListener;

    /** total is -1 when unknown; then no progress is reported. */
    public InputStreamWrapper(InputStream in, int size, long total) {
        super(in, size);
        mTotal = total;
    }

    public void setProgressListener(InputStreamProgressListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            onRead(1);
        }
        return b;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        // End of stream returns -1 and a zero-length request returns 0; neither moves the count.
        if (n > 0) {
            onRead(n);
        }
        return n;
    }

    private void onRead(int n) {
        mLoaded += n;
        if (mListener != null && mTotal > 0) {
            // Math.min holds the fraction at 1 if more arrives than announced, e.g. 1200 of 1000
            // bytes reports 1.0 while bytesLoaded stays 1200; a total of 0 or -1 reports nothing.
            mListener.onProgress(Math.min(1f, mLoaded / (float) mTotal), mLoaded, mTotal);
        }
    }
}
