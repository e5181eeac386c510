package com.cyridex.crowdclient.util;

import android.content.Context;
import android.os.Bundle;

import com.cyridex.crowdclient.MyApplication;

/**
 * Keeps the app's global state, which a killed process would lose, in a screen's saved state.
 */
public class GlobalInstanceStateHelper {

	private static final String KEY_TOKEN = "global_token";

	public static void saveInstanceState(Bundle outState) {
		outState.putString(KEY_TOKEN, MyApplication.token);
	}

	public static void restoreInstanceState(Context context, Bundle savedInstanceState) {
		// Expects a non-null bundle. If the key is missing, the token already held is kept.
		MyApplication.token = savedInstanceState.getString(KEY_TOKEN, MyApplication.token);
	}
}
