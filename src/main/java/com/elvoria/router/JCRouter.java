/*
 * A process-wide registry of the SDK's five services. The single JCRouter is built when the class
 * initializes, and its field initializers create one implementation of each service. Every getter
 * therefore returns the same object for the life of the process.
 */
package com.elvoria.router;

import com.elvoria.router.service.ADService;
import com.elvoria.router.service.CallbackService;
import com.elvoria.router.service.InAppService;
import com.elvoria.router.service.TrackService;
import com.elvoria.router.service.UserService;
import com.elvoria.router.service.impl.ADServiceImpl;
import com.elvoria.router.service.impl.CallbackServiceImpl;
import com.elvoria.router.service.impl.InAppServiceImpl;
import com.elvoria.router.service.impl.UserServiceImpl;
import com.elvoria.track.TrackServiceImpl;

/**
 * Hands out the SDK's services, one instance of each for the process.
 */
public class JCRouter {
    /**
     * The JVM runs class initialization once, so concurrent first calls to getInstance all get
     * this object without locking.
     */
    private static final JCRouter INSTANCE = new JCRouter();

    /**
     * Field initializers run in declaration order while INSTANCE is still unassigned, so a service
     * constructor that called JCRouter.getInstance here would get null.
     */
    private final TrackService trackService = new TrackServiceImpl();
    private final InAppService inAppService = new InAppServiceImpl();
    private final UserService userService = new UserServiceImpl();
    private final ADService adService = new ADServiceImpl();
    private final CallbackService callbackService = new CallbackServiceImpl();

    public static JCRouter getInstance() {
        return INSTANCE;
    }

    public TrackService getTrackService() {
        return trackService;
    }

    public InAppService getInAppService() {
        return inAppService;
    }

    public UserService getUserService() {
        return userService;
    }

    public CallbackService getCallbackService() {
        return callbackService;
    }

    public ADService getADService() {
        return adService;
    }
}
