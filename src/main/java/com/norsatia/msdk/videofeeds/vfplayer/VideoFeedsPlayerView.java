/*
 * Shows a campaign's video inside a feed layout. It inflates a layout by resource name, hosts a
 * SurfaceView whose callback hands the surface to a VideoPlayer, and switches between a playing
 * view and an end view that shows the campaign picture. initVFPData must succeed before playVideo
 * will play: it stores the URL, sets the initialized flag and starts loading the end picture, and
 * it records a report if that load fails. The player reports back through the status-listener
 * methods, which update the progress texts and switch to the end view on completion or error. The
 * flags firstCreateHolder, surfaceDestroyed and completed are shared by the surface callback,
 * onResume and the play button, and together decide when playback resumes after the surface comes
 * back.
 */
package com.norsatia.msdk.videofeeds.vfplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsatia.msdk.base.common.image.ImageLoader;
import com.norsatia.msdk.base.common.image.ImageLoaderListener;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.db.DatabaseHelper;
import com.norsatia.msdk.base.db.ReportDao;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.entity.ReportData;
import com.norsatia.msdk.base.utils.DeviceUtils;
import com.norsatia.msdk.base.utils.MLog;
import com.norsatia.msdk.base.utils.ResourceUtil;
import com.norsatia.msdk.playercommon.VideoPlayer;
import com.norsatia.msdk.playercommon.VideoPlayerStatusListener;
import com.norsatia.msdk.videocommon.view.MyImageView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as its player's status listener in initView, so playback events arrive at the
 * callback methods below.
 */
public class VideoFeedsPlayerView extends LinearLayout implements VideoPlayerStatusListener {

    /**
     * Delay in milliseconds before the track layout is hidden again after a full-screen tap.
     */
    public static final long INTERVAL_TIME_GONE_DUR_VIEW = 3000;
    public static final String TAG = "VideoFeedsPlayerView";
    LinearLayout trackLayout;
    ImageView soundIcon;
    CampaignEx campaign;
    MyImageView playEndPic;
    private RelativeLayout playRoot;
    private LinearLayout surfaceContainer;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView currentPosView;
    private TextView allDurationView;
    private ImageView playButton;
    private ProgressBar trackProgressBar;
    private RelativeLayout playEndLayout;
    private SurfaceHolder surfaceHolder;
    /**
     * URL handed to player.play; only initVFPData sets it, and only to a non-empty value.
     */
    private String playUrl;
    /**
     * Replaced on each tap that schedules a hide; cancelHideTimer stops the previous one first, so
     * only the latest hide task stays pending.
     */
    Timer hideTimer;
    VideoPlayer player;
    /**
     * Becomes true only after initVFPData passes its checks and player.init returns; playVideo
     * refuses to play while it is false.
     */
    private boolean initialized = false;
    /**
     * Tracks the sound icon state; it starts true and is flipped only by the full-screen sound
     * icon tap.
     */
    boolean soundOn = true;
    boolean trackVisible = false;
    /**
     * Set by setFullScreen; playVideo uses it to open or mute sound, and surfaceCreated may
     * restart playback only when it is true.
     */
    private boolean fullScreen = false;
    /**
     * True until the first surfaceCreated; until then onResume never starts the player, because no
     * surface has been shown yet.
     */
    private boolean firstCreateHolder = true;
    /**
     * Set in surfaceDestroyed and cleared in surfaceChanged; while it is true, onResume leaves the
     * player stopped.
     */
    private boolean surfaceDestroyed = false;
    /**
     * Set on completion and cleared by the play button, so surfaceChanged does not restart a video
     * that has already finished.
     */
    boolean completed = false;
    /**
     * Main-thread handler; Timer tasks post their view changes through it because views may only
     * be changed on the UI thread.
     */
    Handler handler = null;

    public VideoFeedsPlayerView(Context context) {
        super(context);
        initView();
    }

