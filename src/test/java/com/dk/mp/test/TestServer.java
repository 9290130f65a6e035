package com.dk.mp.test;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dk.mp.core.R;
import com.dk.mp.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: the stub server with a test's own data, the network switch, and waiting for a
 * screen's worker thread.
 */
public class TestServer {

	/** Starts the stub server at the app's rootUrl with that data (JSON text). */
	public static StubServer start(String json) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return new StubServer(new JSONObject(json)).start(app.getString(R.string.rootUrl));
	}

	/** Turns the network off: DeviceUtil.checkNet answers false. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Idles the main looper until the condition holds (10 s at most); fails when it never does. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
