package com.cyridex.crowdclient.menuorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: opens the app's launcher screen under Robolectric, lets the count request
 * finish, prints the four tab titles and the toast if one showed, and saves the window as
 * target/order-screen.png. Run with: mvn -q test -Dtest=StartOrderScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartOrderScreen {

	/**
	 * Native graphics mode lets draw fill the bitmap with real pixels.
	 */
	@Test
	public void start() throws Exception {
		Activity activity = OrderScreens.launch(null).get();
		for (int id : OrderScreens.TITLES) {
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		View window = activity.getWindow().getDecorView();
		// Uses the decor view's size from setup's layout. A size of 0 would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// Relative to the working directory, and target must already exist.
		File png = new File("target/order-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved as " + png.getPath());
	}
}
