/*
 * Hooks the in-app module into the main activity lifecycle. onCreate stores the main activity in
 * SDKContext, where the float controller reads it, and registers the in-app observer. onResume and
 * onPause forward to the native float ad, onDestroy releases the banner, and back presses go
 * through a two-press exit check.
 */
package com.elvoria.inapp.router.adapter;

import android.os.Bundle;
import android.util.Log;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.framework.SdkBehaviorSubject;
import com.elvoria.common.task.SDKTask;
import com.elvoria.common.utils.SDKUtils;
import com.elvoria.inapp.control.InAppBannerController;
import com.elvoria.inapp.control.InAppNativeFloatController;
import com.elvoria.inapp.obersver.InAppObserver;
import com.elvoria.router.lifecycle.ActivityLifecycleAdapter;

public class InAppActivityAdapter extends ActivityLifecycleAdapter {
    /**
     * Time of the last toast-producing back press in epoch ms; starting at 0 makes the first press
     * always show the toast.
     */
    private long clickTime = 0;

    public static InAppActivityAdapter getInstance() {
        return InnerSingletonHolder.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before InAppNativeFloatController.showNativeFloat, which fetches this activity
        // from SDKContext.
        SDKContext.getInstance().setELVORIAMainActivity(getELVORIAMainActivity());
        SdkBehaviorSubject.getInstance().registerSdkBehavior(InAppObserver.getInstance());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Presses at 10000 and 11500 ms differ by 1500, not over 2000, so the exit dialog opens;
        // at 10000 and 12500 ms the gap is 2500, so the toast shows again and clickTime resets.
        SDKTask.getInstance().runOnMainThread(() -> {
            long nowTime = System.currentTimeMillis();
            if (nowTime - clickTime > 2000) {
                SDKUtils.toast(SDKContext.getInstance().getContext(), "再按一次退出程序");
                clickTime = nowTime;
            } else {
                SDKUtils.exitDialog(SDKContext.getInstance().getTaskTopActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        InAppNativeFloatController.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        InAppNativeFloatController.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("JCExtLog", "InApp Banner release");
        // Only the banner is released here; the native float ad receives just pause and resume.
        InAppBannerController.getInstance().release();
    }

    private static class InnerSingletonHolder {
        private static final InAppActivityAdapter instance = new InAppActivityAdapter();
    }
}
