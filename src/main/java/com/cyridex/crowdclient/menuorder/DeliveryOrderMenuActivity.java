/*
 * Shows a four-tab order screen for waiting, in-delivery, signed and abnormal orders. The tab
 * handlers recolor the titles and underline bars, store the chosen tab in CURRENT_PAGE and post a
 * sort-visibility Message on the default EventBus. onCreate builds views and fragments through
 * findViewById, which also registers with EventBus and publishes the instance in a static field;
 * onDestroy undoes both. Each resume requests order counts for a date range and writes them into
 * the tab titles. Other code reaches the live instance through getActivity, and the refresh
 * methods post Messages with what codes 2001 to 2004.
 */
package com.cyridex.crowdclient.menuorder;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cyridex.crowdclient.MyApplication;
import com.cyridex.crowdclient.R;
import com.cyridex.crowdclient.util.CommandTools;
import com.cyridex.crowdclient.util.GlobalInstanceStateHelper;
import com.cyridex.crowdclient.util.OrderUtil;
import com.cyridex.crowdclient.util.RequestUtilNet;
import com.cyridex.crowdclient.util.ScreenUtil;
import com.cyridex.crowdclient.util.Utils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrderMenuActivity extends Activity {
	
	/**
	 * Page name reported to analytics in onPageStart and onPageEnd, so analytics lists the screen
	 * under this name rather than the class name.
	 */
	private final String mPageName = "OrderMenuActivity";
	private FragmentWaitTaking waitTakingFragment;
	private FragmentDistribution distributionFragment;
	private FragmentSigned signedFragment;
	private AbnormalFragment abnormalFragment;
	private TextView tvTitle1,tvTitle2,tvTitle3,tvTitle4;
	private View view1,view2,view3,view4;
	private Context mContext;

	/**
	 * Static reference so other classes can reach this screen through getActivity; it is set in
	 * findViewById and cleared in onDestroy if it still holds this instance.
	 */
	private static DeliveryOrderMenuActivity orderMenuActivity;
	private EventBus mEventBus;
	
	private final int CAPTURE_QRCODE = 17;
	/**
	 * Selected tab index: 0 waiting, 1 in delivery, 2 signed, 3 abnormal. checkPageOrder reads it
	 * to choose arg1.
	 */
	public int CURRENT_PAGE = 0;//记录当前页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery_order_menu_order);
		if (savedInstanceState != null) {
			// Restores state saved by onSaveInstanceState through the shared helper, before the
			// views are looked up.
			GlobalInstanceStateHelper.restoreInstanceState(this,savedInstanceState);
		}
		findViewById();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page is marked ended and paused when the screen leaves the front and started again
		// on resume, so analytics counts this page only while it is resumed.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setImmerseLayout(findViewById(R.id.layout_order_top));
		// Marks this screen as the application's current activity each time it comes to the front.
		MyApplication.baseActivity=DeliveryOrderMenuActivity.this;
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// Counts are fetched on every resume, so the titles refresh after the user returns from
		// another screen.
		updateOrderMenuCount();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mEventBus is set in findViewById during onCreate, so it is non-null here.
		mEventBus.unregister(this);
		Utils.removeActivity(this);
		// Clears the static field only if it still points here, so a newer instance created before
		// this one is destroyed keeps its reference.
		if (orderMenuActivity == this) {
			orderMenuActivity = null;
		}
	}
	
	private void findViewById() {
		Utils.addActivity(DeliveryOrderMenuActivity.this);
		orderMenuActivity = this;
		mEventBus = EventBus.getDefault();
		// Registers with EventBus; onDestroy unregisters.
		mEventBus.register(this);
		mContext = this;
		waitTakingFragment = new FragmentWaitTaking();
		distributionFragment = new FragmentDistribution();
		signedFragment = new FragmentSigned();
		abnormalFragment = new AbnormalFragment();
		// This one-argument call resolves to the Activity's lookup method, not to the private
		// no-argument method it sits in.
		tvTitle1 = findViewById(R.id.tv_order_wait);
		tvTitle2 = findViewById(R.id.tv_order_sending);
		tvTitle3 = findViewById(R.id.tv_order_signed);
		tvTitle4 = findViewById(R.id.tv_order_abnormal);
		view1 = findViewById(R.id.view_wait);
		view2 = findViewById(R.id.view_sending);
		view3 = findViewById(R.id.view_signed);
		view4 = findViewById(R.id.view_abnormal);
		setDefaultFragment();
	}

	/**
	 * EventBus 消息回调
	 */
	public void onEventMainThread(Message msg) {
	}
	
	/**
	 * 待入仓
	 * @param v
	 */
	public void waitTaking(View v) {
		// The analytics event is logged on every tap. This handler always switches tabs, while the
		// other three skip the switch when OrderUtil.isFastClick reports a quick repeat.
		MobclickAgent.onEvent(DeliveryOrderMenuActivity.this,"tv_order_wait");
		CURRENT_PAGE = 0;
		tvTitle1.setTextColor(getResources().getColor(R.color.main_color));
		tvTitle2.setTextColor(getResources().getColor(R.color.gray_4));
		tvTitle3.setTextColor(getResources().getColor(R.color.gray_4));
		tvTitle4.setTextColor(getResources().getColor(R.color.gray_4));
		view1.setBackgroundResource(R.color.main_color);
		view2.setBackgroundResource(R.color.transparent);
		view3.setBackgroundResource(R.color.transparent);
		view4.setBackgroundResource(R.color.transparent);
		changeFragment();
	}
	
	/**
	 * 配送中
	 * @param v
	 */
	public void distribution(View v) {
		MobclickAgent.onEvent(DeliveryOrderMenuActivity.this,"tv_order_sending");
		// A fast repeat tap still logs the analytics event above but changes nothing else.
		if (!OrderUtil.isFastClick()) {
			CURRENT_PAGE = 1;
			tvTitle1.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle2.setTextColor(getResources().getColor(R.color.main_color));
			tvTitle3.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle4.setTextColor(getResources().getColor(R.color.gray_4));
			view1.setBackgroundResource(R.color.transparent);
			view2.setBackgroundResource(R.color.main_color);
			view3.setBackgroundResource(R.color.transparent);
			view4.setBackgroundResource(R.color.transparent);
			changeFragment();
		}
	}
	
	/**
	 * 已签收
	 * @param v
	 */
	public void signed(View v) {
		MobclickAgent.onEvent(DeliveryOrderMenuActivity.this,"tv_order_signed");
		if (!OrderUtil.isFastClick()) {
			CURRENT_PAGE = 2;
			tvTitle1.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle2.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle3.setTextColor(getResources().getColor(R.color.main_color));
			tvTitle4.setTextColor(getResources().getColor(R.color.gray_4));
			view1.setBackgroundResource(R.color.transparent);
			view2.setBackgroundResource(R.color.transparent);
			view3.setBackgroundResource(R.color.main_color);
			view4.setBackgroundResource(R.color.transparent);
			changeFragment();
		}
	}
	
	/**
	 * 异常订单
	 * @param v
	 */
	public void abNormal(View v) {
		MobclickAgent.onEvent(DeliveryOrderMenuActivity.this,"tv_order_abnormal");
		if (!OrderUtil.isFastClick()) {
			CURRENT_PAGE = 3;
			tvTitle1.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle2.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle3.setTextColor(getResources().getColor(R.color.gray_4));
			tvTitle4.setTextColor(getResources().getColor(R.color.main_color));
			view1.setBackgroundResource(R.color.transparent);
			view2.setBackgroundResource(R.color.transparent);
			view3.setBackgroundResource(R.color.transparent);
			view4.setBackgroundResource(R.color.main_color);
			changeFragment();
		}
	}

	private void setDefaultFragment(){
	}
	
	/**
	 * No fragment operations are added between begin and commit, so the visible effect is the
	 * Message posted by checkPageOrder. commitAllowingStateLoss avoids the exception a plain
	 * commit throws after state has been saved.
	 */
	private void changeFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		checkPageOrder();
		transaction.commitAllowingStateLoss();
	}
	
	private void checkPageOrder() {
		// Posts HIDEN_ORDER_MENU_SORT with arg1 1 for tabs 0 to 2 and arg1 0 for the abnormal tab;
		// for example, CURRENT_PAGE 3 gives arg1 0.
		Message msg = new Message();
		msg.what = OrderUtil.HIDEN_ORDER_MENU_SORT;
		msg.arg1 = 1;
		if (CURRENT_PAGE == 3) {
			msg.arg1 = 0;
		}
		mEventBus.post(msg);
	}
	
	public void refreshWaitData() {
		Message msg = new Message();
		// Each refresh method posts a bare Message whose what value alone tells the tabs apart:
		// 2001 waiting, 2002 in delivery, 2003 signed, 2004 abnormal.
		msg.what = 2001;
		mEventBus.post(msg);
	}
	
	public void refreshDistributionData() {
		Message msg = new Message();
		msg.what = 2002;
		mEventBus.post(msg);
	}
	
	public void refreshSignData() {
		Message msg = new Message();
		msg.what = 2003;
		mEventBus.post(msg);
	}
	
	public void refreshAbnormalData() {
		Message msg = new Message();
		msg.what = 2004;
		mEventBus.post(msg);
	}

	/**
	 * Returns the latest instance created, or null if none exists or the latest one was destroyed.
	 */
	public static DeliveryOrderMenuActivity getActivity(){
		// Returns the latest instance created, or null if none was created or the latest was destroyed.
		return orderMenuActivity;
	}
	
	/**
	 * 更新各个菜单数量
	 */
	private void updateOrderMenuCount() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The range runs from the date CommandTools.getChangeDate gives for -7, at 00:00:00,
			// to the date it gives for 0, at 23:59:59.
			jsonObject.put("beginTime", CommandTools.getChangeDate(-7)+" 00:00:00");
			jsonObject.put("endTime", CommandTools.getChangeDate(0)+" 23:59:59");
		} catch (JSONException e) {
			// The exception is only printed, and the request still goes out with whatever fields
			// were added.
			e.printStackTrace();
		}
		String strUrl = "order/packet/selectorderscount.htm";
		RequestUtilNet.postDataToken(mContext, strUrl, jsonObject, new RequestUtilNet.RequestCallback() {

			@Override
			public void callback(int resultCode, String resultMsg,
                                 JSONObject response) {
				// A non-zero resultCode shows the server message and leaves the titles unchanged.
				if(resultCode!=0){
					CommandTools.showToast(resultMsg);
				}else{
					JSONObject jobj = response.optJSONObject("data");
					// Missing count fields default to 0. Each title resource is a format string
					// that takes the count; for example, a deliveryCount of 5 is formatted into
					// the in-delivery title.
					int waitCount = jobj.optInt("grabCount", 0);
					int distributionCount = jobj.optInt("deliveryCount", 0);
					int signCount = jobj.optInt("completeCount", 0);
					int abnormalCount = jobj.optInt("exceptionCount", 0);
					String titleFormat = getResources().getString(R.string.wait_take);
					tvTitle1.setText(String.format(titleFormat, waitCount));
					titleFormat = getResources().getString(R.string.distribution);
					tvTitle2.setText(String.format(titleFormat, distributionCount));
					titleFormat = getResources().getString(R.string.signed);
					tvTitle3.setText(String.format(titleFormat, signCount));
					titleFormat = getResources().getString(R.string.abnormal);
					tvTitle4.setText(String.format(titleFormat, abnormalCount));
				}
			}
		});
	}
	
	/**
	 * 保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves after the superclass, so outState holds both the platform's data and the helper's.
		GlobalInstanceStateHelper.saveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The helper restores here as well as in onCreate when a saved state exists.
		GlobalInstanceStateHelper.restoreInstanceState(this,
				savedInstanceState);
	}
	
	protected void setImmerseLayout(View view) {
        // From KitKat on, the status bar becomes translucent and the top bar is padded by its
        // height so the content stays below it. On older versions the top bar is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
            view.setPadding(0, statusBarHeight, 0, 0);
        } else {
            view.setVisibility(View.GONE);
        }
    }

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message finishes the activity; only the back key sends one.
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super, so the default back handling does not run, and the Handler
		// finishes the screen on a later pass of the main looper.
		boolean rtn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(0);
		}else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
	
}
