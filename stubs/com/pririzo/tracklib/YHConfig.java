// Stand-in for the tracking SDK's start config (the SDK's server is not part of this project).
package com.pririzo.tracklib;

import android.content.Context;

public class YHConfig {
    final Context context;
    final String appId;
    final String appSecret;
    final String environment;

    public YHConfig(Context context, String appId, String appSecret, String environment) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.environment = environment;
    }
}
