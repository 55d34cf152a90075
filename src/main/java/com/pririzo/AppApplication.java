/*
 * Initializes the SdkManager singleton in attachBaseContext, the earliest application callback,
 * and then forwards attachBaseContext and onCreate to it; Init must run before any other
 * SdkManager call.
 */
package com.pririzo;

import android.app.Application;
import android.content.Context;

import com.pririzo.core.SdkManager;

/**
 * 应用入口：初始化 SdkManager 并转发 Application 生命周期
 */
public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.getInstance().Init(this);
        SdkManager.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().onApplicationCreate(this);
    }
}
