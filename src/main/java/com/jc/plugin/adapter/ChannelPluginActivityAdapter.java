/*
 * Declares the activity callbacks as empty methods, so an adapter subclass overrides only the
 * events it handles and inherits a no-op for the rest.
 */
package com.jc.plugin.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that com.jc.plugin.ELVORIAProxy fans out to registered adapters.
 * Every method is empty; a subclass overrides what it needs.
 */
public class ChannelPluginActivityAdapter {
    /**
     * resultCode and data are whatever the finished activity set; data may be null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * grantResults lines up index by index with permissions.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
