/*
 * Connects a game to an ad SDK in both directions: it forwards ad calls out to the SDK and passes
 * SDK ad events back to one game listener. Setup runs in this order. onProxyAttachBaseContext and
 * onProxyCreate each read readiness from ELVORIATransfer. setListener registers the shared event
 * listener. init stores and forwards the game's init handler. All state is static, so every caller
 * in the process shares the current activity, listener, handler and adapter lists. The Android
 * lifecycle methods pass each event to the SDK when it is ready, then to every adapter registered
 * through setActivityCallback or setApplicationCallback, in registration order.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;
import com.jc.plugin.listeners.ChannelSDKListener;
import com.jc.plugin.listeners.JCV4RPEventListener;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.jc.plugin.transfer.ELVORIATransfer;
import com.jc.plugin.transfer.proxyview.ChannelSDKListenerProxyView;
import com.jc.plugin.transfer.proxyview.JCV4RPEventListenerProxyView;
import com.jc.plugin.transfer.proxyview.RewardVideoListenerProxyView;
import com.jc.plugin.unityBridge.JCUnityBridge;
import com.elvoria.plugin.listener.JCProxyADListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Vector;

/**
 * Static facade between the game and the ad SDK. Ad calls go straight to
 * com.elvoria.plugin.ELVORIAProxy, gated calls go through ELVORIATransfer only once isELVORIAReady is
 * true, and lifecycle events fan out to the registered adapters.
 */
public final class ELVORIAProxy {
	/**
	 * Each init overload sets this to the first non-null of its argument, the Unity bridge
	 * activity and the application's current activity. An init call where all three are null
	 * leaves it null and drops any earlier activity. tip may fill it from
	 * UnityPlayer.currentActivity.
	 */
	private static Activity mActivity = null;
	/**
	 * Starts false and is overwritten by each of onProxyAttachBaseContext and onProxyCreate, so
	 * the value from the later hook wins. Calls made before either hook see false and take their
	 * fallback path.
	 */
	private static boolean isELVORIAReady = false;
	
	/**
	 * ELVORIATransfer receives these strings to choose what to call, so changing the text changes
	 * or breaks the target that is reached.
	 */
	private static final String INIT_METHOD             				= "init";
	private static final String SHOW_BANNER_METHOD 	 				= "showBanner";
	private static final String DESTROY_BANNER_METHOD 	 				= "destroyBanner";
    private static final String REQUEST_INTERAD_METHOD              	= "requestInterAd";
    private static final String ISINTERADREADY_METHOD             	 	= "isInterAdReady";
    private static final String SHOW_INTERAD_METHOD             	 	= "showInterAd";
    private static final String REQUEST_VIDEO_METHOD             	 	= "requestVideo";
    private static final String ISREWARDVIDEOREADY_METHOD             	 	= "isRewardVideoReady";
    private static final String SHOW_REWARDVIDEO_METHOD             	 	= "showRewardVideo";
    private static final String SHOW_NATIVE_METHOD             	 	= "showNative";
    private static final String DESTROY_NATIVE_METHOD             	 	= "destroyNative";
    private static final String SYNC_USERINFO             	 	= "syncUserInfo";
	private static final String SHOW_SPLASH_METHOD 	                	= "showSplash";
	private static final String EXIT_GAME_METHOD 	                 	= "exitGame";
	private static final String REQUEST_PERMISSION_METHOD 	    	   	= "requestPermission";
	private static final String REPORT_GAMEEVENT_METHOD 	    	   	= "reportGameEvent";
	
	/**
	 * These lifecycle names are forwarded only while isELVORIAReady is true, and always before the
	 * adapters are notified.
	 */
	private static final String ONPROXYATTACHBASECONTEXT_METHOD 	    = "onProxyAttachBaseContext";
	private static final String ONPROXYCREATE = "onProxyCreate";
	private static final String DESTROY_METHOD 	    				= "onDestroy";
	private static final String PAUSE_METHOD 	    					= "onPause";
	private static final String RESUME_METHOD 	  	  				= "onResume";

    private static final String SYNC_WALLET_COINS = "syncWalletCoins";

    private static final String SYNC_V4RP_GAMEINFO = "syncJCV4RPGameInfo";
    private static final String SHOW_CJ_REDPACKAGE = "showCJRedpackage";
    private static final String SET_V4RP_EVENT_LISTENER = "setJCV4RPEventListener";

    //回调游戏接口
    private static final String SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD = "sendRewardVideoMessage2Game";

