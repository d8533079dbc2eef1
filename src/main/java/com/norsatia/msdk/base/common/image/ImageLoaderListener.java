package com.norsatia.msdk.base.common.image;

import android.graphics.Bitmap;

/**
 * Answers an {@link ImageLoader#load} on the main thread.
 */
public interface ImageLoaderListener {

    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String message, String url);
}
