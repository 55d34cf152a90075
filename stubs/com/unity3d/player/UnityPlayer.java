// Stand-in for the Unity engine's player view (the engine itself is not part of this project):
// a plain FrameLayout, and UnitySendMessage only logs what would reach the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, "UnitySendMessage: " + gameObject + "." + method + "(" + message + ")");
    }
}
