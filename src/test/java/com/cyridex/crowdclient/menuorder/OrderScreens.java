package com.cyridex.crowdclient.menuorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cyridex.crowdclient.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Starts the order screen as the launcher does, and waits for its count request. */
final class OrderScreens {

	static final int[] TITLES = {R.id.tv_order_wait, R.id.tv_order_sending, R.id.tv_order_signed, R.id.tv_order_abnormal};

	/**
	 * Starts the activity of the app's launch intent, from a saved state if one is given, and runs
	 * the main looper until the count reply has set the titles or shown a toast.
	 */
	static ActivityController<? extends Activity> launch(Bundle savedState) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Follows whichever activity the manifest marks as the launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activityClass =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
		// Taken before setup, so only a toast from this launch ends the wait.
		int toasts = ShadowToast.shownToastCount();
		if (savedState == null) {
			controller.setup();
		} else {
			controller.setup(savedState);
		}
		TextView title = controller.get().findViewById(R.id.tv_order_wait);
		// At most 500 rounds of 20 ms, about 10 s. It returns without failing if neither a count
		// nor a toast appears.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts
				&& !title.getText().toString().contains("("); i++) {
			// The sleep lets the request thread finish, and idle then runs the callback it posted
			// to the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	/** Points the app at a port of this machine where no order server listens. */
	static void pointAtNoServer() throws Exception {
		// The port is free while bound, and nothing listens on it once the socket closes, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("order.server", "http://localhost:" + socket.getLocalPort() + "/");
		}
	}
}
