/*
 * onShowCustomView keeps the full-screen view and its callback, publishes this client through
 * UniWebViewCustomViewActivity's static field and starts that activity; ToggleFullScreen fills
 * whatever activity it is given with the kept view, and onHideCustomView detaches the view,
 * reports it hidden and finishes the published activity.
 */
package com.ixvalio.dungeon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web view's full-screen video in UniWebViewCustomViewActivity.
 */
public class UniWebChromeClient extends WebChromeClient {

	private View customView;
	private CustomViewCallback customViewCallback;

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		customView = view;
		customViewCallback = callback;
		UniWebViewCustomViewActivity.currentFullScreenClient = this;
		Context context = view.getContext();
		context.startActivity(new Intent(context, UniWebViewCustomViewActivity.class));
	}

	public void ToggleFullScreen(Activity activity) {
		activity.setContentView(customView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		// Nothing is shown, or it was already hidden, so the callback is not called a second time.
		if (customView == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) customView.getParent();
		if (parent != null) {
			parent.removeView(customView);
		}
		customView = null;
		customViewCallback.onCustomViewHidden();
		if (UniWebViewCustomViewActivity.customViewActivity != null) {
			UniWebViewCustomViewActivity.customViewActivity.finish();
		}
	}
}
