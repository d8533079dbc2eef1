package com.jc.plugin.listeners;

/**
 * The game's red-packet listener: told when the red-packet dialog closes, with the wallet coins it
 * showed.
 */
public interface JCV4RPEventListener {
    void onRedpackageClosed(int coins);
}
