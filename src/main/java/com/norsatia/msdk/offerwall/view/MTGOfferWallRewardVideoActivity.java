package com.norsatia.msdk.offerwall.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.ResourceUtil;
import com.norsatia.msdk.click.ClickTracker;
import com.norsatia.msdk.setting.SettingManager;
import com.norsatia.msdk.setting.UnitSetting;

/**
 * The offer wall's reward-video screen, opened by MTGOfferWallActivity's receiver with the campaign
 * and unit id. Here: the members the OfferWall bridge uses on its end screen.
 */
public class MTGOfferWallRewardVideoActivity extends Activity {
	public CampaignEx mCamapign;
	public String mUnitid;
	private ClickTracker clickTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCamapign = (CampaignEx) getIntent().getSerializableExtra("campaign");
		mUnitid = getIntent().getStringExtra("unitId");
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
		UnitSetting setting = SettingManager.getInstance().getUnitSetting(SdkController.getInstance().getAppId(), mUnitid);
		return setting == null ? UnitSetting.DEFAULT_CB_TYPE : setting.getCbType();
	}

	/** A click on the end screen: the campaign's click is tracked and its address opened. */
	public void clickTracking() {
		if (mCamapign != null) {
			clickTracker = new ClickTracker(this, mUnitid);
			clickTracker.click(mCamapign);
		}
	}
}
