/*
 * Event-tracking calls forwarded to every tracking service; events are named by an event token.
 */
package com.pririzo.interfaces;

import java.util.HashMap;

/**
 * 打点接口
 */
public interface AppTrackInterface {
    void AddProgressionEvent(int status, String id1, String id2, String id3);

    void TrackWithEventToken(String eventToken, String revenue);

    void Track(String eventToken);

    void Track(String eventToken, String revenue);

    void Track(String eventToken, HashMap<String, String> callbackParameters);

    /**
     * An empty string means no information.
     */
    String GetDeviceInformation();

    void ShowAdDebugger();
}
