/*
 * Loads the home grid from a test server listing four apps and checks how a tap is routed. A
 * module id opens its screen, and a url opens the web screen. A package name launches the
 * installed app or shows a not-installed toast. An app whose lock preference is true goes through
 * the lock screen first. Each test starts from the freshly loaded grid set up in openHome.
 */
package com.dk.mp.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import com.dk.mp.core.activity.HttpWebActivity;
import com.dk.mp.core.app.CheckAppActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.test.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Three complete apps, one each of module, url and package, plus an entry with only id and
	 * name that the grid must leave out.
	 */
	private static final String APPS = "{\"apps\":["
			+ "{\"id\":\"3500000\",\"name\":\"校园公交\",\"packageName\":\"\",\"icon\":\"${root}img/a.png\",\"idCat\":\"1\",\"url\":\"\",\"guestApp\":\"false\"},"
			+ "{\"id\":\"5000000\",\"name\":\"学校主页\",\"packageName\":\"\",\"icon\":\"\",\"idCat\":\"2\",\"url\":\"http://127.0.0.1:1/home\",\"guestApp\":\"true\"},"
			+ "{\"id\":\"5100000\",\"name\":\"移动图书馆\",\"packageName\":\"com.example.reader\",\"icon\":\"\",\"idCat\":\"2\",\"url\":\"\",\"guestApp\":\"false\"},"
			+ "{\"id\":\"9\",\"name\":\"缺字段\"}]}";
	private MainActivity home;
	private GridView grid;

	@Before
	public void openHome() throws Exception {
		TestServer.start(APPS);
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = (GridView) home.findViewById(R.id.appgrid);
		TestServer.waitFor(() -> grid.getAdapter().getCount() > 0);
	}

	/**
	 * Runs pending main-thread work after the click so the start it causes is recorded, then
	 * returns that intent or null.
	 */
	private Intent tap(int position) {
		grid.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void listsTheServersAppsSkippingIncompleteOnes() {
		// Four fixture entries give three grid items, as the incomplete one is skipped.
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void tapOpensModuleOrUrl() {
		assertEquals("com.dk.mp.apps.bus.BusLinesActivity", tap(0).getComponent().getClassName());
		Intent web = tap(1);
		assertEquals(HttpWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/home", web.getStringExtra("url"));
		assertEquals("学校主页", web.getStringExtra("title"));
	}

	@Test
	public void packageAppOpensInstalledAppOrSaysNotInstalled() {
		// Without the package installed nothing starts and the not-installed toast appears.
		assertEquals(null, tap(2));
		assertEquals(home.getString(R.string.app_noinstall), ShadowToast.getTextOfLatestToast());

		// Installs the package and registers a launcher activity for it, so the same tap now
		// resolves to that activity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.reader");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.reader";
		info.activityInfo.name = "com.example.reader.Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = "com.example.reader";
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.example.reader";
		pkg.applicationInfo = info.activityInfo.applicationInfo;
		shadowOf(home.getPackageManager()).installPackage(pkg);
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(launch, info);
		assertEquals(new ComponentName("com.example.reader", "com.example.reader.Main"), tap(2).getComponent());
	}

	@Test
	public void lockedAppGoesThroughTheLock() {
		// The lock_<id> preference decides the route: true sends the tap to the lock with the
		// app's id, and false opens the module directly.
		new CoreSharedPreferencesHelper(home).setValue("lock_3500000", "true");
		Intent lock = tap(0);
		assertEquals(CheckAppActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("3500000", lock.getStringExtra("id"));
		new CoreSharedPreferencesHelper(home).setValue("lock_3500000", "false");
		assertEquals("com.dk.mp.apps.bus.BusLinesActivity", tap(0).getComponent().getClassName());
	}
}
