/*
 * Robolectric tests that drive GCM intents through the app's receiver and GCMIntentService and
 * check the results: a push becomes one notification built from its extras, launching MainActivity
 * sends a registration request, and registration answers reach their callbacks, seen through the
 * service's log tag. deliver is the shared path: an ordered broadcast, the receiver run on the
 * main looper, then the started service run by hand.
 */
package com.ixvalio.dungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GCMTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default zone at construction; timeShownAt changes the JVM-wide default, so restoreZone
	 * puts this one back after every test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Sends GCM's broadcast and runs the service that the receiver starts with it. */
	private void deliver(Intent gcm) {
		gcm.addCategory("com.ixvalio.dungeon");
		app.sendOrderedBroadcast(gcm, null);
		// Runs the receiver on the main looper; the assert below checks that it started
		// GCMIntentService.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services itself, so the service is built from the
		// recorded intent; its IntentService work runs on another looper, which the loop below
		// drains so the callbacks finish before deliver returns.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
	}

	private Intent push(String title, String message) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contentTitle", title).putExtra("message", message);
	}

	private String text(View view, String id) {
		return ((TextView) view.findViewById(
				app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
	}

	private Notification onlyNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification must be posted, so a later push replaces the earlier one rather
		// than adding another.
		assertEquals(1, shadowOf(manager).size());
		return shadowOf(manager).getNotification(0);
	}

	private String logs() {
		return ShadowLog.getLogsForTag("===[GCMIntentService]====").stream()
				.map(log -> log.msg).collect(Collectors.joining("\n"));
	}

	@Test
	public void pushBecomesNotificationThatOpensTheGame() {
		deliver(push("First", "old"));
		deliver(push("Dungeon", "A new floor is open"));

		Notification notification = onlyNotification();
		// Inflates the notification's remote views so their text fields can be read by id.
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("Dungeon", text(shown, "push_title"));
		assertEquals("A new floor is open", text(shown, "push_context"));
		// Japanese morning or afternoon marker, then the hour with no leading zero and two-digit
		// minutes.
		assertTrue(text(shown, "push_time").matches("午[前後] \\d{1,2}:\\d\\d"));
		assertEquals(R.drawable.app_icon, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertNotNull(notification.vibrate);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}

	/** Sets the default zone so that the clock reads hour:minute (and 30 seconds) now. */
	private String timeShownAt(int hour, int minute) {
		long day = 24 * 60 * 60 * 1000L;
		// For 15:05 this is (15*60+5)*60+30 = 54,330 s, so 54,330,000 ms past midnight; the extra
		// 30 seconds leaves room before the minute turns.
		long wanted = ((hour * 60L + minute) * 60 + 30) * 1000;
		long offset = Math.floorMod(wanted - System.currentTimeMillis() % day, day);
		// The UTC offset that makes local time equal wanted, folded into (-12h, +12h]: at 20:00
		// UTC, wanted minus now is -17,670,000, floorMod gives 68,730,000, which is above half a
		// day, so the zone gets -17,670,000 ms.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
		// Calls onMessage directly, skipping the broadcast path, since only the time text is
		// checked here.
		Robolectric.buildService(GCMIntentService.class).create().get().onMessage(app, push("t", "m"));
		return text(onlyNotification().contentView.apply(app, new FrameLayout(app)), "push_time");
	}

	@Test
	public void timeShowsMorningAndAfternoonWithTwoDigitMinutes() {
		assertEquals("午前 9:05", timeShownAt(9, 5));
		assertEquals("午後 3:05", timeShownAt(15, 5));
		assertEquals("午後 3:30", timeShownAt(15, 30));
	}

	@Test
	public void startRequestsRegistrationAndTheAnswerIsRegistered() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Intent request = shadowOf(app).getNextStartedService();
		// Destroying the activity ends its scan thread so that thread does not outlive the test.
		controller.destroy();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));
		PendingIntent appIntent = request.getParcelableExtra("app");
		assertEquals(app.getPackageName(), appIntent.getCreatorPackage());

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		// onRegistered logs only the registration id under the service's tag.
		assertEquals("reg-42", logs());
	}

	@Test
	public void errorAndUnregisteredAnswersReachTheirCallbacks() {
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.ixvalio.dungeon"));
		// Each answer logs one message in delivery order; the unregistered answer logs ---.
		assertEquals("========Error : SERVICE_NOT_AVAILABLE========\n---", logs());
	}
}
