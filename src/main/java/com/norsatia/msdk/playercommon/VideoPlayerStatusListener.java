package com.norsatia.msdk.playercommon;

/**
 * What a {@link VideoPlayer} reports. Progress comes once a second: onPlayProgress in seconds,
 * onPlayProgressMS in milliseconds.
 */
public interface VideoPlayerStatusListener {

    void OnBufferingStart(String type);

    void OnBufferingEnd();

    void onPlayStarted(int allDuration);

    void onPlayProgressMS(int curPosition, int allDuration);

    void onPlayProgress(int curPosition, int allDuration);

    void onPlayCompleted();

    void onPlayError(String errorMsg);

    void onPlaySetDataSourceError(String errorMsg);
}
