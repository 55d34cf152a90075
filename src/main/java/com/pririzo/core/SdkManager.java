/*
 * Singleton facade between the app and four managers for app, tracking, ad and payment services.
 * Init, called once from the Application, registers the Unity ad callback and reads a
 * Base64-encoded JSON string resource. Each top-level entry becomes an SDKConfig stored by key,
 * and each open, valid service in it goes to the manager matching its service key. Lifecycle calls
 * then go to all four managers, while feature calls go to the one manager that owns the feature.
 * Ad show/hide calls and SDK-init and consent events are posted to the UI thread; availability
 * checks run on the caller's thread.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririzo.config.SDKConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdInterface;
import com.pririzo.interfaces.AppInterface;
import com.pririzo.interfaces.AppTrackInterface;
import com.pririzo.interfaces.PaymentInterface;
import com.pririzo.interfaces.ServiceInterface;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.notify.UnityAdCallback;
import com.pririzo.util.GsonLoader;
import com.pririzo.util.RUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK Manager 类
 */

public class SdkManager implements ServiceInterface, AppInterface, AdInterface, AppTrackInterface, PaymentInterface {

    private static final String TAG = "HG-SdkManager";

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static SdkManager yhSdkManager;

    /**
     * Set by Init before the config is read. It stops Init from running twice and makes
     * getInstance log a warning while it is false.
     */
    public boolean isInit = false;

    /**
     * Null until Init stores it.
     */
    private Application application;

    /**
     * Maps each SDK key in the config JSON to its parsed SDKConfig, for getSDKConfig.
     */
    private Map<String, SDKConfig> sdkConfigMap = new HashMap<>();

    private AppManager yhAppManager;

    private AdManager yhAdManager;

    private TrackManager yhTrackManager;

    private PaymentManager yhPaymentManager;

    /**
     * The managers start empty; they get services only from initServiceConfig.
     */
    private SdkManager() {
        yhAppManager = new AppManager();
        yhAdManager = new AdManager();
        yhTrackManager = new TrackManager();
        yhPaymentManager = new PaymentManager();
    }

    public static SdkManager getInstance() {
        // Created on first call; later calls only log when Init has not run yet and still return
        // the instance.
        if (yhSdkManager == null) {
            yhSdkManager = new SdkManager();
        } else {
            if (!yhSdkManager.isInit) {
                Log.d(TAG, "getInstance: 请注意Manager未初始化");
            }
        }
        return yhSdkManager;
    }

    /**
     * {@link com.pririzo.interfaces.CommonInterface#onApplicationCreate(Application)}
     *
     * @param application 在Application中调用
     */
    public void Init(Application application) {
        Log.d(TAG, "Init: 初始化");
        // isInit is set before parsing, so a config that fails to parse is not retried by a second
        // Init.
        if (isInit) {
            return;
        }
        isInit = true;
        this.application = application;
        // 在这里注册notify
        NotifyAdCallback.getInstance().register("unity", new UnityAdCallback());
        // The argument is not used: the config always comes from the string resource.
        initServiceConfig(null);
    }

    public Application getApplication() {
        if (application == null) {
            Log.d(TAG, "getApplication: is null");
        }
        return application;
    }