    /**
     * Cleared by init(Activity) when it forwards, so it forwards to the SDK at most once and only
     * while this is still true.
     */
    private static volatile boolean isGameFirst2CallInit           = true;   //第一次调用init?
    /**
     * Only the two-argument init sets this, and only when the SDK is ready. The one-argument init
     * reuses it and does nothing while it is still null.
     */
    private static ChannelSDKListenerProxyView handler = null;

    /**
     * JCSDK的事件监听回调通知;
     */
    static JCProxyADListener mJCProxyADListener = new JCProxyADListener() {

        // Every callback reads channelSDKListener when the event arrives, so a later setListener
        // call redirects events without registering this object again. Events that arrive while it
        // is null are dropped.
        @Override
        public void onRequestBannerSuccess() {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelShowBannerSuccess();
        }

        // Banner request results and banner show results both go to the same onChannelShowBanner
        // callbacks, so the game cannot tell a request failure from a show failure.
        @Override
        public void onRequestBannerFailure(String errCode, String errorMsg) {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelShowBannerFailure(errCode, errorMsg);
        }

        // Banner refresh and click events, and every interstitial event below, are not passed on
        // to the game listener.
        @Override
        public void onRefreshBannerSuccess() {
        }

        @Override
        public void onRefreshBannerFailure(String errCode, String errorMsg) {
        }

        @Override
        public void onShowBannerSuccess() {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelShowBannerSuccess();
        }

        @Override
        public void onShowBannerFailure(String errCode, String errorMsg) {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelShowBannerFailure(errCode, errorMsg);
        }

        @Override
        public void onClickBanner(String adFormat) {
        }

        @Override
        public void onRequestInterSuccess() {
        }

        @Override
        public void onRequestInterFailure(String errCode, String errorMsg) {
        }

        @Override
        public void onShowInterSuccess() {
        }

        @Override
        public void onShowInterFailure(String errCode, String errorMsg) {
        }

        @Override
        public void onShowInterVideoSuccess() {
        }

        @Override
        public void onShowInterVideoFailure(String errCode, String errorMsg) {
        }

        @Override
        public void onClosedInter(boolean isRewarded) {
        }

        @Override
        public void onClickInter() {
        }

        // Video show results go to separate game callbacks from the request results handled
        // further down.
        @Override
        public void onShowVideoSuccess() {
            if(channelSDKListener!=null){
                channelSDKListener.onChannelShowVideoSuccess();
            }
        }

        @Override
        public void onShowVideoFailure(String errCode, String errorMsg) {
            if(channelSDKListener!=null){
                channelSDKListener.onChannelShowVideoFailure(errCode, errorMsg);
            }
        }

        @Override
        public void onShowVideoEnd() {

        }

        @Override
        public void onRequestVideoSuccess() {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelRequestVideoSuccess();
        }

        @Override
        public void onRequestVideoFailure(String errCode, String errorMsg) {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelRequestVideoFailure(errCode,errorMsg);
        }

        // The reward flag is passed through unchanged. The game decides what false means.
        @Override
        public void onRewarded(boolean isRewarded) {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelRewarded(isRewarded);
        }

        @Override
        public void onVideoClick() {
        }

        // Closing a video is the only close event forwarded. Interstitial closes, including their
        // isRewarded flag, stay here.
        @Override
        public void onVideoClosed() {
            if(channelSDKListener!=null)
                channelSDKListener.onChannelVideoClosed();
        }
    };


    /**
     * Receives the forwarded ad events and stays null until a setListener overload runs,
     * in which case events are dropped.
     */
    public static ChannelSDKListener channelSDKListener = null;

	
	
    /**
     * Resolves an activity in this order: the argument, then the Unity bridge, then the
     * application's current activity, and forwards that one. If all three are null it logs and
     * returns before the handler changes, so a later call can still do the first init.
     */
    public static void init(Activity activity,ProxyChannelSDKListener pListener) {
    	// The argument is assigned before the fallbacks are tried, so passing null replaces any
    	// earlier activity with whatever the fallbacks return.
    	mActivity = activity;

    	if(null == mActivity) {
    		mActivity = JCUnityBridge.getActivity();
    	} 
    	
    	if(null == mActivity) {
    		mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
    	} 

    	if(null == mActivity) {
    		Log.e("ELVORIA","Return activity is null"); 
    		return; 
    	}
    	
    	// The handler is stored only when the SDK is ready. A call made before the proxy lifecycle
    	// hooks leaves it untouched.
    	if(isELVORIAReady)
    	{
    		// Each ready call builds a new proxy view and replaces the earlier handler. A later
    		// one-argument init forwards this same handler.
    		handler = new ChannelSDKListenerProxyView(pListener);
     		// The interface name string tells ELVORIATransfer which interface the handler stands
     		// in for. isGameFirst2CallInit is not cleared here, so a following one-argument init
     		// forwards init once more with this handler.
     		ELVORIATransfer.invokeInitInterfaceMethod(handler,"com.jc.plugin.listeners.ChannelSDKListener",INIT_METHOD,mActivity);
    	}
    }

