/*
 * Forwards each ad event to Unity as a message named "callback_" plus the event name, with an
 * empty argument, through AppActivity's static instance.
 */
package com.pririzo.notify;

import com.pririzo.AppActivity;
import com.pririzo.interfaces.AdCallbackInterface;

/**
 * 把广告事件发给 Unity，方法名为 "callback_" + 事件名
 */
public class UnityAdCallback implements AdCallbackInterface {

    /**
     * Example: send("bannerWasShowed") calls the Unity method callback_bannerWasShowed on
     * GameSdkManager with "". AppActivity must have been created first, since appActivity() is
     * dereferenced.
     */
    private void send(String event) {
        AppActivity.appActivity().SendMessageToUnity("callback_" + event, "");
    }

    @Override
    public void bannerWasShowed() {
        send("bannerWasShowed");
    }

    @Override
    public void bannerWasClicked() {
        send("bannerWasClicked");
    }

    @Override
    public void interstitialWasShowed() {
        send("interstitialWasShowed");
    }

    @Override
    public void interstitialWasClicked() {
        send("interstitialWasClicked");
    }

    @Override
    public void interstitialWasClosed() {
        send("interstitialWasClosed");
    }

    @Override
    public void rewardedVideoWasShowed() {
        send("rewardedVideoWasShowed");
    }

    @Override
    public void rewardedVideoWasClicked() {
        send("rewardedVideoWasClicked");
    }

    @Override
    public void rewardedVideoWasClosed() {
        send("rewardedVideoWasClosed");
    }
}
