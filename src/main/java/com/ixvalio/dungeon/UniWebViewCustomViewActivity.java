package com.ixvalio.dungeon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class UniWebViewCustomViewActivity extends Activity {

	public static UniWebViewCustomViewActivity customViewActivity;
	public static UniWebChromeClient currentFullScreenClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customViewActivity = this;
		// currentFullScreenClient is assigned before this activity starts; a re-created activity
		// after process death has none, and no video to show.
		if (currentFullScreenClient == null) {
			finish();
			return;
		}
		currentFullScreenClient.ToggleFullScreen(this);
	}
	
	@Override
	public void onBackPressed() {
	    // On API 11 and below, the custom view is hidden explicitly before finishing.
	    if (Build.VERSION.SDK_INT <= 11) {
	        currentFullScreenClient.onHideCustomView();
	    }
	    finish();
	}
}
