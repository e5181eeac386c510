package com.cyridex.crowdclient;

import android.app.Activity;
import android.app.Application;

/**
 * The application: holds the app's global state and serves as the context for toasts.
 */
public class MyApplication extends Application {

	/** The screen that was last brought to the front. */
	public static Activity baseActivity;
	/** Login token sent with every request; sign-in is not part of this code, so it stays empty unless set. */
	public static String token = "";
	private static MyApplication instance;

	/**
	 * Runs before any activity is created, so instance is set before screens show toasts;
	 * getInstance gives null until then.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}
}