    /**
     * Resolves the activity the same way as the two-argument overload, but only forwards the
     * handler stored earlier. For example, if the two-argument init ran before readiness, handler
     * is null, nothing is forwarded, and the flag stays true for a later try.
     */
    public static void init(Activity activity) {
    	mActivity = activity;
    	
    	if(null == mActivity) {
    		mActivity = JCUnityBridge.getActivity();
    	} 
    	
    	if(null == mActivity) {
    		mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
    	} 

    	if(null == mActivity) {
    		Log.e("ELVORIA","Return activity is null"); 
    		return; 
    	}
    	
    	if(handler!=null && isGameFirst2CallInit)
    	{
    		// The flag is cleared before the call, so if the invoke throws, later calls still do
    		// not forward init again.
    		isGameFirst2CallInit = false;
    		ELVORIATransfer.invokeInitInterfaceMethod(handler,"com.jc.plugin.listeners.ChannelSDKListener",INIT_METHOD,mActivity);
    	}
    }

    /**
     * Both overloads store the listener and register mJCProxyADListener with the SDK again. A
     * second call replaces the game listener rather than adding a second one.
     */
    public static void setListener(ProxyChannelSDKListener pListener) {
        channelSDKListener = pListener;

        com.elvoria.plugin.ELVORIAProxy.setProxyADListener(mJCProxyADListener);
    }

    public static void setListener(ChannelSDKListener pListener) {
        channelSDKListener = pListener;

        com.elvoria.plugin.ELVORIAProxy.setProxyADListener(mJCProxyADListener);
    }

    /**
     * Calls such as this one go straight to the SDK class and do not check isELVORIAReady.
     */
    public static void showBanner() {
        com.elvoria.plugin.ELVORIAProxy.showBanner();
    }

    public static void destroyBanner() {
    }

    public static void requestInterAd() {
    }

    /**
     * Returns the SDK's answer directly, with no readiness check and no fallback value.
     */
    public static boolean isInterAdReady() {
        return com.elvoria.plugin.ELVORIAProxy.isInterReady();
    }

    public static void showInterAd() {
        com.elvoria.plugin.ELVORIAProxy.showInter();
    }


    public static void requestVideo() {
    }

    public static boolean isRewardVideoReady() {
        return com.elvoria.plugin.ELVORIAProxy.isRewardVideoReady();
    }

    public static void showRewardVideo() {
        com.elvoria.plugin.ELVORIAProxy.showRewardVideo();
    }

