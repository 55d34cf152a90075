/*
 * Forwards each lifecycle, consent, verification and permission callback to every child returned
 * by commonInterfaces(), in list order, and does nothing when that returns null.
 * onApplicationCreate and onCreate are not forwarded here, so they stay BaseService's empty
 * defaults unless a subclass overrides them. A subclass supplies only the child list.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pririzo.baseservice.BaseService;
import com.pririzo.interfaces.CommonInterface;

import java.util.List;

/**
 * 用来分发 Activity 生命周期方法。
 * 本身不具备生命周期
 */

public abstract class BaseManager extends BaseService implements CommonInterface {

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // The list is fetched on every call, so children added after construction still get the
        // event; null means there are no children yet.
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        // There is no try/catch, so an exception from one child stops the loop and the later
        // children miss the event.
        for (CommonInterface cli : clis) {
            cli.onAttachBaseContext(application, base);
        }
    }

    @Override
    public void onStart(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        // Children are called in list order; for AdManager that is the order in which services
        // were loaded.
        for (CommonInterface cli : clis) {
            cli.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            // Request and result codes and the Intent pass through unchanged, so every child sees
            // every result and must filter by its own request code.
            cli.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserAgrees(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            // Consent is forwarded to all children in the same way as lifecycle events.
            cli.onUserAgrees(activity);
        }
    }

    @Override
    public void onSDKInit(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.onSDKInit(activity);
        }
    }

    @Override
    public void doDealRealNameVerified(Activity activity) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            cli.doDealRealNameVerified(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<CommonInterface> clis = commonInterfaces();
        if (clis == null) {
            return;
        }
        for (CommonInterface cli : clis) {
            // The permission and grant arrays are shared, not copied, so a child that writes into
            // them changes what later children see.
            cli.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }


    /**
     * Children to forward to. The list is walked with for-each, so adding to an ArrayList from
     * inside a callback throws ConcurrentModificationException.
     */
    protected abstract List<CommonInterface> commonInterfaces();
}
