/*
 * Keeps every app service loaded from config and forwards each app call to them in load order.
 * initServiceConfig loads a class by name as a BaseAppService, puts it in both lists and then
 * hands it its config; a class that does not load is skipped. Login, QuitApp and the application
 * and activity create calls go to each service in turn, and a key press is offered to all of them.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pririzo.baseservice.BaseAppService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppInterface;
import com.pririzo.interfaces.CommonInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理类（登录、按键、退出）
 * 每个调用按加载顺序发给所有应用服务
 */

public class AppManager extends BaseManager implements AppInterface {

    private static final String TAG = "HG-AppManager";

    /**
     * 应用接口集合
     */
    private List<BaseAppService> appServiceList = new ArrayList<>();

    /**
     * 生命周期接口集合
     */
    private List<CommonInterface> commonInterfaces = new ArrayList<>();

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // A null result means the class could not be loaded as a BaseAppService; the service is
        // dropped, and no list entry or config call is made for it.
        BaseAppService appService = loadService(serviceConfig.getClassName(), BaseAppService.class);
        if (appService == null) {
            return;
        }
        appServiceList.add(appService);
        // The same object goes in both lists, so the base class's lifecycle calls reach it as
        // well.
        commonInterfaces.add(appService);
        appService.initServiceConfig(serviceConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        for (BaseAppService cs : appServiceList) {
            cs.onApplicationCreate(application);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (BaseAppService cs : appServiceList) {
            cs.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Hands the base class the list of every loaded service.
     */
    @Override
    protected List<CommonInterface> commonInterfaces() {
        return commonInterfaces;
    }

    @Override
    public void Login(Activity activity) {
        for (BaseAppService cs : appServiceList) {
            cs.Login(activity);
        }
    }

    /**
     * 任一服务处理了按键即返回 true
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Uses |= rather than || so every service still sees the key after one has handled it.
        // Example: with two services answering true and then false, both are called and the result
        // is true.
        boolean handled = false;
        for (BaseAppService cs : appServiceList) {
            handled |= cs.onKeyDown(activity, keyCode, event);
        }
        return handled;
    }

    @Override
    public void QuitApp(Activity activity) {
        // If a service keeps the default QuitApp, which calls System.exit, the services after it
        // in the list are not reached.
        for (BaseAppService cs : appServiceList) {
            cs.QuitApp(activity);
        }
    }
}
