package com.elvoria.common.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers that the SDK is ready. Like a behaviour subject it keeps that state, so an
 * observer registered after the SDK became ready is told at once.
 */
public class SdkBehaviorSubject {
    public interface SdkBehaviorObserver {
        void onSdkReady();
    }

    private static final SdkBehaviorSubject INSTANCE = new SdkBehaviorSubject();
    private final List<SdkBehaviorObserver> observers = new CopyOnWriteArrayList<>();
    private volatile boolean sdkReady = false;

    public static SdkBehaviorSubject getInstance() {
        return INSTANCE;
    }

    /**
     * Null and an observer already registered are ignored.
     */
    public void registerSdkBehavior(SdkBehaviorObserver observer) {
        if (observer == null || observers.contains(observer)) return;
        observers.add(observer);
        if (sdkReady) observer.onSdkReady();
    }

    public void notifySdkReady() {
        sdkReady = true;
        for (SdkBehaviorObserver observer : observers) {
            observer.onSdkReady();
        }
    }
}
