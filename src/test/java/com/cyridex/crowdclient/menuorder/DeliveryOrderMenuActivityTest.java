package com.cyridex.crowdclient.menuorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyridex.crowdclient.MyApplication;
import com.cyridex.crowdclient.R;
import com.cyridex.crowdclient.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryOrderMenuActivityTest {

	@Before
	public void noOrderServer() throws Exception {
		OrderScreens.pointAtNoServer();
	}

	@Test
	public void launcherOpensTheOrderScreenWithTheFirstTabHighlighted() throws Exception {
		Activity activity = OrderScreens.launch(null).get();
		int main = activity.getColor(R.color.main_color);
		int gray = activity.getColor(R.color.gray_4);
		int[] titles = {R.id.tv_order_wait, R.id.tv_order_sending, R.id.tv_order_signed, R.id.tv_order_abnormal};
		String[] names = {"待入仓", "配送中", "已签收", "异常订单"};
		for (int i = 0; i < titles.length; i++) {
			TextView title = activity.findViewById(titles[i]);
			assertEquals(names[i], title.getText().toString());
			assertEquals(i == 0 ? main : gray, title.getCurrentTextColor());
		}
		assertEquals(ScreenUtil.getStatusBarHeight(activity), activity.findViewById(R.id.layout_order_top).getPaddingTop());
		assertTrue(activity.findViewById(R.id.layout_order_top).getPaddingTop() > 0);
		assertSame(activity, MyApplication.baseActivity);
		assertTrue(EventBus.getDefault().isRegistered(activity));
	}
}
