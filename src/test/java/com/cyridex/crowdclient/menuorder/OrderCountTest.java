/*
 * Runs the launcher screen against a real local HTTP server and checks what its order count
 * request does to the four tab titles. useServer points the app's order.server property at a
 * started server, and stopServer closes it after each test. The data file or the reply decides
 * whether the titles gain counts or a toast shows instead.
 */
package com.cyridex.crowdclient.menuorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyridex.crowdclient.MyApplication;
import com.sun.net.httpserver.HttpServer;

import orderserver.OrderServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderCountTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * A server started on port 0 gets a free port, which is read back here to build the base URL.
	 */
	private void useServer(HttpServer started) {
		server = started;
		System.setProperty("order.server", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	private static void assertTitles(Activity activity, String... expected) {
		for (int i = 0; i < OrderScreens.TITLES.length; i++) {
			assertEquals(expected[i], ((TextView) activity.findViewById(OrderScreens.TITLES[i])).getText().toString());
		}
	}

	@Test
	public void titlesCountTheOrdersOfTheLastSevenDaysPerState() throws Exception {
		LocalDate today = LocalDate.now();
		Path data = folder.newFile("orders.txt").toPath();
		// Traced: grab at today-7 00:00:00 and today 23:59:59 gives 2, since the day-8 one falls
		// outside. Delivery for tomorrow is out, leaving 1. All three complete lines give 3, and
		// cancelled is not a counted state.
		Files.write(data, Arrays.asList(
				"grab " + today.minusDays(7) + " 00:00:00",
				"grab " + today + " 23:59:59",
				"grab " + today.minusDays(8) + " 23:59:59",
				"delivery " + today.minusDays(3) + " 12:30:00",
				"delivery " + today.plusDays(1) + " 00:00:00",
				"complete " + today.minusDays(1) + " 08:00:00",
				"complete " + today + " 09:00:00",
				"complete " + today.minusDays(2) + " 10:00:00",
				"cancelled " + today + " 09:00:00"));
		useServer(OrderServer.start(0, data));

		Activity activity = OrderScreens.launch(null).get();

		// These counts show the range runs from the start of the day seven days back to the end of
		// today, both ends included.
		assertTitles(activity, "待入仓(2)", "配送中(1)", "已签收(3)", "异常订单(0)");
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void failedRequestsShowAToastAndKeepTheTitles() throws Exception {
		Path missing = folder.getRoot().toPath().resolve("missing.txt");
		useServer(OrderServer.start(0, missing));
		Activity activity = OrderScreens.launch(null).get();
		// The server's error msg becomes the toast, and the titles stay without counts.
		assertEquals("cannot read the orders: " + missing, ShadowToast.getTextOfLatestToast());
		assertTitles(activity, "待入仓", "配送中", "已签收", "异常订单");

		server.stop(0);
		String[] token = new String[1];
		// This server answers the count path with HTML, so the reply fails JSON parsing, and it
		// records the token header it received.
		HttpServer garbage = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		garbage.createContext("/order/packet/selectorderscount.htm", exchange -> {
			token[0] = exchange.getRequestHeaders().getFirst("token");
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		garbage.start();
		useServer(garbage);
		MyApplication.token = "t-42";
		activity = OrderScreens.launch(null).get();
		assertEquals("服务器返回数据无法解析", ShadowToast.getTextOfLatestToast());
		assertEquals("t-42", token[0]);
		assertTitles(activity, "待入仓", "配送中", "已签收", "异常订单");

		// A closed port makes the connection itself fail, which gives the connect-failure toast.
		OrderScreens.pointAtNoServer();
		activity = OrderScreens.launch(null).get();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
		assertTitles(activity, "待入仓", "配送中", "已签收", "异常订单");
	}
}
