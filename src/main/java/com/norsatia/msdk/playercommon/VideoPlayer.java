/*
 * Plays one video URL at a time on an android.media.MediaPlayer. play releases any earlier player,
 * builds a new one with this object as its prepared, completion, error and info listener, and
 * prepares it asynchronously. onPrepared seeks, starts and begins the once-a-second progress task.
 * Each event goes to the status listener and the init listener, and a single object set as both is
 * told once. prepared gates the control calls and release resets it, while the sound flag and
 * surface are kept, so each new player gets them.
 */
package com.norsatia.msdk.playercommon;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.norsatia.msdk.base.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps android.media.MediaPlayer. Reports to the status listener and to the one given to init,
 * on the main thread; shows the loading view while the media prepares or buffers.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    public static final String TAG = "VideoPlayer";
    private static final long PROGRESS_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private View loadingView;
    private VideoPlayerStatusListener statusListener;
    private VideoPlayerStatusListener outerListener;
    private String initUrl;
    private int startPosition;
    private boolean prepared;
    private boolean soundOpen = true;

    /**
     * Stops after release. It reschedules only while playing, so a pause or the end of the video
     * stops the reports until start or onPrepared restarts them. Example: at 12500 of 60000 ms it
     * reports 12500/60000 and then 12/60 seconds.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared) {
                return;
            }
            int cur = mediaPlayer.getCurrentPosition();
            int all = mediaPlayer.getDuration();
            for (VideoPlayerStatusListener l : listeners()) {
                l.onPlayProgressMS(cur, all);
                l.onPlayProgress(cur / 1000, all / 1000);
            }
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setStatusListener(VideoPlayerStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Keeps the URL to play when play is given none, the loading view and the caller's listener.
     */
    public void init(String url, View loadingView, VideoPlayerStatusListener listener) {
        initUrl = url;
        this.loadingView = loadingView;
        outerListener = listener;
    }

    /**
     * Plays the URL (the init URL when empty) from the position in milliseconds, on a new
     * MediaPlayer.
     */
    public void play(String url, int position) {
        // Releasing first keeps a single MediaPlayer and clears prepared, so the controls wait for
        // the new onPrepared.
        release();
        if (TextUtils.isEmpty(url)) {
            url = initUrl;
        }
        startPosition = position;
        showLoading(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        applySound();
        // A surface set earlier is attached to the new player.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            MLog.e(TAG, "setDataSource failed: " + e.getMessage());
            // On a bad source the player is dropped and the loading view hidden before the
            // listeners hear of it.
            release();
            for (VideoPlayerStatusListener l : listeners()) {
                l.onPlaySetDataSourceError(String.valueOf(e.getMessage()));
            }
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Only positive positions seek; 0 plays from the beginning.
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        mp.start();
        showLoading(false);
        for (VideoPlayerStatusListener l : listeners()) {
            // The duration goes out in whole seconds, e.g. 60000 ms as 60.
            l.onPlayStarted(mp.getDuration() / 1000);
        }
        restartProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        for (VideoPlayerStatusListener l : listeners()) {
            l.onPlayCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MLog.e(TAG, "onError what:" + what + " extra:" + extra);
        release();
        for (VideoPlayerStatusListener l : listeners()) {
            l.onPlayError("what:" + what + " extra:" + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoading(true);
            for (VideoPlayerStatusListener l : listeners()) {
                l.OnBufferingStart("buffering");
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            showLoading(false);
            for (VideoPlayerStatusListener l : listeners()) {
                l.OnBufferingEnd();
            }
        }
        // Info is only observed: returning false leaves it unhandled, and codes other than the two
        // buffering ones are ignored.
        return false;
    }

    /**
     * Resumes a prepared media that is not playing.
     */
    public void start() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            restartProgress();
        }
    }

    public void start(int position) {
        if (mediaPlayer != null && prepared) {
            // When the media is already playing, the seek still happens and start() then does
            // nothing.
            mediaPlayer.seekTo(position);
            start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The progress task is cancelled even when nothing was playing.
        handler.removeCallbacks(progressTask);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Can run more than once: a later call finds mediaPlayer null and only resets the flag and
        // the loading view.
        prepared = false;
        showLoading(false);
    }

    public void openSound() {
        soundOpen = true;
        applySound();
    }

    public void closeSound() {
        soundOpen = false;
        applySound();
    }

    /**
     * Milliseconds played; 0 before the media is prepared.
     */
    public int getCurPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void applySound() {
        if (mediaPlayer != null) {
            // Muting sets volume 0 on both channels. The flag also reaches later players, because
            // play calls applySound.
            float volume = soundOpen ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void restartProgress() {
        // Removing first keeps a single pending task, so repeated start calls don't multiply the
        // reports.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private List<VideoPlayerStatusListener> listeners() {
        List<VideoPlayerStatusListener> list = new ArrayList<>(2);
        if (statusListener != null) {
            list.add(statusListener);
        }
        // An object set as both listeners is told once, and statusListener is always told first.
        if (outerListener != null && outerListener != statusListener) {
            list.add(outerListener);
        }
        return list;
    }
}
