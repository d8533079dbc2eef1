/*
 * Fetches image bytes through NetworkHelper on one shared background thread, decodes them to a
 * Bitmap, and posts either the bitmap or an error text to the listener on the main looper. Because
 * the executor has a single thread, loads run one at a time in the order they were submitted.
 */
package com.norsatia.msdk.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norsatia.msdk.base.common.net.NetworkHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and decodes images on a worker thread and answers on the main thread.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context argument is not used. The first caller creates the single instance under
     * double-checked locking, and the volatile field makes the finished instance visible to other
     * threads.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(final String url, final ImageLoaderListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error;
                try {
                    byte[] data = NetworkHelper.getBytes(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // decodeByteArray returns null for bytes that are not an image, and that case
                    // becomes the "decode failed" message.
                    error = bitmap == null ? "decode failed" : null;
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null", so onFailedLoad
                    // never receives a null message; a 404, for example, arrives as "http 404".
                    error = String.valueOf(e.getMessage());
                }
                final Bitmap result = bitmap;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener still costs a download and a decode; this check only
                        // skips the callback.
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onSuccessLoad(result, url);
                        } else {
                            listener.onFailedLoad(message, url);
                        }
                    }
                });
            }
        });
    }
}
