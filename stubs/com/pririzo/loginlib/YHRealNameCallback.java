// Stand-in for the tracking SDK's real-name (identity) verification callback.
package com.pririzo.loginlib;

public interface YHRealNameCallback {
    void onSuccess();

    void onError(Exception e);
}
