/*
 * Robolectric tests of the DeliveryOrderMenuActivity that the launcher intent opens. They cover
 * tab titles and colors, top padding, EventBus registration, tab switching under the fast-click
 * guard, refresh messages, the back key and the token across recreation. Before each test the
 * order server URL is pointed at a closed local port, so the count request that launch waits for
 * ends in a connection failure.
 */
package com.cyridex.crowdclient.menuorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyridex.crowdclient.MyApplication;
import com.cyridex.crowdclient.R;
import com.cyridex.crowdclient.util.OrderUtil;
import com.cyridex.crowdclient.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeliveryOrderMenuActivityTest {

	/**
	 * Underline views, in the same tab order as OrderScreens.TITLES: wait, sending, signed,
	 * abnormal.
	 */
	private static final int[] UNDERLINES = {R.id.view_wait, R.id.view_sending, R.id.view_signed, R.id.view_abnormal};

	/** Keeps what and arg1 of each Message posted on EventBus. */
	public static class Posts {
		/**
		 * Entries read what:arg1; for example, 1001:1 is recorded when the sort menu is shown.
		 */
		final List<String> seen = new ArrayList<String>();

		public void onEvent(Message msg) {
			seen.add(msg.what + ":" + msg.arg1);
		}
	}

	@Before
	public void noOrderServer() throws Exception {
		OrderScreens.pointAtNoServer();
	}

	@Test
	public void launcherOpensTheOrderScreenWithTheFirstTabHighlighted() throws Exception {
		ActivityController<? extends Activity> controller = OrderScreens.launch(null);
		Activity activity = controller.get();
		int main = activity.getColor(R.color.main_color);
		int gray = activity.getColor(R.color.gray_4);
		String[] names = {"待入仓", "配送中", "已签收", "异常订单"};
		for (int i = 0; i < OrderScreens.TITLES.length; i++) {
			TextView title = activity.findViewById(OrderScreens.TITLES[i]);
			assertEquals(names[i], title.getText().toString());
			assertEquals(i == 0 ? main : gray, title.getCurrentTextColor());
		}
		// The top layout is padded by the status bar height, and the second check keeps the first
		// from passing with both at 0.
		assertEquals(ScreenUtil.getStatusBarHeight(activity), activity.findViewById(R.id.layout_order_top).getPaddingTop());
		assertTrue(activity.findViewById(R.id.layout_order_top).getPaddingTop() > 0);
		assertSame(activity, MyApplication.baseActivity);
		assertTrue(EventBus.getDefault().isRegistered(activity));
		// Destroying the screen must take it off EventBus.
		controller.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(activity));
	}

	/**
	 * The click is performed on the title's parent view, not on the TextView itself.
	 */
	private static void click(Activity activity, int title) {
		((View) activity.findViewById(title).getParent()).performClick();
	}

	/**
	 * Only the given page's title and underline use main_color, while the other titles are gray_4
	 * and the other underlines transparent.
	 */
	private static void assertPage(DeliveryOrderMenuActivity activity, int page) {
		assertEquals(page, activity.CURRENT_PAGE);
		for (int i = 0; i < OrderScreens.TITLES.length; i++) {
			int color = activity.getColor(i == page ? R.color.main_color : R.color.gray_4);
			assertEquals(color, ((TextView) activity.findViewById(OrderScreens.TITLES[i])).getCurrentTextColor());
			int line = activity.getColor(i == page ? R.color.main_color : R.color.transparent);
			assertEquals(line, ((ColorDrawable) activity.findViewById(UNDERLINES[i]).getBackground()).getColor());
		}
	}

	@Test
	public void tabClicksSwitchThePageAndTooFastClicksOnGuardedTabsAreIgnored() throws Exception {
		DeliveryOrderMenuActivity activity = (DeliveryOrderMenuActivity) OrderScreens.launch(null).get();
		Posts posts = new Posts();
		EventBus.getDefault().register(posts);
		String shown = OrderUtil.HIDEN_ORDER_MENU_SORT + ":1";
		String hidden = OrderUtil.HIDEN_ORDER_MENU_SORT + ":0";
		Duration interval = Duration.ofSeconds(1);
		try {
			// Advancing the clock by a second first puts the last accepted click, which OrderUtil
			// keeps statically across tests, outside its 500 ms window.
			shadowOf(Looper.getMainLooper()).idleFor(interval);
			click(activity, R.id.tv_order_sending);
			assertPage(activity, 1);
			// This click comes at the same clock time as the sending click, so isFastClick rejects
			// it and the page stays 1.
			click(activity, R.id.tv_order_abnormal);
			assertPage(activity, 1);
			shadowOf(Looper.getMainLooper()).idleFor(interval);
			click(activity, R.id.tv_order_abnormal);
			assertPage(activity, 3);
			// This click is accepted right after the abnormal one, so the wait tab is not held
			// back by the fast-click check.
			click(activity, R.id.tv_order_wait);
			assertPage(activity, 0);
			shadowOf(Looper.getMainLooper()).idleFor(interval);
			click(activity, R.id.tv_order_signed);
			assertPage(activity, 2);
			// There is one post per accepted click: the abnormal tab hides the sort menu, the
			// other tabs show it, and the ignored click posts nothing.
			assertEquals(Arrays.asList(shown, hidden, shown, shown), posts.seen);
		} finally {
			EventBus.getDefault().unregister(posts);
		}
	}

	@Test
	public void refreshRequestsPostTheirCodesToTheLatestScreensListeners() throws Exception {
		// A first screen is launched and then dropped, so getActivity must return the newer one.
		OrderScreens.launch(null);
		DeliveryOrderMenuActivity latest = (DeliveryOrderMenuActivity) OrderScreens.launch(null).get();
		assertSame(latest, DeliveryOrderMenuActivity.getActivity());
		Posts posts = new Posts();
		EventBus.getDefault().register(posts);
		try {
			latest.refreshWaitData();
			latest.refreshDistributionData();
			latest.refreshSignData();
			latest.refreshAbnormalData();
			// Each refresh posts its own what code with arg1 0, 2001 to 2004 in the order wait,
			// distribution, signed, abnormal.
			assertEquals(Arrays.asList("2001:0", "2002:0", "2003:0", "2004:0"), posts.seen);
		} finally {
			EventBus.getDefault().unregister(posts);
		}
	}

	@Test
	public void backFinishesTheScreenAndOtherKeysDoNot() throws Exception {
		Activity activity = OrderScreens.launch(null).get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// Running the looper lets anything the key posts to the main thread happen before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLoginTokenSurvivesARecreationFromSavedState() throws Exception {
		MyApplication.token = "t-7";
		ActivityController<? extends Activity> controller = OrderScreens.launch(null);
		Bundle saved = new Bundle();
		controller.pause().saveInstanceState(saved).stop().destroy();
		// Clearing the token means the restored value can only come from the saved Bundle.
		MyApplication.token = "";
		OrderScreens.launch(saved);
		assertEquals("t-7", MyApplication.token);
	}
}
