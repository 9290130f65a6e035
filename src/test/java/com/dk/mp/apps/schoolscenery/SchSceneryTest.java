package com.dk.mp.apps.schoolscenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dk.mp.apps.schoolscenery.entity.Image;
import com.dk.mp.apps.schoolscenery.http.SchSceneryHttpUtil;
import com.dk.mp.apps.schoolscenery.manager.SchSceneryManager;
import com.dk.mp.apps.schoolscenery.ui.SchSceneryActivity;
import com.dk.mp.apps.schoolscenery.ui.SchSceneryTypeActivity;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.app.AppUtil;
import com.dk.mp.framework.R;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchSceneryTest {
	private static final String PAGE = "file:///android_asset/www/waterfall/index.html";
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	/** Type t1 holds i1..i12, a day apart (i12 newest); t2 holds j1 and j0, which lacks its name. */
	@Before
	public void startServer() throws Exception {
		JSONArray images = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			images.put(image("i" + i, "t1", String.format("2026-09-%02dT08:00:00", i)));
		}
		JSONObject nameless = image("j0", "t2", "2026-10-02T08:00:00");
		nameless.remove("name");
		images.put(image("j1", "t2", "2026-10-01T08:00:00")).put(nameless);
		server = TestServer.start(new JSONObject()
				.put("schoolsceneryTypes", new JSONArray().put(type("t1", "教学区")).put(type("t2", "生活区")))
				.put("schoolsceneryImages", images).toString());
	}

	@Test
	public void typesAreListedAndATapOpensThatTypesScenery() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new AppUtil(home).startActivity("200000");
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		SchSceneryTypeActivity types = Robolectric.buildActivity(SchSceneryTypeActivity.class, open).setup().get();
		final ListView list = (ListView) types.findViewById(R.id.listView);
		TestServer.waitFor(() -> list.getChildCount() == 2);
		assertEquals("生活区", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

		Shadows.shadowOf(list).performItemClick(1);
		Intent scenery = Shadows.shadowOf(types).getNextStartedActivity();
		assertEquals("t2", scenery.getStringExtra("idType"));
		SchSceneryActivity screen = Robolectric.buildActivity(SchSceneryActivity.class, scenery).setup().get();
		assertEquals("生活区", ((TextView) screen.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void eachGetListFillsTheNextPageAndShowImageOpensTheViewerOnAllLoaded() throws Exception {
		SchSceneryActivity screen = open("t1");
		assertEquals(fill(12, 3), getList(screen));
		assertEquals(fill(2, 1), getList(screen));

		screen.showImage(url("i11"));
		Intent viewer = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoExpolorActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("index", -1));
		Object[] photos = (Object[]) viewer.getSerializableExtra("photos");
		assertEquals(12, photos.length);
		Photo last = (Photo) photos[11];
		assertEquals(url("i1") + " i1's view lat-i1 lon-i1",
				last.getImage() + " " + last.getName() + " " + last.getLats() + " " + last.getLons());

		File copy = new File(screen.getImagePath(url("i11")));
		assertTrue(copy.length() > 0);
	}

	@Test
	public void aPullDownReloadsThePageOnlyWhenNewerImagesCame() throws Exception {
		SchSceneryActivity screen = open("t1");
		WebView web = (WebView) screen.findViewById(R.id.detailview);
		assertEquals(fill(12, 3), getList(screen));

		refresh(screen);
		assertEquals(fill(12, 3), Shadows.shadowOf(web).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		server.array("schoolsceneryImages").put(image("i13", "t1", "2026-09-13T08:00:00"));
		refresh(screen);
		assertEquals(PAGE, Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals(fill(13, 4), getList(screen));
	}

	@Test
	public void offlineNoRefreshIsAsked() throws Exception {
		TestServer.offline();
		SchSceneryActivity screen = open("t1");
		pullDown(screen);
		assertEquals(View.GONE, screen.findViewById(com.dk.mp.core.R.id.progress).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void uploadedImageIsStoredAndListedOnlyForAKnownType() throws Exception {
		Image image = new Image();
		image.setId("f1");
		image.setIdType("t2");
		image.setName("新图");
		image.setLatitude("31.2");
		image.setLongitude("121.4");
		assertTrue(SchSceneryHttpUtil.uploadImage(app, image));
		List<Image> list = SchSceneryManager.getList(app, "t2", null);
		assertEquals("新图,j1's view", SchSceneryManager.formatName(list));
		assertEquals("新图", SchSceneryManager.updateList(app, "t2", "2026-10-02T08:00:00").get(0).getName());

		image.setIdType("t9");
		assertFalse(SchSceneryHttpUtil.uploadImage(app, image));
		assertEquals(2, SchSceneryManager.getList(app, "t2", null).size());
	}

	/** The scenery of that type, once its first refresh is over. */
	private SchSceneryActivity open(String type) {
		Intent intent = new Intent(app, SchSceneryActivity.class).putExtra("idType", type).putExtra("nameType", type);
		SchSceneryActivity screen = Robolectric.buildActivity(SchSceneryActivity.class, intent).setup().get();
		final View bar = screen.findViewById(com.dk.mp.core.R.id.progress);
		TestServer.waitFor(() -> bar.getVisibility() == View.GONE);
		return screen;
	}

	/** Asks for the next page as the page does; what it hands the web view. */
	private static String getList(SchSceneryActivity screen) {
		final WebView web = (WebView) screen.findViewById(R.id.detailview);
		final String before = Shadows.shadowOf(web).getLastLoadedUrl();
		screen.getList();
		TestServer.waitFor(() -> !before.equals(Shadows.shadowOf(web).getLastLoadedUrl()));
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}

	private static void refresh(SchSceneryActivity screen) {
		final View bar = screen.findViewById(com.dk.mp.core.R.id.progress);
		pullDown(screen);
		assertEquals(View.VISIBLE, bar.getVisibility());
		TestServer.waitFor(() -> bar.getVisibility() == View.GONE);
	}

	private static void pullDown(SchSceneryActivity screen) {
		View view = screen.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		float y = 10, end = y + 400 * view.getResources().getDisplayMetrics().density;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 },
				{ MotionEvent.ACTION_MOVE, 2 }, { MotionEvent.ACTION_UP, 2 } }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, y + (end - y) * step[1] / 2, 0));
		}
	}

	/** fillDiv of images from..to of t1, newest first, as SchSceneryActivity escapes it. */
	private String fill(int from, int to) {
		StringBuilder urls = new StringBuilder(), names = new StringBuilder();
		for (int i = from; i >= to; i--) {
			urls.append(i < from ? "," : "").append(url("i" + i));
			names.append(i < from ? "," : "").append("i" + i + "\\u0027s view");
		}
		return "javascript:fillDiv('" + urls + "','" + names + "')";
	}

	private String url(String id) {
		return app.getString(R.string.rootUrl) + "img/" + id;
	}

	private static JSONObject image(String id, String type, String time) throws Exception {
		return new JSONObject().put("id", id).put("image", StubServer.ROOT + "img/" + id).put("name", id + "'s view")
				.put("latitude", "lat-" + id).put("longitude", "lon-" + id).put("time", time).put("type", type)
				.put("user", "u1");
	}

	private static JSONObject type(String id, String name) throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("image", StubServer.ROOT + "img/" + id);
	}
}
