package com.elvoria.router.service;

/**
 * The in-app strategy: the analytics channel ("stat_channel") and keys ("stat") that TrackController
 * prefers over the manifest.
 */
public interface InAppService {
    /** The strategy as JSON text, or "" when there is none. */
    String getInAppStrategy();
}
