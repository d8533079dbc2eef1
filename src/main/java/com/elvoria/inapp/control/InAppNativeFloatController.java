/*
 * Shows a small floating native ad in the top-end corner of the main activity and keeps refreshing
 * it. showNativeFloat builds one FrameLayout container, attaches it to the activity content and
 * calls loadNative. loadNative creates a new native ad bound to a FloatNativeListener for that
 * container and requests it at the slot's size in dp. The listener renders on request success and
 * puts the rendered view into the container. After each show success or failure it schedules
 * another loadNative 20 seconds later on the main thread, so the cycle repeats, while onResume and
 * onPause forward to the newest ad.
 */
package com.elvoria.inapp.control;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.task.SDKTask;
import com.elvoria.common.utils.CommonUtil;
import com.elvoria.common.utils.DensityUtil;
import com.elvoria.common.utils.ResourceUtil;
import com.elvoria.gameadapter.api.JCNativeAd;
import com.elvoria.gameadapter.listener.JCNativeListener;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.ADService;

public class InAppNativeFloatController {
    /**
     * Latest ad from loadNative, replaced on every refresh; it is the only ad that onResume and
     * onPause reach.
     */
    private JCNativeAd mNativeAd;

    /**
     * The nested holder class is initialised on the first call, so JVM class loading creates the
     * single instance lazily and only once.
     */
    public static InAppNativeFloatController getInstance() {
        return InnerSingletonHolder.instance;
    }

    /**
     * Slot size in pixels, set in showNativeFloat before loadNative first runs; loadNative
     * converts it back to dp for the ad request.
     */
    private int FLOAT_WIDTH;
    private int FLOAT_HEIGHT =0;
    /**
     * Created only once, then passed to every FloatNativeListener as the view that receives
     * rendered ads.
     */
    private FrameLayout mNativeFloatLay;
    public void showNativeFloat() {
        try{
            // Reads the activity that InAppActivityAdapter.onCreate stored in SDKContext; a null
            // activity throws on the next call and the catch below swallows it.
            Activity mActivity = SDKContext.getInstance().getELVORIAMainActivity();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = mActivity.getWindowManager();
            wm.getDefaultDisplay().getMetrics(dm);

            if (mNativeFloatLay == null)
                mNativeFloatLay = new FrameLayout(mActivity);

            // Both sides are 50 dp converted to pixels, so the slot is square.
            FLOAT_WIDTH = DensityUtil.dip2px(mActivity, 50);
            FLOAT_HEIGHT = DensityUtil.dip2px(mActivity, 50);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FLOAT_WIDTH, FLOAT_HEIGHT);

            // Top gravity pins the slot to the top-end corner, so the zero bottom margin below
            // does not move it.
            lp.gravity = Gravity.TOP|Gravity.END;
            lp.bottomMargin = CommonUtil.dip2px(mActivity, 0);

            mNativeFloatLay.setLayoutParams(lp);
            // The background is looked up by resource name at runtime, so that drawable must exist
            // in the host app's resources.
            mNativeFloatLay.setBackground(mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(mActivity, "jc_inapp_float_native_bg")));

            // The container is attached before loadNative so it is already in the view hierarchy
            // when a rendered ad is added to it.
            mActivity.addContentView(mNativeFloatLay, lp);

            loadNative();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Non-static inner class so its callbacks can call the outer loadNative; each instance serves
     * one container and one ad.
     */
    public class FloatNativeListener implements JCNativeListener{
        private final ViewGroup mFloatLay;
        /**
         * Set after construction because the ad is created with this listener and cannot exist
         * when the listener is built.
         */
        private JCNativeAd mNativeAd;

        public FloatNativeListener(ViewGroup inlay){
            mFloatLay = inlay;
        }
        public void setNativeAd(JCNativeAd nativeAd) {
            mNativeAd = nativeAd;
        }

        @Override
        public void onRequestNativeSuccess() {
            // loadNative calls setNativeAd before loadNativeAd, so the ad is normally set by the
            // time a request succeeds.
            if(mNativeAd != null)
                mNativeAd.render();
        }

        @Override
        public void onRequestNativeFailure(String cpCode,String message) {

        }

        @Override
        public void onShowNativeSuccess() {
            // 播放成功，这个内部控制广告播放周期刷新
            SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    loadNative();
                }
            },20000);
        }

        @Override
        public void onShowNativeFailure(String cpCode,String message) {
            // 播放失败，这个内部控制广告播放周期刷新
            SDKTask.getInstance().runOnMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    loadNative();
                }
            },20000);
        }

        @Override
        public void onNativeClose() {

        }

        @Override
        public void onRenderSuccess(View adView) {
            if (mFloatLay != null) {
                // Clearing first keeps at most one rendered ad inside the container.
                mFloatLay.removeAllViews();
                if (adView != null) {
                    // Takes adView out of the content frame that holds the container, in case it
                    // was added there, before nesting it inside the container.
                    if(mFloatLay.getParent() != null)
                        ((ViewGroup)mFloatLay.getParent()).removeView(adView);
                    mFloatLay.addView(adView);
                }
            }
        }

        @Override
        public void onRenderFailure(String cpCode,String message) {

        }

        @Override
        public void onNativeClicked() {

        }
    }
    /**
     * Each call builds a new ad and listener; the previous ad is no longer referenced here, so
     * lifecycle forwarding reaches only the new one.
     */
    private void loadNative() {
        try{
            Activity mActivity = SDKContext.getInstance().getELVORIAMainActivity();
            ADService adService = JCRouter.getInstance().getADService();
            FloatNativeListener floatNativeListener = new FloatNativeListener(mNativeFloatLay);
            // The placement id is a fixed literal, and the listener is handed over so the SDK
            // reports back to it.
            mNativeAd = adService.createNativeAd(mActivity,"14657",floatNativeListener);
            floatNativeListener.setNativeAd(mNativeAd);

            // Pixel sizes are converted back to dp, matching the 50 dp set in showNativeFloat.
            mNativeAd.loadNativeAd(DensityUtil.px2dip(mActivity,FLOAT_WIDTH),
                    DensityUtil.px2dip(mActivity,FLOAT_HEIGHT));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onResume() {
        // Does nothing until the first loadNative has produced an ad.
        if (mNativeAd != null)
            mNativeAd.onResume();
    }

    public void onPause() {
        if (mNativeAd != null)
            mNativeAd.onPause();
    }

    private static class InnerSingletonHolder {
        private static final InAppNativeFloatController instance = new InAppNativeFloatController();
    }
}
