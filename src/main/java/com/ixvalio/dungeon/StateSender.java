/*
 * A background thread that compares installed applications with a slash-separated list of package
 * names and, on a substring match, logs the package, sends a fixed message to a Unity object and
 * sets the shared static State to -1. It rescans every five minutes until State turns positive or
 * the sleep throws.
 */
package com.ixvalio.dungeon;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class StateSender extends Thread {
	/**
	 * Static and shared by every instance; the loop runs while it is zero or negative, so the -1
	 * set on a match does not stop scanning.
	 */
	public static int State = 0;
	MainActivity m_activity;
	UnityPlayer m_UnityPlayer;

	/**
	 * split("/") drops the trailing empty string, so the final slash adds no entry.
	 */
	final String PackageNames = "net.gameguardian.plus/cn.mc1.sq/"
			+ "com.cih.game_cih/cc.cz.madkite.freedom/com.koushikdutta.superuser/"
			+ "com.qine.su/eu.chainfire.supersu/com.noshufou.android.su/"
			+ "com.qine.su.elite/com.bitcubate.superuser.pro/"
			+ "com.bitcubate.android.su.installer/com.noshufou.android.su.elite/"
			+ "net.xq55.WhatisRoot/com.noshufou.android.su.fixer/"
			+ "com.adamioan.scriptrunner/com.amphoras.hidemyroot/"
			+ "com.amphoras.hidemyrootadfree/eu.chainfire.supersu.pro/"
			+ "idv.aqua.bulldog/org.sbtools.gamehack/appzzang.love/";

	public StateSender(MainActivity p_activity, UnityPlayer p_UnityPlayer) {
		m_activity = p_activity;
		m_UnityPlayer = p_UnityPlayer;
	}

	@Override
	public void run() {
		while (State <= 0) {
			List<ApplicationInfo> appList = m_activity.getPackageManager()
					.getInstalledApplications(0);
			int AppSize = appList.size();
			String[] PackageNameArray = PackageNames.split("/");
			
			int AppIndex = 0;
			int PackageNameIndex = 0;

			for (; AppIndex < AppSize; AppIndex++) {
				String packageName = appList.get(AppIndex).packageName;

				for (PackageNameIndex = 0; PackageNameIndex < PackageNameArray.length; PackageNameIndex++) {

					// This is a substring match, so one package can hit several entries; the first
					// sends the one message for it.
					if (packageName.indexOf(PackageNameArray[PackageNameIndex]) != -1) {
						Log.d("RootingTest==========", " Rooting ======= packageName : "
								+ packageName + " ===============");
						UnityPlayer.UnitySendMessage("Bridge_Android","RootingPhone","ROOTINGPHONE");
						State = -1;
						// Leaves only the inner loop, so each matching installed app still sends
						// its own message.
						break;
					}
				}
			}
			
			try {
				// 60000*5 = 300000 ms, five minutes; an interrupt throws here and ends the thread.
				sleep(60000*5);
			} catch (Exception e) {
				Log.d("RootingTest==========", "=======  RootingSleep Exception  ======= ");

				return;
			}
			
		}
	}
}
