/*
 * Drives the library book detail screen under Robolectric against a stub server seeded with
 * generated book data. Each test opens the screen through open, which waits until the book name is
 * filled in, so assertions run only after the detail has loaded. The tests check the loaded
 * fields, opening the cover in the photo viewer, the share intent and its cover attachment, and
 * reopening with the network gone. They also cover toggling the saved state, adding to the reading
 * plan, recommending, and a return reminder that is added through AlermPut and removed after
 * confirming.
 */
package com.dk.mp.apps.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dk.mp.apps.library.ui.LibraryBookActivity;
import com.dk.mp.core.activity.alerm.AlermDBHelper;
import com.dk.mp.core.activity.alerm.AlermPut;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.stub.StubServer;
import com.dk.mp.test.TestServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryBookActivityTest {

	/**
	 * Starts the detail screen with extras given as name, value pairs, such as "idBook", "b01",
	 * and waits until the name field is non-empty, because the server reply may not have arrived
	 * yet.
	 */
	private static LibraryBookActivity open(String... extras) {
		final LibraryBookActivity book = Lib.start(LibraryBookActivity.class, extras);
		TestServer.waitFor(() -> Lib.text(book, R.id.library_bookname).length() > 0);
		return book;
	}

	@Test
	public void detailFromServerThenCacheOpensCoverAndShares() throws Exception {
		// Builds an introduction of 120 copies of one character, so the screen has to cut it; the
		// assertion below expects only the first 100.
		String intro = new String(new char[120]).replace('\0', '简');
		// Swaps the seeded introduction of book 1 for the long text before the server starts
		// answering.
		TestServer.start(Lib.books(1).toString().replace("简介1", intro));
		LibraryBookActivity book = open("idBook", "b01");
		assertEquals("书1", Lib.text(book, R.id.library_bookname));
		assertTrue(Lib.text(book, R.id.library_author).startsWith("作    者:作者1"));
		assertEquals(intro.substring(0, 100), Lib.text(book, R.id.library_intro));
		// When opened without a return date extra, the reminder button is hidden.
		assertEquals(View.GONE, book.findViewById(R.id.alerm).getVisibility());

		book.findViewById(R.id.library_img).performClick();
		// Clicking the cover starts the photo viewer, whose intent carries a serializable array of
		// Photo objects with the cover as entry 0.
		Intent viewer = Shadows.shadowOf(book).getNextStartedActivity();
		assertEquals(PhotoExpolorActivity.class.getName(), viewer.getComponent().getClassName());
		Photo photo = (Photo) ((Object[]) viewer.getSerializableExtra("photos"))[0];
		assertTrue(photo.getImage().endsWith("/mp/img/1.png"));
		assertEquals("书1", photo.getName());
		// Builds the viewer from that same intent to check that it shows the book name.
		Activity photos = Robolectric.buildActivity(PhotoExpolorActivity.class, viewer).setup().get();
		assertEquals("书1", Lib.text(photos, R.id.name));

		// The handler is called directly with null instead of a view; the intent it starts wraps
		// the actual share intent in EXTRA_INTENT.
		book.share(null);
		Intent share = Shadows.shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在读书1这本书很不错", share.getStringExtra(Intent.EXTRA_TEXT));
		// The attachment is the cover that the detail screen shows, kept on the sd card.
		final File cover = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The cover file may still be filling, so the test waits until it has content before
		// comparing paths.
		TestServer.waitFor(() -> cover.length() > 0);
		assertEquals(ImageUtil.getImageSdcardPath(book, photo.getImage()), cover.getPath());

		// Takes the network away; reopening must still show the name, so the detail comes from
		// what the first open kept.
		Lib.network(null);
		assertEquals("书1", Lib.text(open("idBook", "b01"), R.id.library_bookname));
	}

	@Test
	public void savingTogglesWhilePlanningAndRecommendingTwiceAreRefused() throws Exception {
		// Keeps the server handle so the recorded recommendation can be read back afterwards.
		StubServer server = TestServer.start(Lib.books(1).toString());
		LibraryBookActivity book = open("idBook", "b01");
		// The first store call saves the book and switches the label to cancel; the second removes
		// it, shows a toast and restores the label.
		book.store(null);
		assertEquals("取消收藏", Lib.text(book, R.id.store));
		book.store(null);
		// Runs pending main-thread work so the latest toast is the one this call produced.
		ShadowLooper.idleMainLooper();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", Lib.text(book, R.id.store));

		book.plan(null);
		ShadowLooper.idleMainLooper();
		assertEquals("已加入阅读计划", ShadowToast.getTextOfLatestToast());
		// A second plan call for the same book is refused with a toast instead of adding it again.
		book.plan(null);
		ShadowLooper.idleMainLooper();
		assertEquals("这本书已经在计划之中，无需多次添加", ShadowToast.getTextOfLatestToast());

		book.recommend(null);
		// Recommending goes through the server, so the test waits for the success toast rather
		// than only idling the looper.
		TestServer.waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stub server holds exactly one recommendation, for b01.
		assertEquals("[\"b01\"]", server.data().getJSONArray("libraryRecommends").toString());
		book.recommend(null);
		ShadowLooper.idleMainLooper();
		assertEquals("您不能多次推荐", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reminderIsAddedThroughAlermPutAndRemovedAfterConfirming() throws Exception {
		TestServer.start(Lib.books(1).toString());
		// The huanshu extra gives a return date, which makes the reminder button show with the add
		// label.
		LibraryBookActivity book = open("idBook", "b01", "huanshu", "2027-01-01");
		assertEquals("添加提醒", Lib.text(book, R.id.alerm));
		book.alerm(null);
		// Adding a reminder starts AlermPut for a result; its content joins name and date, so 书1
		// and 2027-01-01 give "书1,2027-01-01前请归还".
		ShadowActivity.IntentForResult put = Shadows.shadowOf(book).getNextStartedActivityForResult();
		assertEquals("书1,2027-01-01前请归还", put.intent.getStringExtra("content"));
		// Runs AlermPut with that intent and presses ok, which stores a reminder under the book id
		// b01.
		Activity alermPut = Robolectric.buildActivity(AlermPut.class, put.intent).setup().get();
		alermPut.findViewById(R.id.ok).performClick();
		AlermDBHelper alerms = new AlermDBHelper(RuntimeEnvironment.getApplication());
		assertTrue(alerms.checkAlermExit("b01"));
		// Delivers RESULT_OK back to the detail screen so its label switches to the cancel text.
		Shadows.shadowOf(book).receiveResult(put.intent, Activity.RESULT_OK, null);
		assertEquals("取消提醒", Lib.text(book, R.id.alerm));

		// Pressing again only asks for confirmation: the reminder still exists until the dialog's
		// ok is clicked.
		book.alerm(null);
		assertTrue(alerms.checkAlermExit("b01"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(alerms.checkAlermExit("b01"));
		assertEquals("添加提醒", Lib.text(book, R.id.alerm));
	}
}
