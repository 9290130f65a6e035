/*
 * Checks BusLinesActivity against a stub server in three rounds that share one app state. A good
 * answer shows its HTML as plain text; a later answer with no businfo key still shows the earlier
 * text; with the server offline the text is present right after setup.
 */
package com.dk.mp.apps.bus;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dk.mp.core.R;
import com.dk.mp.test.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusLinesActivityTest {

	@Test
	public void showsServerTextAndCachesItForOffline() throws Exception {
		TestServer.start("{\"codes\":{\"businfo\":\"<p>1路 8:00 东门</p>\"}}");
		final BusLinesActivity online = Robolectric.buildActivity(BusLinesActivity.class).setup().get();
		final TextView content = (TextView) online.findViewById(R.id.content);
		// The text arrives asynchronously, so the test polls until the view holds any text.
		TestServer.waitFor(() -> content.getText().length() > 0);
		assertEquals("1路 8:00 东门", content.getText().toString().trim());

		// A failed fetch (no text for the key) shows the last good text and keeps it.
		TestServer.start("{\"codes\":{}}");
		final TextView failed = (TextView) Robolectric.buildActivity(BusLinesActivity.class).setup().get().findViewById(R.id.content);
		TestServer.waitFor(() -> failed.getText().length() > 0);
		assertEquals("1路 8:00 东门", failed.getText().toString().trim());

		// No waitFor here: the stored text must already be shown as soon as the offline screen is
		// set up.
		TestServer.offline();
		BusLinesActivity offline = Robolectric.buildActivity(BusLinesActivity.class).setup().get();
		assertEquals("1路 8:00 东门", ((TextView) offline.findViewById(R.id.content)).getText().toString().trim());
	}
}
