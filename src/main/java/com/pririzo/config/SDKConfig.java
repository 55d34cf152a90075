package com.pririzo.config;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * One SDK of g_sdk_config: its params, shared by all its services, and the services by key.
 */
public class SDKConfig {
    public JsonObject params;

    private HashMap<String, ServiceConfig> services = new HashMap<>();

    public HashMap<String, ServiceConfig> getServices() {
        return services;
    }
}