    public VideoFeedsPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this. Everything runs in one try, so if inflating or a lookup throws
     * before the player is created, player stays null, which is why the other methods check it.
     */
    private void initView() {
        try {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public final void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
            // Resources are looked up by name at run time, so these strings must match the names
            // in the layout resources exactly.
            int resId = ResourceUtil.getResId(getContext(), "mintegral_feeds_player_view", "layout");
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // The view is inflated without a parent and is attached at full size only after the
            // surface has been placed in its container.
            View playerView = layoutInflater.inflate(resId, null);
            if (playerView != null) {
                playRoot = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_rl_playroot", "id"));
                surfaceContainer = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_ll_sur_container", "id"));
                loadingLayout = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_ll_loading", "id"));
                trackLayout = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_ll_pro_dur", "id"));
                currentPosView = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_tv_cur_pos", "id"));
                progressBar = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_progress", "id"));
                allDurationView = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_tv_alldur", "id"));
                soundIcon = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_iv_sound", "id"));
                trackProgressBar = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_probar", "id"));
                playEndLayout = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_rl_playend", "id"));
                playEndPic = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_iv_playend_pic", "id"));
                playButton = playerView.findViewById(ResourceUtil.getResId(getContext(), "mintegral_feeds_iv_play", "id"));
                // Shows the play view, then resumes if the player reports that it is playing, or
                // otherwise plays from position 0; clearing completed lets a later surfaceChanged
                // restart playback.
                playButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        try {
                            showPlayView();
                            if (isPlaying()) {
                                start();
                            } else {
                                MLog.d(TAG, "点击播放");
                                playVideo(0);
                            }
                            completed = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                addSurfaceView();
                addView(playerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            player = new VideoPlayer();
            player.setStatusListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new SurfaceView on every call and adds it to surfaceContainer; calling it twice
     * without removeSurface leaves two surfaces in the container.
     */
    public void addSurfaceView() {
        try {
            MLog.d(TAG, "addSurfaceView");
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceHolder = surfaceView.getHolder();
            // Push buffers were required for video output on old Android versions; newer versions
            // set this type automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.setKeepScreenOn(true);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceContainer.addView(surfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the SurfaceView detaches it, so its surface is destroyed and
     * SurfaceCallback.surfaceDestroyed pauses the player and shows the end view.
     */
    public void removeSurface() {
        try {
            MLog.d(TAG, "removeSurface");
            surfaceContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag and installs listeners; the sound setting implied by full screen takes
     * effect at the next playVideo call or sound icon tap.
     */
    public void setFullScreen() {
        fullScreen = true;
        playRoot.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A tap while the bar is visible hides it at once and drops the pending hide, so
                // the timer cannot act on a bar that is already hidden.
                if (trackVisible) {
                    trackVisible = false;
                    trackLayout.setVisibility(GONE);
                    cancelHideTimer();
                } else {
                    trackVisible = true;
                    trackLayout.setVisibility(VISIBLE);
                    try {
                        cancelHideTimer();
                        hideTimer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public final void run() {
                                MLog.d(TAG, "隐藏进度条");
                                // TimerTask runs on the Timer's own thread, so the visibility
                                // change is posted to the main-thread handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        trackVisible = false;
                                        trackLayout.setVisibility(GONE);
                                    }
                                });
                            }
                        };
                        hideTimer.schedule(timerTask, INTERVAL_TIME_GONE_DUR_VIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        soundIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Swaps the icon drawable and the player's sound together, so the icon always
                // matches the current sound state.
                if (soundOn) {
                    soundOn = false;
                    soundIcon.setImageResource(ResourceUtil.getResId(getContext(), "mintegral_feeds_sound_close", "drawable"));
                    if (player != null) {
                        player.closeSound();
                    }
                } else {
                    soundOn = true;
                    soundIcon.setImageResource(ResourceUtil.getResId(getContext(), "mintegral_feeds_sound_open", "drawable"));
                    if (player != null) {
                        player.openSound();
                    }
                }
                // Any sound tap restarts the hide countdown. For example, a root tap at 0 s
                // schedules a hide at 3 s; a sound tap at 2 s cancels it and the bar hides at 5 s.
                try {
                    cancelHideTimer();
                    hideTimer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public final void run() {
                            MLog.d(TAG, "隐藏进度条");
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    trackVisible = false;
                                    trackLayout.setVisibility(GONE);
                                }
                            });
                        }
                    };
                    hideTimer.schedule(timerTask, INTERVAL_TIME_GONE_DUR_VIEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A cancelled Timer cannot schedule again, which is why callers build a new Timer after
     * calling this.
     */
    final void cancelHideTimer() {
        try {
            if (hideTimer != null) {
                hideTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and changes nothing when the URL is empty or the campaign is null. Otherwise
     * it stores both, starts the end-picture load and initialises the player with the caller's
     * listener before returning true; the picture load's outcome does not affect the result.
     */
    public boolean initVFPData(String playurl, CampaignEx campaign, VideoPlayerStatusListener videoPlayerStatusListener, final String templateType) {
        if (TextUtils.isEmpty(playurl)) {
            MLog.d(TAG, "playUrl==null");
            return false;
        }
        if (campaign == null) {
            MLog.d(TAG, "campaign==null");
            return false;
        } else {
            playUrl = playurl;
            VideoFeedsPlayerView.this.campaign = campaign;
        }
        try {
            if (VideoFeedsPlayerView.this.campaign != null) {
                String imageUrl = VideoFeedsPlayerView.this.campaign.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (getContext() != null) {
                        // The load is asynchronous, so the end picture may still be blank when
                        // playback starts or even ends.
                        ImageLoader.getInstance(getContext()).load(imageUrl, new ImageLoaderListener() {
                            @Override
                            public final void onSuccessLoad(final Bitmap bitmap, String url) {
                                if (playEndPic != null) {
                                    if (bitmap != null) {
                                        playEndPic.setImageBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public final void onFailedLoad(String message, String url) {
                                try {
                                    ReportDao reportDao = ReportDao.getInstance(DatabaseHelper.getInstance(SdkController.getInstance().getContext()));
                                    if (VideoFeedsPlayerView.this.campaign != null) {
                                        ReportData reportData = new ReportData();
                                        reportData.setKey("2000044");
                                        reportData.setNetworkType(DeviceUtils.getNetworkType(SdkController.getInstance().getContext()));
                                        reportData.setCampaignId(VideoFeedsPlayerView.this.campaign.getId());
                                        reportData.setImageUrl(VideoFeedsPlayerView.this.campaign.getImageUrl());
                                        reportData.setRequestIdNotice(VideoFeedsPlayerView.this.campaign.getRequestIdNotice());
                                        reportData.setTemplateType(templateType);
                                        reportData.setMessage(message);
                                        reportDao.insert(reportData);
                                    } else {
                                        MLog.e(TAG, "campaign is null");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The player is initialised with the campaign's encoded video URL, while playVideo later
        // passes the stored playUrl. This call sits outside the try, so an exception here reaches
        // the caller and initialized stays false.
        player.init(VideoFeedsPlayerView.this.campaign.getVideoUrlEncode(), loadingLayout, videoPlayerStatusListener);
        initialized = true;
        return true;
    }

    /**
     * Does nothing but log unless initVFPData succeeded. Sound is set before play: open in full
     * screen and muted otherwise, so non-full-screen playback starts silent.
     */
    public void playVideo(int position) {
        if (player != null) {
            if (initialized) {
                if (fullScreen) {
                    player.openSound();
                } else {
                    player.closeSound();
                }
                player.play(playUrl, position);
            } else {
                MLog.d(TAG, "vfp init failed 播放失败");
            }
        } else {
            MLog.d(TAG, "player init error 播放失败");
        }
    }

    /**
     * Buffering start and end change nothing in this view.
     */
    @Override
    public void OnBufferingStart(String type) {
    }

    @Override
    public void OnBufferingEnd() {
    }

    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as start() but passes a position to the player; like every wrapper here, it does
     * nothing when player is null and swallows exceptions.
     */
    public void start(int position) {
        try {
            if (player != null) {
                player.start(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only when a surface has been created at least once, is not currently destroyed, and
     * the play root is visible; in other cases the surface callbacks decide whether to restart
     * once the surface returns.
     */
    public void onResume() {
        try {
            MLog.d(TAG, "mRlPlayRoot.isShown():" + (playRoot.getVisibility() == VISIBLE) + " mIsSurfaceHolderDestoryed:" + surfaceDestroyed + " mIsFirstCreateHolder:" + firstCreateHolder);
            if (player != null) {
                if (!firstCreateHolder && !surfaceDestroyed) {
                    if (playRoot.getVisibility() == VISIBLE) {
                        player.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also cancels the hide timer, so no pending task posts to the views after release.
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
            }
            cancelHideTimer();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no player or the call throws, so callers cannot tell that apart from
     * position 0.
     */
    public int getCurPosition() {
        try {
            if (player != null) {
                return player.getCurPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void openSound() {
        try {
            if (player != null) {
                player.openSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeSound() {
        try {
            if (player != null) {
                player.closeSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStarted(int allDuration) {
        MLog.d(TAG, "onPlayStarted allDuration:" + allDuration);
        showPlayView();
    }

    @Override
    public void onPlayProgressMS(int curPosition, int allDuration) {
        MLog.d(TAG, "onPlayProgressMS");
    }

    /**
     * Both values are treated as seconds: the bar gets them unchanged, and they are multiplied by
     * 1000 only for the text. For example, curPosition 30 and allDuration 90 set the bar to 30 of
     * 90 and show 00:30 and 01:30. A negative position, or a duration of 0 or less, leaves its
     * views unchanged.
     */
    @Override
    public void onPlayProgress(int curPosition, int allDuration) {
        MLog.d(TAG, "onPlayProgresscur PlayPosition:" + curPosition + " allDuration:" + allDuration);
        showPlayView();
        if (curPosition >= 0) {
            progressBar.setProgress(curPosition);
            String currentPosS = formatTime(curPosition * 1000);
            if (!TextUtils.isEmpty(currentPosS)) {
                currentPosView.setText(currentPosS);
            }
        }
        if (allDuration > 0) {
            progressBar.setMax(allDuration);
            String alldurS = formatTime(allDuration * 1000);
            if (!TextUtils.isEmpty(alldurS)) {
                allDurationView.setText(alldurS);
            }
        }
    }

    /**
     * Marks the video as finished, so a later surfaceChanged will not restart it, and then shows
     * the end picture.
     */
    @Override
    public void onPlayCompleted() {
        try {
            MLog.d(TAG, "=========onPlayCompleted");
            completed = true;
            showPlayEndView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the play root's space in the layout, so the end view can
     * take its place without the layout shifting.
     */
    public void showPlayEndView() {
        playRoot.setVisibility(INVISIBLE);
        playEndLayout.setVisibility(VISIBLE);
    }

    final void showPlayView() {
        playRoot.setVisibility(VISIBLE);
        playEndLayout.setVisibility(INVISIBLE);
    }

    /**
     * A playback error and a data-source error both lead to the same end view as normal
     * completion, but neither sets completed.
     */
    @Override
    public void onPlayError(String errorMsg) {
        try {
            showPlayEndView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaySetDataSourceError(String errorMsg) {
        try {
            showPlayEndView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass seconds times 1000, as the time is taken in milliseconds. For example,
     * 75 seconds becomes 75000 ms and formats as "01:15". Only minutes and seconds are printed, so
     * 3700 seconds shows as "01:40". Returns an empty string if formatting throws, and callers
     * then keep the old text.
     */
    private static String formatTime(int time) {
        String timeStr = "";
        try {
            // a duration, not a clock time: no time zone may shift it
            CharSequence videoTime = String.format(Locale.US, "%02d:%02d", time / 60000 % 60, time / 1000 % 60);
            if (videoTime != null) {
                timeStr = videoTime.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Returns false when there is no player or the call throws; the play button uses it to choose
     * between resuming and playing from the start.
     */
    final boolean isPlaying() {
        try {
            if (player != null) {
                return player.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the separate track progress bar, which is independent of the time progress bar updated
     * in onPlayProgress.
     */
    public void showTrackProgress() {
        try {
            trackProgressBar.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTrackProgress() {
        try {
            trackProgressBar.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the player's display bound to the current surface and drives the surfaceDestroyed and
     * firstCreateHolder flags that the resume logic reads.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            try {
                MLog.d(TAG, "surfaceCreated");
                if (player != null) {
                    if (holder != null) {
                        // The new holder replaces the stored one, so the player always draws to
                        // the surface that currently exists.
                        surfaceHolder = holder;
                        player.setDisplay(holder);
                    }
                }
                // Creation itself restarts playback only in full screen, only on a re-creation
                // that follows a destroy, and only if the play root is visible.
                if (fullScreen) {
                    if (!firstCreateHolder) {
                        if (surfaceDestroyed && playRoot.getVisibility() == VISIBLE) {
                            start();
                        }
                    }
                }
                // Cleared after the check above, so the very first creation never triggers a
                // restart.
                firstCreateHolder = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            try {
                MLog.d(TAG, "surfaceDestroyed ");
                // The flag is set before pausing, so onResume will not start the player while the
                // surface is gone; the end view then covers the empty area.
                surfaceDestroyed = true;
                player.pause();
                showPlayEndView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder,
                                         int format, int width, int height) {
            try {
                MLog.d(TAG, "surfaceChanged");
                // After a destroy, the first size change restarts playback unless the video had
                // finished; in full screen both this and surfaceCreated may call start. The flag
                // is then cleared in every case.
                if (surfaceDestroyed && !completed) {
                    start();
                }
                surfaceDestroyed = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
