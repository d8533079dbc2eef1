package com.jc.plugin.unityBridge;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Reaches the Unity engine when the game runs in it.
 */
public class JCUnityBridge {
    /**
     * The Unity player's current activity, or null when the Unity class is not there.
     */
    public static Activity getActivity() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        } catch (ClassNotFoundException e) {
            Log.e("JCUnityBridge", "[elvoria] has no com.unity3d.player.UnityPlayer");
            return null;
        }
    }
}
