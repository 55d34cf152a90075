/*
 * Common base for services and managers. It gives empty defaults for every lifecycle, consent,
 * verification and permission callback of ServiceInterface, so a subclass overrides only the ones
 * it needs. loadService builds a service from a class name by reflection and returns null on any
 * load failure. SendMessageToUnity routes a method name and payload through the static activity
 * accessor.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pririzo.AppActivity;
import com.pririzo.interfaces.ServiceInterface;

/**
 * 实现 ServiceInterface ,所有 ServiceInterface 实现类均继承自 BaseService
 */

public abstract class BaseService implements ServiceInterface {
    private static final String TAG = "HG-BaseService";

    /**
     * 实例化 ServiceInterface 类中的实现类
     * @param qualifiedName    类名
     * @param baseServiceClazz 类型
     * @param <T>              范型
     * @return 对应 实例
     */
    @SuppressWarnings("unchecked")
    protected <T> T loadService(String qualifiedName, Class<T> baseServiceClazz) {
        Log.d(TAG, "loadService " + qualifiedName);
        // Uses the class loader that loaded this concrete class, so the target class must be
        // visible to that loader.
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            @SuppressWarnings("rawtypes")
            Class targetClass = classLoader.loadClass(qualifiedName);
            // A missing class arrives as ClassNotFoundException in the catch below, not as null
            // here.
            if (targetClass == null) {
                Log.e(TAG, qualifiedName + " loadService fail");
                return null;
            }
            // Needs a public no-argument constructor. The cast is unchecked, so a class of the
            // wrong type fails with ClassCastException at the caller's assignment, not inside this
            // method.
            return (T) targetClass.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.e(TAG, qualifiedName + " loadService fail");
            e.printStackTrace();
            // Callers must handle null; AdManager, for one, skips the entry entirely.
            return null;
        }
    }

    protected void SendMessageToUnity(String method, String msg) {
        // Resolves the activity through AppActivity.appActivity() on every call, so the message
        // goes to whatever instance that returns at that moment.
        AppActivity.appActivity().SendMessageToUnity(method, msg);
    }

    /**
     * All hooks from here down are empty defaults; BaseManager overrides most of them to forward
     * to its children.
     */
    @Override
    public void onAttachBaseContext(Application application, Context context) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onUserAgrees(Activity activity) {

    }

    @Override
    public void onSDKInit(Activity activity) {

    }

    @Override
    public void doDealRealNameVerified(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
