/*
 * Turns pushed GCM messages into a device notification. The GCM base class calls onMessage, which
 * reads the title and message extras and passes them to generateNotification. That method fills
 * the custom push layout with both texts and the current local time, then posts a notification
 * that opens MainActivity when tapped. The error, registration and unregistration callbacks only
 * log.
 */
package com.ixvalio.dungeon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Calendar;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * The constructor passes this id to the superclass and getSenderIds returns it alone, so both
	 * paths name the same single sender.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected String[] getSenderIds(Context context)
	{
		return new String[] { SENDER_ID };
	}

	private static void generateNotification(Context context, String title, String message) {

		Log.d("===[GCMIntentService]====", "========" + message + "========");

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Resources res = context.getResources();

		// View ids are looked up by name at runtime; getIdentifier returns 0 when no id of that
		// name exists.
		int pushTitleId = res.getIdentifier("push_title", "id", context.getPackageName());
		int pushContextId = res.getIdentifier("push_context", "id", context.getPackageName());
		int pushTimeId = res.getIdentifier("push_time", "id", context.getPackageName());

		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.push);

		rv.setTextViewText(pushTitleId, title);
		rv.setTextViewText(pushContextId, message);

		String timeInfo = "";

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Minutes are zero-padded with US digits, so 15:07 yields "07"; the hour is never padded.
		String min = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));

		if(hour>=12) {
			// Converts 24-hour time for display, e.g. 15:05 becomes "午後 3:05" and 12:05 "午後 0:05".
			timeInfo = "午後 "+(hour-12)+":"+min;
		} else {
			// Hours 0 to 11 are shown unchanged, so 9:30 gives the morning prefix followed by
			// "9:30".
			timeInfo = "午前 "+hour+":"+min;
		}

		rv.setTextViewText(pushTimeId, timeInfo);

		Intent notificationIntent = new Intent(context, MainActivity.class);
		// With both flags set, an existing MainActivity at the top of its task is reused instead
		// of a new copy being stacked.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		// The vibrate pattern waits 200 ms and then vibrates for 200 ms; auto-cancel removes the
		// notification once it is tapped.
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentIntent(contentIntent)
				.setContentTitle(title)
				.setContentText(message)
				.setContent(rv)
				.setVibrate(new long[]{200, 200})
				.setAutoCancel(true).build();

		// Every message uses id 0, so each new notification replaces the previous one instead of
		// adding another.
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("===[GCMIntentService]====", "========Error : "
				+ errorId + "========");
	}

	@Override
	protected void onMessage(Context context, Intent data) {
		// A missing extra yields null, which is passed on unchanged to the log and the
		// notification.
		String title = data.getStringExtra("contentTitle");
		String message = data.getStringExtra("message");

		Log.e("===[GCMIntentService]====", "getmessage:" + message);

		generateNotification(context, title, message);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.e("===[GCMIntentService]====", registrationId);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.e("===[GCMIntentService]====", "---");
	}

}
