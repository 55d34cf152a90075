/*
 * Declares the callbacks a module implements to follow the host app: SDK initialisation, user
 * consent, application creation and base-context attachment, each activity lifecycle step,
 * permission and activity results, and real-name verification. Only signatures are given here, so
 * the call order rests with the code that implements and calls them.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface CommonInterface {
    void onSDKInit(Activity activity);
    void onUserAgrees(Activity context);
    void onApplicationCreate(Application context);
    void onAttachBaseContext(Application application, Context base);
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRestart(Activity activity);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void doDealRealNameVerified(Activity activity);
}