    /**
     * All the gated methods follow this pattern. When not ready, the call is dropped and tip shows
     * a toast that names the method. The caller gets no return value or exception either way.
     */
    public static void showNative(String jsonString) {
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(SHOW_NATIVE_METHOD,jsonString);
    	} else {
    		tip("调用[showNative接口成功]");
    	}
    }

    public static void destroyNative(String jsonString) {
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(DESTROY_NATIVE_METHOD,jsonString);
    	} else {
    		tip("调用[destroy]接口成功"); 
    	}
    }
    
    public static void syncUserInfo(String jsonCurrUserinfo) {
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(SYNC_USERINFO,jsonCurrUserinfo);
    	} else {
    		tip("调用[syncUserInfo]接口成功"); 
    	}
    }

    /**
     * A local handler shadows the static field, so this path leaves the init handler alone. The
     * interface is named with '$' because it is nested in this class.
     */
    @Deprecated
    public static void showRewardVideo(ProxyRewardVideoInterface pRewardVideoInterface) {
        if(isELVORIAReady) {
            RewardVideoListenerProxyView handler = new RewardVideoListenerProxyView(pRewardVideoInterface);
            // The callback reaches the game through the proxy view, not through channelSDKListener
            // or mJCProxyADListener.
            ELVORIATransfer.invokeInterfaceMethod(handler,"com.jc.plugin.ELVORIAProxy$ProxyRewardVideoInterface",SHOW_REWARDVIDEO_METHOD);
        } else {
            tip("调用[showRewardVideo]接口成功");
        }
    }

    @Deprecated
    public static void showSplash() {
    }


    public static  void exitGame() {
    }
    
    private static void sendRewardVideoMessage2Game(){
    }

	public static void requestPermission(Activity activity) {
	}
	
	
	/**
	 * Shows a long toast with the given text. If no activity is known it tries Unity's current
	 * activity first, and with no activity at all it shows nothing.
	 */
	private static void tip(String tip) {
		if(null == mActivity) {
    		try {
    			// The Class.forName check runs first, so a build without Unity only logs a
    			// ClassNotFoundException and does not reach UnityPlayer.currentActivity.
    			Class.forName("com.unity3d.player.UnityPlayer");
    			if(null != UnityPlayer.currentActivity) {
    				mActivity = UnityPlayer.currentActivity;
    			}
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    			Log.e("ELVORIAProxy", "[elvoria] has no com.unity3d.player.UnityPlayer");
    		}
		}
		
		// Any exception from building or showing the toast, such as being called on a thread
		// without a Looper, falls back to printing the text to standard output.
		try {
			if(null != mActivity) 
				Toast.makeText(mActivity, tip,Toast.LENGTH_LONG).show();
		} catch(Exception e) {
			System.out.println(tip);
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////
	private static List<ChannelPluginActivityAdapter> activityAdapters   = new Vector<ChannelPluginActivityAdapter>(); 
	/**
	 * Both lists only grow, through setActivityCallback and setApplicationCallback, and this class
	 * offers no way to remove an entry. Dispatch follows insertion order.
	 */
	private static List<ChannelPluginApplicationAdapter> applicationAdapters = new Vector<ChannelPluginApplicationAdapter>();
	
	/**
	 * Passes the result to every activity adapter and nothing to the SDK. Adapters must filter by
	 * requestCode themselves.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onActivityResult(requestCode, resultCode, data); 
    		}
    	}
    }

    public static void onCreate(Bundle savedInstanceState) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onCreate(savedInstanceState);
    		}
    	}
    }
    
    public static void onSaveInstanceState(Bundle outState) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onSaveInstanceState(outState);
    		}
    	}
    }

    public static void onStart() {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onStart();
    		}
    	}
    }
    
    /**
     * The SDK is told first, then each adapter, so adapters see the pause after the SDK has
     * handled it. onResume and onDestroy use the same order.
     */
    public static void onPause() {
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(PAUSE_METHOD);
    	}
    	 
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onPause();
    		}
    	}
    }

    public static void onResume() {
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(RESUME_METHOD);
    	}
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onResume();
    		}
    	}
    }

    public static void onNewIntent(Intent newIntent) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onNewIntent(newIntent);
    		}
    	}
    }
    
    public static void onStop() {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onStop();
    		}
    	}
    }

    /**
     * The adapters are notified even when the SDK is not ready, so they always receive the
     * destroy.
     */
    public static void onDestroy() {
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(DESTROY_METHOD);
    	}
    	
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onDestroy();
    		}
    	}
    }
    
    public static void onRestart() {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onRestart(); 
    		}
    	}
    }
    
    public static void onWindowFocusChanged(boolean hasFocus) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onWindowFocusChanged(hasFocus);
    		}
    	}
    }
    
    public static void onBackPressed() {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onBackPressed();
    		}
    	}
    }
    
    public static void onConfigurationChanged(Configuration newConfig) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onConfigurationChanged(newConfig);
    		}
    	}
    }
    
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    	if(activityAdapters != null) {
    		for(ChannelPluginActivityAdapter adapter : activityAdapters) {
    			adapter.onRequestPermissionResult(requestCode, permissions, grantResults);
    		}
    	}
    }

    /**
     * Reads readiness again, so onProxyCreate can enable forwarding even if the earlier attach
     * hook saw the SDK as not ready. The Application is handed to the SDK before any application
     * adapter.
     */
    public static void onProxyCreate(Application application) {
    	isELVORIAReady = ELVORIATransfer.isELVORIAReady();
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(ONPROXYCREATE, application); 
    	}
    	
    	if(applicationAdapters != null) {
    		for(ChannelPluginApplicationAdapter adapter : applicationAdapters) {
    			adapter.onProxyCreate(application);
    		}
    	}
    	
    }

    /**
     * MultiDex.install runs first so that classes in secondary dex files can load before
     * ELVORIATransfer checks readiness or any adapter runs.
     */
    public static void onProxyAttachBaseContext(Context base) {
    	//分包处理;
    	MultiDex.install(base);
    	//初始化SDK;
    	isELVORIAReady = ELVORIATransfer.isELVORIAReady();
    	if(isELVORIAReady) {
    		ELVORIATransfer.invoke(ONPROXYATTACHBASECONTEXT_METHOD,base);
    	}
    	
    	if(applicationAdapters != null) {
    		for(ChannelPluginApplicationAdapter adapter : applicationAdapters) {
    			adapter.onProxyAttachBaseContext(base);
    		}
    	}
    }
    
    /**
     * Configuration changes and termination go only to the application adapters and never to the
     * SDK.
     */
    public static void onProxyConfigurationChanged(Configuration newConfig) {
    	if(applicationAdapters != null) {
    		for(ChannelPluginApplicationAdapter adapter : applicationAdapters) {
    			adapter.onProxyConfigurationChanged(newConfig);
    		}
    	}
    }
    
    public static void onProxyTerminate() {
    	if(applicationAdapters != null) {
    		for(ChannelPluginApplicationAdapter adapter : applicationAdapters) {
    			adapter.onProxyTerminate();
    		}
    	}
    }
    
	/**
	 * Null and duplicate adapters are ignored, with duplicates found through equals. For example,
	 * registering the same adapter twice leaves one entry, so it receives each event once.
	 */
	public static void setActivityCallback(ChannelPluginActivityAdapter activityCallbackAdapter) {
		if(!activityAdapters.contains(activityCallbackAdapter) && null != activityCallbackAdapter) 
			activityAdapters.add(activityCallbackAdapter);
	}
	
	public static void setApplicationCallback(ChannelPluginApplicationAdapter applicationCallbackAdapter) {
		if(!applicationAdapters.contains(applicationCallbackAdapter) && null != applicationCallbackAdapter) 
			applicationAdapters.add(applicationCallbackAdapter);
	}

	/**
	 * eventType and rewardVal are passed through as strings. This class does not parse or check
	 * their format.
	 */
	public static void reportGameEvent(String eventType, String rewardVal) {
		if(isELVORIAReady) {
			ELVORIATransfer.invoke(REPORT_GAMEEVENT_METHOD, eventType, rewardVal);
		} else {
			tip("调用[reportGameEvent]接口成功"); 
		}
	}

    public static void showCJRedpackage() {
        if(isELVORIAReady) {
            ELVORIATransfer.invoke(SHOW_CJ_REDPACKAGE);
        } else {
            tip("调用[showCJRedpackage]接口成功");
        }
    }

    public static void syncV4RPGameInfo(String gameInfo) {
        if(isELVORIAReady) {
            ELVORIATransfer.invoke(SYNC_V4RP_GAMEINFO, gameInfo);
        } else {
            tip("调用[syncV4RPGameInfo]接口成功");
        }
    }
    
    /**
     * The same proxy view is handed over twice: first as the argument of the
     * setJCV4RPEventListener invoke, then through invokeInterfaceMethod with the listener's
     * interface name. When not ready, the game listener is never registered.
     */
    public static void setJCV4RPEventListener(JCV4RPEventListener pListener) {
        if(isELVORIAReady) {
            JCV4RPEventListenerProxyView handler = new JCV4RPEventListenerProxyView(pListener);
            ELVORIATransfer.invoke(SET_V4RP_EVENT_LISTENER,handler);
            ELVORIATransfer.invokeInterfaceMethod(handler,"com.jc.plugin.listeners.JCV4RPEventListener",SET_V4RP_EVENT_LISTENER);
        } else {
            tip("调用[setJCV4RPEventListener]接口成功");
        }
    }

    /**
     * The coin count is forwarded as given. No range check is made here, so zero or negative
     * values reach the SDK unchanged.
     */
    public static void syncWalletCoins(int coins) {
        if(isELVORIAReady) {
            ELVORIATransfer.invoke(SYNC_WALLET_COINS, coins);
        } else {
            tip("调用[syncWalletCoins]接口成功");
        }
    }


    //////////////////////////////////////////////////////////////////////
    // 监听器代理
    //////////////////////////////////////////////////////////////////////
    public interface ProxyRewardVideoInterface {
        /**
         * The deprecated showRewardVideo refers to this interface by its binary name string, so
         * renaming or moving it breaks that call.
         */
        void isVideoRewarded(String rewardInfo);
    }

}
