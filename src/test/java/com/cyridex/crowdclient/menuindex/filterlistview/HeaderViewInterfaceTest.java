/*
 * Tests fillView of HeaderViewInterface through a minimal subclass whose getView only records what
 * it was given. The test pins down the contract: null or an empty list returns false, and getView
 * is not called. A non-empty list or any other object returns true, is kept in mEntity and is
 * passed to getView with the same ListView.
 */
package com.cyridex.crowdclient.menuindex.filterlistview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderViewInterfaceTest {

	private static class Header extends HeaderViewInterface<Object> {
		Object shown;
		ListView shownIn;

		Header(Activity context) {
			super(context);
		}

		@Override
		protected void getView(Object entity, ListView listView) {
			shown = entity;
			shownIn = listView;
		}
	}

	@Test
	public void fillViewSkipsNullAndEmptyListsAndShowsAnythingElse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView listView = new ListView(activity);
		Header header = new Header(activity);

		// Both rejected inputs leave mEntity and the recorded ListView null, which shows getView
		// never ran.
		assertFalse(header.fillView(null, listView));
		assertFalse(header.fillView(new ArrayList<String>(), listView));
		assertNull(header.mEntity);
		assertNull(header.shownIn);

		List<String> list = Arrays.asList("order");
		assertTrue(header.fillView(list, listView));
		assertSame(list, header.mEntity);
		assertSame(list, header.shown);
		assertSame(listView, header.shownIn);

		Object plain = new Object();
		assertTrue(header.fillView(plain, listView));
		assertSame(plain, header.mEntity);
		assertSame(plain, header.shown);
	}
}
