package com.cyridex.crowdclient.util;

import android.content.Context;

public class ScreenUtil {

	/**
	 * The system's status bar height in pixels, or 0 if the system gives none.
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier gives 0 when the framework defines no dimen by this name.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
