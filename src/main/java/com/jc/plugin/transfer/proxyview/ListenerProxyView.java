package com.jc.plugin.transfer.proxyview;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler of a java.lang.reflect.Proxy that wraps one of the game's listeners: each call goes to
 * the method of the same name on the wrapped listener.
 */
public class ListenerProxyView<T> implements InvocationHandler {
    private final Class<T> mType;
    private final T mListener;

    protected ListenerProxyView(Class<T> type, T listener) {
        mType = type;
        mListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (mListener == null) return null;
        return mType.getMethod(method.getName(), method.getParameterTypes()).invoke(mListener, args);
    }
}
