/*
 * Shows the game's player view as the whole content, starts a background scan thread that is
 * handed the player, and sends a GCM registration request on creation; onDestroy interrupts that
 * thread before the activity goes away.
 */
package com.ixvalio.dungeon;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {

	UnityPlayer mUnityPlayer;
	StateSender mStateSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mStateSender = new StateSender(this, mUnityPlayer);
		mStateSender.start();
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
	}

	@Override
	protected void onDestroy() {
		// The scan ends on an interrupt.
		mStateSender.interrupt();
		super.onDestroy();
	}
}
