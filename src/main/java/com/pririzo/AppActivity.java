/*
 * Hosts the Unity game and forwards each activity lifecycle callback, activity result, permission
 * result and key press to the SdkManager singleton. Each forward runs after the superclass call,
 * except in onDestroy, where SdkManager runs first. The latest created instance is kept in a
 * static field, so code with no Activity at hand, such as UnityAdCallback, can reach the Unity
 * view and send messages to the Unity object named GameSdkManager.
 */
package com.pririzo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.pririzo.core.SdkManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏 Activity：把生命周期转发给 SdkManager，并向 Unity 发消息
 */
public class AppActivity extends UnityPlayerActivity {
    private static final String TAG = "HG-AppActivity";

    /**
     * Unity 中接收回调的物体名
     */
    private static final String UNITY_OBJECT = "GameSdkManager";

    /**
     * Set in onCreate and never cleared, so it holds the most recently created instance; it is
     * null before the first onCreate.
     */
    private static AppActivity appActivity;

    /**
     * Returns null when called before any onCreate; callers such as UnityAdCallback dereference
     * the result directly.
     */
    public static AppActivity appActivity() {
        return appActivity;
    }

    /**
     * Returns the UnityPlayer view, which ad services use as the parent for banner and native ad
     * views.
     */
    public FrameLayout frameLayout() {
        return mUnityPlayer;
    }

    /**
     * The receiver is always the Unity object GameSdkManager; method names the C# method on it and
     * msg is its single string argument.
     */
    public void SendMessageToUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        SdkManager.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // SdkManager is told before super.onDestroy, so services still see a live activity while
        // they release their resources.
        SdkManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If any service consumes the key, the default handling, such as back navigation, is
        // skipped.
        if (SdkManager.getInstance().onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
