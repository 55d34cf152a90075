// Stand-in for the app store's sign-in service (not part of this project): nobody signs in.
package com.pririzo.store;

import android.app.Activity;
import android.util.Log;

import com.pririzo.baseservice.BaseAppService;

public class StoreLogin extends BaseAppService {
    private static final String TAG = "HG-StoreLogin";

    @Override
    public void Login(Activity activity) {
        Log.d(TAG, "Login: no account signed in");
        SendMessageToUnity("callback_loginFailed", "");
    }
}
