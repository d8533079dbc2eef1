package com.elvoria.track;

import android.app.Application;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.room.AppDatabase;
import com.elvoria.router.JCRouter;
import com.elvoria.stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A process start for each test: static state left by earlier tests in the sandbox is dropped. */
public class TrackTestSupport {
    public static Application freshStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = SDKContext.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(SDKContext.getInstance(), null);
        for (Field f : TrackController.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        SDKContext.getInstance().init(app);
        AppDatabase.init(app);
        JCRouter.getInstance().getUserService().syncUserInfo("{}");
        StubServer.start(StubServer.DEFAULT_PORT);
        StubServer.clear();
        return app;
    }

    /** The messages logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) list.add(item.msg);
        return list;
    }

    /** Waits up to 5 s for a request on the path to reach the servers' stand-in. */
    public static StubServer.Received awaitReceived(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<StubServer.Received> received = StubServer.received(path);
            if (!received.isEmpty()) return received.get(received.size() - 1);
            Thread.sleep(50);
        }
        throw new AssertionError("nothing arrived at " + path);
    }
}
