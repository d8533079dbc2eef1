package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.listeners.ProxyChannelSDKListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler of a java.lang.reflect.Proxy that wraps the game's ProxyChannelSDKListener, so the SDK
 * entry can call it as a ChannelSDKListener: each call goes to the method of the same name on the
 * wrapped listener.
 */
public class ChannelSDKListenerProxyView implements InvocationHandler {
    private final ProxyChannelSDKListener mListener;

    public ChannelSDKListenerProxyView(ProxyChannelSDKListener listener) {
        mListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (mListener == null) return null;
        return ProxyChannelSDKListener.class.getMethod(method.getName(), method.getParameterTypes()).invoke(mListener, args);
    }
}
