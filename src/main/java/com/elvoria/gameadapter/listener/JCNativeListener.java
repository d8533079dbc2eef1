/*
 * Callbacks for one native ad. Codes arrive as strings, and JCNativeAd calls only
 * onRequestNativeFailure and onRenderFailure.
 */
package com.elvoria.gameadapter.listener;

import android.view.View;

/**
 * A native ad's request, render and show events (JCNativeAd).
 */
public interface JCNativeListener {
    void onRequestNativeSuccess();

    void onRequestNativeFailure(String cpCode, String message);

    void onShowNativeSuccess();

    void onShowNativeFailure(String cpCode, String message);

    void onNativeClose();

    void onRenderSuccess(View adView);

    void onRenderFailure(String cpCode, String message);

    void onNativeClicked();
}
