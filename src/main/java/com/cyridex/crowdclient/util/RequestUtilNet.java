package com.cyridex.crowdclient.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyridex.crowdclient.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the order server. Its base URL is the system property order.server, by default
 * this machine.
 */
public class RequestUtilNet {

	/**
	 * The base ends in a slash, so paths are given without a leading one.
	 */
	public static final String DEFAULT_SERVER = "http://localhost:8080/";
	/** Codes given to the callback when no reply could be had or read. */
	public static final int CODE_CONNECT_FAILED = -1;
	/**
	 * Also used when the reply is JSON but has no integer code.
	 */
	public static final int CODE_BAD_REPLY = -2;

	public interface RequestCallback {
		void callback(int resultCode, String resultMsg, JSONObject response);
	}

	/**
	 * POSTs the JSON body to the order server's base URL plus path with the login token, off the
	 * main thread, and hands the reply's code, msg and whole reply to the callback on the main
	 * thread.
	 */
	public static void postDataToken(Context context, final String path, final JSONObject body,
			final RequestCallback callback) {
		// Bound to the main looper, so the callback runs on the main thread whichever thread
		// calls.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Nothing cancels the request, so the callback runs whatever has happened to the caller
		// meanwhile.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String msg;
				JSONObject response = null;
				try {
					// The property is read on every request, so changing it repoints the next
					// request without a restart.
					response = new JSONObject(post(System.getProperty("order.server", DEFAULT_SERVER) + path, body));
					// A missing msg gives an empty string.
					code = response.optInt("code", CODE_BAD_REPLY);
					msg = response.optString("msg");
				} catch (IOException e) {
					code = CODE_CONNECT_FAILED;
					msg = "网络连接失败: " + e.getMessage();
				} catch (JSONException e) {
					code = CODE_BAD_REPLY;
					msg = "服务器返回数据无法解析";
				}
				final int resultCode = code;
				final String resultMsg = msg;
				final JSONObject result = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.callback(resultCode, resultMsg, result);
					}
				});
			}
		}).start();
	}

	/**
	 * Waits up to 5 s to connect and 10 s for each read. The token header is sent even when it is
	 * empty.
	 */
	private static String post(String url, JSONObject body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("token", MyApplication.token);
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads to the end of the stream, so the whole reply is held in memory.
			for (int n; (n = in.read(buffer)) != -1; ) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// Decodes as UTF-8 whatever charset the reply declares.
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
