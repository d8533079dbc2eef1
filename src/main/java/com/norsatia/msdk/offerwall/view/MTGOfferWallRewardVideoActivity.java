/*
 * Shows one campaign's video full screen, then its end screen in a web view. onCreate reads the
 * campaign, unit id and dialog texts from the intent, finishes when the layout or campaign is
 * missing, and starts the player with PlayerListener. Completion answers the page through
 * JsResponder; completion, a play error or a player that can't be set up all lead to
 * showEndScreen. videoEnded decides whether close and back ask through the exit dialog or finish
 * at once. Pausing and resuming the activity pauses and resumes the player unless the exit dialog
 * is up.
 */
package com.norsatia.msdk.offerwall.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.MLog;
import com.norsatia.msdk.base.utils.ResourceUtil;
import com.norsatia.msdk.click.ClickTracker;
import com.norsatia.msdk.mtgjscommon.windvane.JsResponder;
import com.norsatia.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.norsatia.msdk.offerwall.jscommon.OfferWall;
import com.norsatia.msdk.playercommon.VideoPlayerStatusListener;
import com.norsatia.msdk.setting.SettingManager;
import com.norsatia.msdk.setting.UnitSetting;
import com.norsatia.msdk.videofeeds.vfplayer.VideoFeedsPlayerView;

import org.json.JSONObject;

/**
 * The offer wall's reward-video screen, opened by MTGOfferWallActivity's receiver with the campaign
 * and unit id. Plays the campaign's video full screen; when it ends, answers the page that asked
 * for it and shows the campaign's end screen (where the bridge's getInfo answers with this campaign).
 */
public class MTGOfferWallRewardVideoActivity extends Activity {
	static final String TAG = "com.norsatia.msdk.offerwall.view.MTGOfferWallRewardVideoActivity";

	public CampaignEx mCampaign;
	public String mUnitId;
	public boolean isOpenDialog;
	/**
	 * The stop button's text comes from the close_text extra, mDialog_resume_text from cancel_text
	 * and mDialog_WarnMsg from warn_msg. Empty ones fall back to string resources in
	 * setDialogText.
	 */
	public String mDialog_stop_text;
	public String mDialog_resume_text;
	public String mDialog_WarnMsg;

