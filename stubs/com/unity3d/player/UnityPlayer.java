// Stand-in for the Unity engine's player (Unity is not rebuilt here): a plain view for MainActivity
// to show, and UnitySendMessage logs what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "/" + method + "/" + message);
	}
}
