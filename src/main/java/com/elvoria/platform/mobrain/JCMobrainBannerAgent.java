/*
 * Wraps a loaded Mobrain TTBannerView for display. show reads width, height, location and
 * topmargin from a local JSON string, takes the SDK's banner view, and addBannerToActivity places
 * it in a new transparent FrameLayout over the activity content, centred horizontally from the
 * given width. visible and gone toggle the stored view, and destroy detaches the view and its
 * frame before destroying the SDK object. The view is stored only by show, so visible, gone and
 * the detach step act only after show has run.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTBannerView;
import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.common.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JCMobrainBannerAgent extends PluginBannerAgent<TTBannerView> {
    /**
     * Captured in show; null until then.
     */
    private View mBannerView;

    JCMobrainBannerAgent(TTBannerView agent, String adid, JCChannel adchannel) {
        super(agent);
        this.setAdid(adid);
        this.setJCChannel(adchannel);
    }

    @Override
    public boolean isReady() {
        // The same check show makes before placing the view.
        return mAgent != null && mAgent.getBannerView() != null;
    }

    @Override
    public void show(Activity activity, String strLocalJson) {
        try {
            JSONObject jsonObject = new JSONObject(strLocalJson);
            //bannerWidth/bannerHeight
            int contentWidth = jsonObject.optInt("width");
            int contentHeight = jsonObject.optInt("height");

            // Converted to pixels because the centring step subtracts it from the screen width in
            // pixels.
            contentWidth = CommonUtil.dip2px(activity, contentWidth);
            contentHeight = CommonUtil.dip2px(activity, contentHeight);

            //location
            String contentLocation = jsonObject.optString("location");
            // Any location other than exactly "top", including a missing one, places the banner at
            // the bottom.
            boolean isTop = "top".equals(contentLocation);

            //topmargin
            int topMargin = jsonObject.optInt("topmargin");

            // Parsing happens before this check, so malformed JSON ends the call in the catch
            // whether or not a view exists.
            if (mAgent == null || mAgent.getBannerView() == null) {
                return;
            }
            mBannerView = mAgent.getBannerView();

            // topMargin is still in dp; addBannerToActivity converts it and, for bottom placement,
            // uses it as the bottom margin.
            addBannerToActivity(activity, contentWidth, contentHeight, isTop, topMargin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getBannerView() {
        return mAgent.getBannerView();
    }

    private void addBannerToActivity(Activity activity, int con_w, int con_h, boolean isTop, int topmargin) {
        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;

            // For example a 1080 px screen and con_w of 960 px give leftMargin (1080 - 960) / 2 =
            // 60; a content width wider than the screen gives a negative margin.
            int leftMargin = (screenWidth - con_w) / 2;

            // WRAP_CONTENT lets the banner view size itself; the content width only drives the
            // margin.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.leftMargin = leftMargin;
            // Top placement keeps the default top-start gravity with a top offset; bottom
            // placement switches to bottom-start and applies the same value from the bottom edge.
            if (isTop) {
                frameLayoutParams.topMargin = CommonUtil.dip2px(activity, topmargin);
            } else {
                frameLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                frameLayoutParams.bottomMargin = CommonUtil.dip2px(activity, topmargin);
            }

            FrameLayout bannerFrame = new FrameLayout(activity);
            bannerFrame.setLayoutParams(frameLayoutParams);
            // Alpha 00 in the ARGB value makes the frame fully transparent.
            bannerFrame.setBackgroundColor(Color.parseColor("#00FF0000"));
            bannerFrame.addView(mBannerView);

            activity.addContentView(bannerFrame, frameLayoutParams);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void visible() {
        if (mBannerView != null) {
            mBannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gone() {
        if (mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the banner view and the frame that show wrapped it in, then destroys the SDK banner.
     */
    @Override
    public void destroy() {
        if (mBannerView != null && mBannerView.getParent() != null) {
            // This parent is the frame built in addBannerToActivity, and its own parent is the
            // activity content it was added to.
            ViewGroup bannerFrame = (ViewGroup) mBannerView.getParent();
            bannerFrame.removeView(mBannerView);
            if (bannerFrame.getParent() != null) {
                ((ViewGroup) bannerFrame.getParent()).removeView(bannerFrame);
            }
        }
        // The SDK banner is destroyed even if show never ran.
        if (mAgent != null) {
            mAgent.destroy();
        }
    }
}
