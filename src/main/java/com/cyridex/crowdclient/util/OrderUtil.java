package com.cyridex.crowdclient.util;

import android.os.SystemClock;

public class OrderUtil {

	/** EventBus message that tells the order lists to show (arg1 1) or hide (arg1 0) their sort menu. */
	public static final int HIDEN_ORDER_MENU_SORT = 1001;
	/** Clicks closer than this to the last accepted one are too fast. */
	private static final long MIN_CLICK_INTERVAL = 500;
	/**
	 * One value shared by every caller, so an accepted click on one guarded control also blocks a
	 * click on another within 500 ms.
	 */
	private static long lastClickTime;

	/**
	 * True when called again within MIN_CLICK_INTERVAL of the last accepted click; otherwise the
	 * click is accepted and false returned.
	 */
	public static boolean isFastClick() {
		// Uptime does not jump when the wall clock is changed.
		long time = SystemClock.uptimeMillis();
		if (time - lastClickTime < MIN_CLICK_INTERVAL) {
			return true;
		}
		// Only accepted clicks move the mark, so with clicks 300 ms apart the ones at 0 and 600
		// pass and the one at 300 does not.
		lastClickTime = time;
		return false;
	}
}
