/*
 * Login, key handling and app exit calls that the managers forward to every app service.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 登录、按键与退出
 */
public interface AppInterface {
    void Login(Activity activity);

    /**
     * Returns true when the key was consumed, which stops AppActivity's default handling.
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void QuitApp(Activity activity);
}
