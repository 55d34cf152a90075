package com.pririzo.baseservice;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppInterface;

/**
 * Default app service: Login does nothing until a subclass overrides it, no key is handled, and
 * QuitApp ends the process.
 */
public class BaseAppService extends BaseService implements AppInterface {
    private static final String TAG = "HG-BaseAppService";

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {

    }

    @Override
    public void Login(Activity activity) {

    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void QuitApp(Activity activity) {
        Log.d(TAG, "QuitApp: ");
        // 与拒绝隐私协议一样结束整个进程
        activity.finish();
        System.exit(0);
    }
}
