package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.listeners.JCV4RPEventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler of a java.lang.reflect.Proxy that wraps the game's red-packet listener: each call goes
 * to the method of the same name on the wrapped listener.
 */
public class JCV4RPEventListenerProxyView implements InvocationHandler {
    private final JCV4RPEventListener mListener;

    public JCV4RPEventListenerProxyView(JCV4RPEventListener listener) {
        mListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (mListener == null) return null;
        return JCV4RPEventListener.class.getMethod(method.getName(), method.getParameterTypes()).invoke(mListener, args);
    }
}
