/*
 * Robolectric tests of the full-screen video path: a web view's client starts
 * UniWebViewCustomViewActivity, which must show the video filling its content. Hiding, pressing
 * back, or creating the activity with no published client must each finish it.
 */
package com.ixvalio.dungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniWebChromeClientTest {

	private Activity page;
	private View video;
	/**
	 * Counts calls to the custom view callback; one hide must call it exactly once.
	 */
	private int hidden;

	@Before
	public void setUp() {
		page = Robolectric.buildActivity(Activity.class).setup().get();
		video = new View(page);
	}

	/** The web view asks for full screen; returns the activity that this starts, once created. */
	private UniWebViewCustomViewActivity showFullScreen() {
		WebView webView = new WebView(page);
		webView.setWebChromeClient(new UniWebChromeClient());
		// Calls the client as a web view would on entering full screen, using a plain View as the
		// video.
		webView.getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden++;
			}
		});
		// Robolectric only records startActivity, so the recorded intent is used to build and
		// create the activity by hand.
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(UniWebViewCustomViewActivity.class.getName(), started.getComponent().getClassName());
		UniWebViewCustomViewActivity activity =
				Robolectric.buildActivity(UniWebViewCustomViewActivity.class, started).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(video, content.getChildAt(0));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
		return activity;
	}

	@Test
	public void showFillsTheActivityAndHideCallsBackAndFinishes() {
		UniWebViewCustomViewActivity activity = showFullScreen();
		// The hide goes through the static field that onShowCustomView set.
		UniWebViewCustomViewActivity.currentFullScreenClient.onHideCustomView();
		assertNull(video.getParent());
		assertEquals(1, hidden);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFinishesTheFullScreenActivity() {
		UniWebViewCustomViewActivity activity = showFullScreen();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreatedWithNoClientFinishes() {
		// With no client published, the activity has no view to show and must finish at once.
		UniWebViewCustomViewActivity.currentFullScreenClient = null;
		assertTrue(Robolectric.buildActivity(UniWebViewCustomViewActivity.class).setup().get().isFinishing());
	}
}
