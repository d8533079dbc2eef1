/*
 * Resets the static state of both ELVORIAProxy classes, the ad config, the in-app singletons and
 * the inter and reward video producer maps on top of TrackTestSupport.freshStart. It then builds
 * ExampleGameActivity through its full setup. recorder turns any listener interface into a
 * java.lang.reflect.Proxy that writes each call into a list, and idle runs the due main-looper
 * tasks; the plugin tests combine the three.
 */
package com.jc.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvoria.framework.ADContext;
import com.elvoria.framework.factory.ADProducerFactory;
import com.elvoria.inapp.control.InAppNativeFloatController;
import com.elvoria.inapp.router.adapter.InAppActivityAdapter;
import com.elvoria.track.TrackTestSupport;
import com.jc.plugin.example.GameExample.ExampleGameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** A game's activity on a fresh process start (static state of earlier tests dropped), and recorders. */
public class EntryTestSupport {
    public static ExampleGameActivity freshGame() throws Exception {
        // Runs first, so SDKContext, the database, the user and StubServer are fresh before the
        // proxies are reset.
        TrackTestSupport.freshStart();
        set(ELVORIAProxy.class, "isGameFirst2CallInit", true);
        set(ELVORIAProxy.class, "handler", null);
        set(ELVORIAProxy.class, "channelSDKListener", null);
        set(ELVORIAProxy.class, "mActivity", null);
        set(com.elvoria.plugin.ELVORIAProxy.class, "isInit", false);
        // Drops any config an earlier test installed, such as the banner waterfall in
        // MediationTest.
        ADContext.getInstance().setADConfig(null);
        set(com.elvoria.plugin.ELVORIAProxy.class, "mProxyADListener", null);
        set(InAppActivityAdapter.getInstance(), "clickTime", 0L);
        set(InAppNativeFloatController.getInstance(), "mNativeFloatLay", null);
        // The maps are emptied in place; the static fields keep their map objects.
        for (String producers : new String[]{"interProducers", "rewardVideoProducers"}) {
            Field field = ADProducerFactory.class.getDeclaredField(producers);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // own lifecycle work has run before the test uses it.
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /** Sets a field of the object (or of the class, for a static one) as a new process would have it. */
    public static void set(Object target, String name, Object value) throws Exception {
        // A Class argument means a static field, so null is passed as the receiver below.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }

    /** A listener of the interface that adds "method arg…" to the list for each call. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object's methods are answered without recording: equals by identity, hashCode by
            // identity hash, and toString by the interface name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            // Example: onRewarded(true) becomes "onRewarded [true]" and then "onRewarded true"
            // once the brackets are removed; a call with no arguments records just the method
            // name.
            String call = method.getName() + (args == null ? "" : " " + Arrays.toString(args));
            calls.add(call.replace("[", "").replace("]", ""));
            return null;
        }));
    }

    public static void idle() {
        // Runs every task already due on the main looper without advancing its clock; delayed
        // tasks still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
