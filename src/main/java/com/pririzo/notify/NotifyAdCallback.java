/*
 * Fans each ad event out to every registered AdCallbackInterface, in registration order. Ad
 * services report to the single shared instance, and receivers such as trackers or the Unity
 * bridge register under a key. Registering an existing key replaces its callback.
 */
package com.pririzo.notify;

import com.pririzo.interfaces.AdCallbackInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告事件分发：每个事件发给所有已注册的回调
 */
public class NotifyAdCallback implements AdCallbackInterface {
    /**
     * The instance is created on the first getInstance call.
     */
    private static NotifyAdCallback notifyAdCallback;

    /**
     * LinkedHashMap keeps the first-registration order. Re-registering a key replaces the callback
     * but keeps the key's original position.
     */
    private final Map<String, AdCallbackInterface> callbacks = new LinkedHashMap<>();

    public static NotifyAdCallback getInstance() {
        if (notifyAdCallback == null) {
            notifyAdCallback = new NotifyAdCallback();
        }
        return notifyAdCallback;
    }

    public void register(String key, AdCallbackInterface callback) {
        callbacks.put(key, callback);
    }

    /**
     * Removing a key that is not registered does nothing.
     */
    public void unRegister(String key) {
        callbacks.remove(key);
    }

    @Override
    public void bannerWasShowed() {
        // The map is iterated directly, so a callback that registers or unregisters during
        // dispatch triggers ConcurrentModificationException.
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.bannerWasShowed();
        }
    }

    @Override
    public void bannerWasClicked() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.bannerWasClicked();
        }
    }

    @Override
    public void interstitialWasShowed() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.interstitialWasShowed();
        }
    }

    @Override
    public void interstitialWasClicked() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.interstitialWasClicked();
        }
    }

    @Override
    public void interstitialWasClosed() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.interstitialWasClosed();
        }
    }

    @Override
    public void rewardedVideoWasShowed() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.rewardedVideoWasShowed();
        }
    }

    @Override
    public void rewardedVideoWasClicked() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.rewardedVideoWasClicked();
        }
    }

    @Override
    public void rewardedVideoWasClosed() {
        for (AdCallbackInterface callback : callbacks.values()) {
            callback.rewardedVideoWasClosed();
        }
    }
}
