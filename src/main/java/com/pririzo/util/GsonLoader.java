/*
 * Hands out one Gson instance, created on the first request and reused after that.
 */
package com.pririzo.util;

import com.google.gson.Gson;

/**
 * 共享的 Gson
 */
public class GsonLoader {
    private static Gson gson;

    public static Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
