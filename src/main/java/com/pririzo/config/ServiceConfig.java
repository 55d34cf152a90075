package com.pririzo.config;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * One service of an SDK: the class to load and whether it is open. Type and params are set by
 * SdkManager.
 */
public class ServiceConfig {
    private String className;
    private boolean open;
    private transient String type;
    private transient JsonObject config;

    public String getClassName() {
        return className;
    }

    public boolean isOpen() {
        return open;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setConfig(JsonObject config) {
        this.config = config;
    }

    public JsonObject getConfig() {
        return config;
    }

    public boolean isConfigSuccess() {
        return !TextUtils.isEmpty(className) && config != null;
    }
}
