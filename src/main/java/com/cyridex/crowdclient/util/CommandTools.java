/*
 * Small static helpers that build a date string offset from today and show a short toast.
 */
package com.cyridex.crowdclient.util;

import android.widget.Toast;

import com.cyridex.crowdclient.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommandTools {

	/**
	 * Today plus the given number of days, as yyyy-MM-dd.
	 */
	public static String getChangeDate(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over months and years, so adding 3 days to January 30 gives February
		// 2, and negative days go back.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}

	public static void showToast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
