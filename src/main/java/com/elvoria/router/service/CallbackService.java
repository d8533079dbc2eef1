package com.elvoria.router.service;

import java.util.Map;

/**
 * Reports events to the callback server (meta-data JCCallback_Url).
 */
public interface CallbackService {
    /** POSTs the map as a JSON object, off the calling thread. */
    void eventReport(Map<String, String> mapData);
}
