/*
 * Supplies device information to the tracking base class by asking YHCore for the device info of
 * the SDK manager's application and returning its string form.
 */
package com.pririzo.oaid;

import android.util.Log;

import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.core.SdkManager;
import com.pririzo.core.YHCore;

public class CoreTrack extends BaseAppTrack {
    private static final String TAG = "HG-CoreTrack";

    @Override
    public String GetDeviceInformation() {
        Log.d(TAG, "=====> GetDeviceInformation: ");
        return YHCore.getInstance().getDeviceInfo(SdkManager.getInstance().getApplication()).toString();
    }
}
