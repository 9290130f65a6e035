/*
 * Runs the app's start as a Robolectric test. It starts StubServer.fromFile() at the app's
 * rootUrl, builds MainActivity, prints every app on the home grid and saves the home screen as a
 * PNG. The system property start.app picks an app id. When that id is on the grid, the test clicks
 * its item, builds the activity from the Intent the click started, prints that screen's visible
 * texts and saves it too. settle() follows each step whose result arrives from worker threads,
 * because it only shows once the main looper runs.
 */
package com.dk.mp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dk.mp.core.app.App;
import com.dk.mp.framework.MainActivity;
import com.dk.mp.framework.R;
import com.dk.mp.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (./start [appId]): the stub server with its data, the home screen listed and
 * saved as target/start-home.png; with an app id, that app tapped and its screen printed and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.fromFile().start(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.rootUrl));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.appgrid);
		settle();
		System.out.println("== home: " + grid.getAdapter().getCount() + " apps");
		// The default is "", which means list and save the home screen only (see the early return
		// after saving).
		String id = System.getProperty("start.app", "");
		int tap = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			App app = (App) grid.getAdapter().getItem(i);
			System.out.println(app.getId() + "\t" + app.getName());
			// No break, so if two apps share the id, the last one's position is tapped.
			if (app.getId().equals(id)) {
				tap = i;
			}
		}
		save(home, "home");
		if (id.isEmpty()) {
			return;
		}
		if (tap < 0) {
			System.out.println("no app " + id + " on the home screen");
			return;
		}
		// Position and row id are both the tap index, and no child view is passed.
		grid.performItemClick(null, tap, tap);
		settle();
		// Robolectric records the started Intent instead of launching it, so the screen is built
		// by hand below.
		Intent next = shadowOf(home).getNextStartedActivity();
		if (next == null) {
			System.out.println("the tap opened no screen");
			return;
		}
		System.out.println("== " + next.getComponent().getClassName());
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the Intent gives the new activity the extras the click put in it.
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		settle();
		print(screen.getWindow().getDecorView());
		save(screen, id);
	}

	/** Lets the worker threads answer and the main looper show it. */
	private static void settle() throws InterruptedException {
		// A fixed wait of 30 rounds of 100 ms, about 3 s, rather than waiting for any condition.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
	}

	private static void print(View view) {
		// A GONE or INVISIBLE view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Math.max(1, …) keeps a view that has not been laid out, with width or height 0, from
		// failing bitmap creation.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, giving for example target/start-home.png.
		// An existing file of that name is overwritten.
		File file = new File("target/start-" + name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}
}
