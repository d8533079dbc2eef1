/*
 * Hook for the SDK's ready signal. Each signal shows the floating native ad and, when the config
 * has a Splash area, requests and shows that splash.
 */
package com.elvoria.inapp.obersver;

import com.elvoria.common.constants.ADType;
import com.elvoria.common.framework.SdkBehaviorSubject;
import com.elvoria.common.task.SDKTask;
import com.elvoria.framework.ADContext;
import com.elvoria.inapp.control.InAppNativeFloatController;
import com.elvoria.plugin.ADEventDispatcher;
import com.elvoria.plugin.ELVORIAProxy;

/**
 * Starts the in-app ads when the SDK is ready: the floating native on the main activity and the
 * config's splash.
 */
public class InAppObserver implements SdkBehaviorSubject.SdkBehaviorObserver {
    public static InAppObserver getInstance() {
        return InnerSingletonHolder.instance;
    }

    @Override
    public void onSdkReady() {
        // Both steps run on the main thread, the float first.
        SDKTask.getInstance().runOnMainThread(() -> {
            InAppNativeFloatController.getInstance().showNativeFloat();
            String splashAreaId = ELVORIAProxy.getAreaId(ADType.Splash);
            // With no Splash area, for example before init or in a config without one, only the
            // float is shown.
            if (splashAreaId != null) {
                ADEventDispatcher events = new ADEventDispatcher(splashAreaId);
                // The request is tracked before showSplash. The same dispatcher then gets that
                // splash's show, click and close events.
                events.onSplashRequest();
                ADContext.getInstance().showSplash(splashAreaId, events);
            }
        });
    }

    private static class InnerSingletonHolder {
        private static final InAppObserver instance = new InAppObserver();
    }
}
