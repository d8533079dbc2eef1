package com.elvoria.common.net;

/**
 * Listener of an HTTP loader: gets the server's answer as text.
 */
public abstract class OnHttpLoaderAdapter {
    /**
     * @param why    the value the loader was started with
     * @param result the answer's body
     */
    public abstract void onLoadFinish(int why, Object result);
}
