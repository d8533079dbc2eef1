package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.ELVORIAProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler of a java.lang.reflect.Proxy that wraps the game's reward-video callback: each call
 * goes to the method of the same name on the wrapped listener.
 */
public class RewardVideoListenerProxyView implements InvocationHandler {
    private final ELVORIAProxy.ProxyRewardVideoInterface mListener;

    public RewardVideoListenerProxyView(ELVORIAProxy.ProxyRewardVideoInterface listener) {
        mListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (mListener == null) return null;
        return ELVORIAProxy.ProxyRewardVideoInterface.class.getMethod(method.getName(), method.getParameterTypes()).invoke(mListener, args);
    }
}
