/*
 * Holds one shared ECHandlerHelper, created on first use, and posts Runnables through it. It also
 * defines an intent action and extra keys that senders and receivers must match.
 */
package com.yuntongxun.plugin.common.common.utils;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class RongXInUtils {
	
	static RongXInUtils sInstance = new RongXInUtils();
	
	/**
	 * Recreates the instance only if sInstance, which is non-final and package-visible, has been
	 * set to null.
	 */
	private static RongXInUtils getRongUtils() {
		if (sInstance == null)
			sInstance = new RongXInUtils();
		
		return sInstance;
	}
	
	ECHandlerHelper mHandlerHelper;
	
	/**
	 * Creates the helper on first use, without locking.
	 */
	public static ECHandlerHelper getHandlerMgr() {
		if (getRongUtils().mHandlerHelper == null) {
			getRongUtils().mHandlerHelper = new ECHandlerHelper();
		}
		return getRongUtils().mHandlerHelper;
	}
	
	public static void executeTask(Runnable runnable) {
		getHandlerMgr().postRunnOnThead(runnable);
	}

	public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";
	public static final String EXTRA_KICK_TEXT = "kickoffText";
	public static final String EXTRA_PACKAGE_NAME = "ytx_packageName";

}
