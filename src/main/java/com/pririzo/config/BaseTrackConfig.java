/*
 * Holds a tracking SDK's app secret and debug flag, parsed by Gson in BaseAppTrack; an absent
 * secret stays null.
 */
package com.pririzo.config;

/**
 * Params of a tracking SDK.
 */
public class BaseTrackConfig {
    private String appSecret;
    private boolean debug;

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebug() {
        return debug;
    }
}