	private VideoFeedsPlayerView playerView;
	private WindVaneWebView webView;
	private Dialog exitDialog;
	private ClickTracker clickTracker;
	/**
	 * Set by showEndScreen. Once it is true, the close button and back finish without the dialog.
	 */
	boolean videoEnded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read first, because the check below needs mCampaign.
		readIntentParams();
		int layoutId = ResourceUtil.getResId(getApplicationContext(), "mintegral_offerwall_reward_activity", "layout");
		// -1 is the missing-resource value this code checks for. Without a layout or a campaign
		// there is nothing to show, so the screen closes.
		if (layoutId == -1 || mCampaign == null) {
			MLog.e(TAG, "no layout or no campaign");
			finish();
			return;
		}
		setContentView(layoutId);
		playerView = findViewById(id("mintegral_offerwall_vfpv"));
		webView = findViewById(id("mintegral_offerwall_reward_wv"));
		findViewById(id("mintegral_offerwall_rl_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClick();
			}
		});
		playerView.setFullScreen();
		// When the player can't take the video URL, playback is skipped and the end screen comes
		// up at once, which also sets videoEnded.
		if (playerView.initVFPData(mCampaign.getVideoUrlEncode(), mCampaign, new PlayerListener(), null)) {
			playerView.playVideo(0);
		} else {
			showEndScreen();
		}
	}

	private int id(String name) {
		return ResourceUtil.getResId(getApplicationContext(), name, "id");
	}

	/**
	 * The extras MTGOfferWallActivity's receiver puts.
	 */
	private void readIntentParams() {
		if (getIntent() != null) {
			mCampaign = (CampaignEx) getIntent().getSerializableExtra("campaign");
			mUnitId = getIntent().getStringExtra("unitId");
			isOpenDialog = getIntent().getBooleanExtra("isOpenDialog", false);
			mDialog_stop_text = getIntent().getStringExtra("close_text");
			mDialog_resume_text = getIntent().getStringExtra("cancel_text");
			mDialog_WarnMsg = getIntent().getStringExtra("warn_msg");
		}
	}

	@Override
	public void onBackPressed() {
		onCloseClick();
	}

	/**
	 * Asks with the exit dialog while isOpenDialog is set and the video hasn't ended; else closes.
	 */
	void onCloseClick() {
		if (isOpenDialog && !videoEnded) {
			showExitDialog();
		} else {
			finish();
		}
	}

	/**
	 * Pauses the video; stop closes the screen, resume plays on.
	 */
	private void showExitDialog() {
		playerView.pause();
		// The dialog is not cancelable, so only its two buttons close it. The video stays paused
		// until resume is pressed.
		exitDialog = new Dialog(this, ResourceUtil.getResId(getApplicationContext(), "reward_warn_dialog", "style"));
		exitDialog.setContentView(ResourceUtil.getResId(getApplicationContext(), "mintegral_offerwall_reward_exit_dialog", "layout"));
		exitDialog.setCancelable(false);
		setDialogText("mintegral_offerwall_tv_desc", mDialog_WarnMsg, "mintegral_offerwall_reward_exit_desc");
		setDialogText("mintegral_offerwall_reward_dialog_stop_text", mDialog_stop_text, "mintegral_offerwall_reward_left_btn_text")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						finish();
					}
				});
		setDialogText("mintegral_offerwall_reward_dialog_resume_text", mDialog_resume_text, "mintegral_offerwall_reward_right_btn_text")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						playerView.start();
					}
				});
		exitDialog.show();
	}

	/**
	 * The extra's text, else the string resource's.
	 */
	private TextView setDialogText(String viewName, String text, String stringName) {
		TextView view = exitDialog.findViewById(id(viewName));
		// Example: with no warn_msg extra, the description shows the
		// mintegral_offerwall_reward_exit_desc string.
		view.setText(TextUtils.isEmpty(text) ? getString(ResourceUtil.getResId(getApplicationContext(), stringName, "string")) : text);
		return view;
	}

	/**
	 * Answers the page's playVideo call with the campaign id, then shows the end screen.
	 */
	void onVideoCompleted() {
		try {
			JSONObject result = new JSONObject();
			result.put("campaign_id", mCampaign.getId());
			result.put("status", "completed");
			// JsResponder answers only when videoCallback is a JsResponder.Call. Otherwise it
			// logs, the page gets nothing, and the end screen is still shown below.
			JsResponder.getInstance().sendResult(OfferWall.videoCallback, result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		showEndScreen();
	}

	/**
	 * The video is over (or can't play): the campaign's end screen replaces it in the web view.
	 */
	void showEndScreen() {
		// Set first, so a close while the end screen loads finishes directly.
		videoEnded = true;
		hideLoading();
		// The player is released before the web view takes the screen. With no end-screen URL, the
		// web view is shown without loading anything.
		playerView.release();
		playerView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(mCampaign.getEndScreenUrl())) {
			webView.loadUrl(mCampaign.getEndScreenUrl());
		}
	}

	public void hideLoading() {
		int id = ResourceUtil.getResId(getApplicationContext(), "mintegral_offerwall_reward_pb", "id");
		View progress = id == -1 ? null : findViewById(id);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/** The unit's cb_type, 3 when the unit has no setting. */
	public int getCbType() {
		UnitSetting setting = SettingManager.getInstance().getUnitSetting(SdkController.getInstance().getAppId(), mUnitId);
		return setting == null ? UnitSetting.DEFAULT_CB_TYPE : setting.getCbType();
	}

	/** A click on the end screen: the campaign's click is tracked and its address opened. */
	public void clickTracking() {
		if (mCampaign != null) {
			// A new tracker is made per click and only the last one is kept, which onDestroy
			// cancels and releases.
			clickTracker = new ClickTracker(this, mUnitId);
			clickTracker.click(mCampaign);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playerView != null) {
			playerView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Not resumed while the exit dialog is showing, so the video waits for the dialog's resume
		// button.
		if (playerView != null && (exitDialog == null || !exitDialog.isShowing())) {
			playerView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These views are null when onCreate finished early, hence the null checks.
		if (playerView != null) {
			playerView.release();
		}
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		if (clickTracker != null) {
			clickTracker.cancel();
			clickTracker.release();
		}
	}

	/**
	 * Only start, completion and the two error callbacks act here; buffering and progress are
	 * ignored.
	 */
	private final class PlayerListener implements VideoPlayerStatusListener {
		@Override
		public void OnBufferingStart(String type) {
		}

		@Override
		public void OnBufferingEnd() {
		}

		@Override
		public void onPlayStarted(int allDuration) {
			hideLoading();
		}

		@Override
		public void onPlayProgressMS(int curPosition, int allDuration) {
		}

		@Override
		public void onPlayProgress(int curPosition, int allDuration) {
		}

		@Override
		public void onPlayCompleted() {
			onVideoCompleted();
		}

		@Override
		public void onPlayError(String errorMsg) {
			showEndScreen();
		}

		@Override
		public void onPlaySetDataSourceError(String errorMsg) {
			showEndScreen();
		}
	}
}
