/*
 * Robolectric tests for MainActivity's start: the Unity player must be the content, and the scan
 * thread must run until its first sleep and end when the activity is destroyed. The messages
 * logged under the Unity tag and StateSender.State then show what the scan found among installed
 * packages.
 */
package com.ixvalio.dungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void resetState() {
		// State is static and outlives each test, so it is reset to 0 first.
		StateSender.State = 0;
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Registers the package with the shadow package manager so the scan sees it as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Launches MainActivity, waits for the first scan to end in its sleep, and returns the game's messages. */
	private static List<String> launchAndScan() throws InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertSame(activity.mUnityPlayer,
				((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		StateSender scan = activity.mStateSender;
		long deadline = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds for TIMED_WAITING, which is taken as the first pass having
		// ended in its sleep.
		while (scan.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(Thread.State.TIMED_WAITING, scan.getState());
		controller.destroy();
		// Waits for the interrupt from onDestroy to end the thread.
		scan.join(10000);
		assertFalse("an interrupt ends the scan", scan.isAlive());
		return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startScansAndTellsTheGameOfEachListedPackage() throws InterruptedException {
		install("eu.chainfire.supersu");
		install("net.gameguardian.plus");
		install("com.example.notes");
		// Two of the three packages are listed, and each yields one ROOTINGPHONE message.
		assertEquals(Arrays.asList("Bridge_Android/RootingPhone/ROOTINGPHONE",
				"Bridge_Android/RootingPhone/ROOTINGPHONE"), launchAndScan());
		// A found package leaves State at -1; with none found it stays 0.
		assertEquals(-1, StateSender.State);
	}

	@Test
	public void startWithNoListedPackageSendsNothing() throws InterruptedException {
		install("com.example.notes");
		assertEquals(0, launchAndScan().size());
		assertEquals(0, StateSender.State);
	}
}