    public <T> T getSDKConfig(String type, Class<T> c) {
        // An unknown type gives a null config, and the resulting NullPointerException is caught,
        // so the method returns null just as it does on a parse failure.
        SDKConfig config = sdkConfigMap.get(type);
        try {
            return GsonLoader.getInstance().fromJson(config.params, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        String sdkConfigJsonStr = RUtil.getString("g_sdk_config");
        // The resource holds Base64 text; the decoded bytes become a String in the platform
        // default charset.
        sdkConfigJsonStr = new String(Base64.decode(sdkConfigJsonStr, Base64.DEFAULT));
        Log.d(TAG, "------------[init Service Config BEGIN]------------");
        // Any exception, such as malformed JSON, stops the remaining entries but keeps every
        // service already handed to a manager; it is only printed.
        try {
            JsonObject jsonObject = GsonLoader.getInstance().fromJson(sdkConfigJsonStr,
                    JsonObject.class);
            for (String key : jsonObject.keySet()) {
                JsonElement o = jsonObject.get(key);
                SDKConfig sdkConfig = GsonLoader.getInstance().fromJson(o, SDKConfig.class);
                // Stored before its services are checked, so getSDKConfig works for an SDK even
                // when none of its services are open.
                sdkConfigMap.put(key, sdkConfig);
                HashMap<String, ServiceConfig> serviceConfigMap = sdkConfig.getServices();
                // getServices returns a HashMap, whose iteration order is not the JSON order, so
                // the order in which services reach a manager (which sets ad priority) may not
                // follow the file.
                for (String serviceKey : serviceConfigMap.keySet()) {
                    ServiceConfig config = serviceConfigMap.get(serviceKey);
                    // Null or closed services are skipped without a log; only open ones reach the
                    // success check, which logs on failure.
                    if (config != null && config.isOpen()) {
                        // Type and params are set before isConfigSuccess, so the check and the
                        // manager both see the owning SDK's key and params; every service of one
                        // SDK shares the same params string.
                        config.setType(key);
                        config.setConfig(sdkConfig.params);
                        if (config.isConfigSuccess()) {
                            int index = -1;
                            // The service key chooses the manager: adService maps to 2 and reaches
                            // the ad manager. Any unknown key stays at -1 and is dropped with no
                            // log.
                            switch (serviceKey) {
                                case "appService":
                                    index = 0;
                                    break;
                                case "trackService":
                                    index = 1;
                                    break;
                                case "adService":
                                    index = 2;
                                    break;
                                case "paymentService":
                                    index = 3;
                                    break;
                                default:
                                    break;
                            }
                            switch (index) {
                                case 0:
                                    yhAppManager.initServiceConfig(config);
                                    break;
                                case 1:
                                    yhTrackManager.initServiceConfig(config);
                                    break;
                                case 2:
                                    yhAdManager.initServiceConfig(config);
                                    break;
                                case 3:
                                    yhPaymentManager.initServiceConfig(config);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Log.d(TAG, key + " : " + serviceKey + " error");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "-------------[init Service Config END]-------------");
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Attach, application-create and create go to app, track, ad, payment in that order; from
        // onStart on, the ad manager comes before the tracking manager.
        yhAppManager.onAttachBaseContext(application, base);
        yhTrackManager.onAttachBaseContext(application, base);
        yhAdManager.onAttachBaseContext(application, base);
        yhPaymentManager.onAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        yhAppManager.onApplicationCreate(application);
        yhTrackManager.onApplicationCreate(application);
        yhAdManager.onApplicationCreate(application);
        yhPaymentManager.onApplicationCreate(application);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        yhAppManager.onCreate(activity, savedInstanceState);
        yhTrackManager.onCreate(activity, savedInstanceState);
        yhAdManager.onCreate(activity, savedInstanceState);
        yhPaymentManager.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        yhAppManager.onStart(activity);
        yhAdManager.onStart(activity);
        yhTrackManager.onStart(activity);
        yhPaymentManager.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        yhAppManager.onRestart(activity);
        yhAdManager.onRestart(activity);
        yhTrackManager.onRestart(activity);
        yhPaymentManager.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        yhAppManager.onResume(activity);
        yhAdManager.onResume(activity);
        yhTrackManager.onResume(activity);
        yhPaymentManager.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        yhAppManager.onPause(activity);
        yhAdManager.onPause(activity);
        yhTrackManager.onPause(activity);
        yhPaymentManager.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        yhAppManager.onStop(activity);
        yhAdManager.onStop(activity);
        yhTrackManager.onStop(activity);
        yhPaymentManager.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // 在这里反注册notify
        NotifyAdCallback.getInstance().unRegister("unity");
        // The unity key registered in Init is removed before any manager receives onDestroy.
        yhAppManager.onDestroy(activity);
        yhAdManager.onDestroy(activity);
        yhTrackManager.onDestroy(activity);
        yhPaymentManager.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        yhAppManager.onActivityResult(activity, requestCode, resultCode, data);
        yhAdManager.onActivityResult(activity, requestCode, resultCode, data);
        yhTrackManager.onActivityResult(activity, requestCode, resultCode, data);
        yhPaymentManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSDKInit(final Activity activity) {
        // runOnUiThread runs at once when already on the UI thread; otherwise it posts, and this
        // method returns before the managers run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAppManager.onSDKInit(activity);
                yhAdManager.onSDKInit(activity);
                yhTrackManager.onSDKInit(activity);
                yhPaymentManager.onSDKInit(activity);
            }
        });
    }

    @Override
    public void onUserAgrees(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAppManager.onUserAgrees(activity);
                yhAdManager.onUserAgrees(activity);
                yhTrackManager.onUserAgrees(activity);
                yhPaymentManager.onUserAgrees(activity);
            }
        });
    }

    @Override
    public void doDealRealNameVerified(Activity activity) {
        // Unlike SDK init and consent, this runs on the caller's thread.
        yhAppManager.doDealRealNameVerified(activity);
        yhAdManager.doDealRealNameVerified(activity);
        yhTrackManager.doDealRealNameVerified(activity);
        yhPaymentManager.doDealRealNameVerified(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        yhAppManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        yhAdManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        yhTrackManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        yhPaymentManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void Login(Activity activity) {
        yhAppManager.Login(activity);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The app manager alone decides whether the key event is consumed.
        return yhAppManager.onKeyDown(activity, keyCode, event);
    }

    @Override
    public void QuitApp(Activity activity) {
        yhAppManager.QuitApp(activity);
    }

    @Override
    public void showBanner(final boolean isTop, final String code, final Activity activity) {
        // The parameters are final so the posted Runnable can capture them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showBanner(isTop, code, activity);
            }
        });
    }

    @Override
    public void hideBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.hideBanner(activity);
            }
        });
    }

    @Override
    public void showInterstitialAdForTag(final String slotKey, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showInterstitialAdForTag(slotKey, activity);
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String slotKey, Activity activity) {
        // Runs at once on the caller's thread and sets the index that a later
        // showInterstitialAdForTag, posted to the UI thread, reads.
        return yhAdManager.isInterstitialAdAvailableForTag(slotKey, activity);
    }

    @Override
    public void showIncentivizedAdForTag(final String slotKey, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showIncentivizedAdForTag(slotKey, activity);
            }
        });
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String slotKey, Activity activity) {
        // Sets rewardedIndex, which both showIncentivizedAdForTag and ShowAdDebugger read.
        return yhAdManager.isIncentivizedAdAvailableForTag(slotKey, activity);
    }

    @Override
    public void showNativeAd(final String slotKey, final int bottom, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showNativeAd(slotKey, bottom, activity);
            }
        });
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        return yhAdManager.isNativeAdReady(activity);
    }

    @Override
    public void hideNativeAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.hideNativeAd(activity);
            }
        });
    }

    @Override
    public void setFrameLayout(FrameLayout frameLayout) {
        // Not posted to the UI thread, unlike the show and hide calls.
        yhAdManager.setFrameLayout(frameLayout);
    }

    @Override
    public void AddProgressionEvent(int status, String id1, String id2, String id3) {
        // Every tracking call is passed to the tracking manager on the caller's thread.
        yhTrackManager.AddProgressionEvent(status, id1, id2, id3);
    }

    @Override
    public void TrackWithEventToken(String eventToken, String revenue) {
        yhTrackManager.TrackWithEventToken(eventToken, revenue);
    }

    @Override
    public void Track(String eventToken) {
        yhTrackManager.Track(eventToken);
    }

    @Override
    public void Track(String eventToken, String revenue) {
        yhTrackManager.Track(eventToken, revenue);
    }

    @Override
    public void Track(String eventToken, HashMap<String, String> callbackParameters) {
        yhTrackManager.Track(eventToken, callbackParameters);
    }

    @Override
    public String GetDeviceInformation() {
        return yhTrackManager.GetDeviceInformation();
    }

    @Override
    public void RequestBuy(String itemName) {
        // The item name is passed on as the product id.
        yhPaymentManager.RequestBuy(itemName);
    }

    @Override
    public void SyncNetIapProducts(String iapProductInfo) {
        yhPaymentManager.SyncNetIapProducts(iapProductInfo);
    }

    @Override
    public void ShowAdDebugger() {
        // The ad, tracking and payment managers get the debugger call; the app manager does not.
        yhAdManager.ShowAdDebugger();
        yhTrackManager.ShowAdDebugger();
        yhPaymentManager.ShowAdDebugger();
    }
}
