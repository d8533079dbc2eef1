/*
 * Calls into the SDK entry class by reflection, so the game builds without it and a missing class
 * or method only produces a log line. invoke takes the first public static method that matches the
 * name and whose parameter types accept the arguments. The two interface helpers first wrap an
 * InvocationHandler in a dynamic proxy of an interface named by string, then pass that proxy
 * through invoke. Every failure path logs under TAG and returns.
 */
package com.jc.plugin.transfer;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * Calls the SDK entry com.elvoria.plugin.ELVORIAProxy by reflection: a public static method by
 * name and arity whose parameters take the given arguments. Failures are logged, never thrown to
 * the game.
 */
public class ELVORIATransfer {
    private static final String TAG = "ELVORIATransfer";
    private static final String SDK_ENTRY = "com.elvoria.plugin.ELVORIAProxy";

    /**
     * True when the SDK entry class loads.
     */
    public static boolean isELVORIAReady() {
        try {
            Class.forName(SDK_ENTRY);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "[elvoria] has no " + SDK_ENTRY, e);
            return false;
        }
    }

    public static void invoke(String methodName, Object... args) {
        try {
            Class<?> entry = Class.forName(SDK_ENTRY);
            // getMethods lists public methods, inherited ones included, in no fixed order, so if
            // two overloads both accept the arguments, either may be chosen.
            for (Method method : entry.getMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && accepts(method.getParameterTypes(), args)) {
                    // The target is null because the method is static; an exception thrown inside
                    // the SDK arrives wrapped in InvocationTargetException and is logged by the
                    // catch below.
                    method.invoke(null, args);
                    return;
                }
            }
            Log.e(TAG, "[elvoria] no method " + methodName + " for " + args.length + " argument(s)");
        } catch (Throwable e) {
            Log.e(TAG, "[elvoria] " + methodName + " failed", e);
        }
    }

    /**
     * Wraps the handler in a proxy of the named interface and calls the method with the activity
     * and that proxy.
     */
    public static void invokeInitInterfaceMethod(InvocationHandler handler, String interfaceName, String methodName, Activity activity) {
        Object listener = newProxy(handler, interfaceName);
        if (listener != null) invoke(methodName, activity, listener);
    }

    public static void invokeInterfaceMethod(InvocationHandler handler, String interfaceName, String methodName) {
        Object listener = newProxy(handler, interfaceName);
        if (listener != null) invoke(methodName, listener);
    }

    private static Object newProxy(InvocationHandler handler, String interfaceName) {
        try {
            Class<?> type = Class.forName(interfaceName);
            // Uses the interface's own class loader, so the proxy implements the type the SDK
            // method's parameter was loaded with.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
        } catch (Throwable e) {
            Log.e(TAG, "[elvoria] has no interface " + interfaceName, e);
            return null;
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // Boxes the parameter type for isInstance because arguments arrive boxed: an int
            // parameter takes an Integer. Only int and boolean are mapped, so a long or float
            // parameter never matches a non-null argument.
            if (type == int.class) type = Integer.class;
            else if (type == boolean.class) type = Boolean.class;
            // A null argument fits only a reference parameter; the unboxed types[i] decides that.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
        }
        return true;
    }
}
