/*
 * Runs searches and picture downloads against StandInWeb, which serves the PNGs made by startWeb
 * and writes its own request log to ownLog. Each test launches PictureFind and goes through the
 * real threads and network code by searching or tapping. It then waits on files under ROOT,
 * database rows, toasts or log lines until the background work lands. A search for cat saves only
 * the cat_ files.
 */
package com.raldevex.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.func.PublicFunction;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.net.SinglethreadNet;
import com.raldevex.picture.object.DetialGallery;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OnlineJobsTest extends AppTestBase {

	private String text(int id) {
		// Needs a launched PictureFind, since it reads strings through PublicValue.mMain.
		return PublicValue.mMain.mContext.getString(id);
	}

	private boolean logged(String line) {
		try {
			// The server writes this log itself, so a missing file or a failed read just means not
			// yet.
			return ownLog.exists() && new String(Files.readAllBytes(ownLog.toPath()), "UTF-8").contains(line);
		} catch (IOException e) {
			return false;
		}
	}

	private PictureFind searchFor(String keyword, int thumbnails) {
		PictureFind a = launch();
		search(a, keyword);
		// Waits for the search flag to clear and for exactly this many thumbnails in our/.
		waitFor(() -> !main().mFindThreadRun && files("our").length == thumbnails);
		return a;
	}

	/** Taps the first thumbnail and returns the picture screen it asks to open. */
	private ShowPicture openFirstThumbnail(PictureFind a) {
		View page = a.mView.mGalleryView1.getChildAt(0);
		// The gallery's first child is a page, its first child a row, and that row's first child
		// the cell tapped.
		View cell = ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowPicture.class.getName(), in.getComponent().getClassName());
		// The picture opened must be the only saved row for the searched keyword, passed as idx.
		assertEquals(main().mdb.getPictureInfo(PublicValue.findWhat), Arrays.asList(in.getStringExtra("idx")));
		assertTrue(new File(in.getStringExtra("idx")).isFile());
		return Robolectric.buildActivity(ShowPicture.class, in).setup().get();
	}

	private static void swipeLeft(DetialGallery g) {
		long t = SystemClock.uptimeMillis();
		// Calls the intercept path directly: a down at x = 300 and a move to x = 200 50 ms later,
		// a 100 px leftward swipe.
		g.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		g.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
	}

	@Test
	public void startAsksTheOwnServerForItsVersionAndShowsTheAds() throws Exception {
		startWeb("cat_1");
		PictureFind a = launch();
		// The reported version is the "2.0" passed in serve, with a trailing newline.
		waitFor(() -> "2.0\n".equals(main().mOurApp.newVersion()));
		assertEquals(main().mMainGalleryImageAdapter, a.mView.mGalleryView1.getAdapter());
		// The ad area holds two views after launch.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.bottomLayoutAD)).getChildCount());
	}

	@Test
	public void searchSavesThumbnailsAndFillsTheFirstPage() throws Exception {
		startWeb("cat_1", "cat_2", "cat_3", "cat_4", "cat_5", "cat_6", "cat_7", "cat_8", "dog_1");
		// Nine files are served, but only the eight cat_ ones are saved, and they fit on one page.
		PictureFind a = searchFor("cat", 8);
		waitFor(() -> main().mdb.getSmailPictureInfo().getCount() == 8);
		assertEquals(1, main().mMainGalleryImageAdapter.getCount());
		for (ImageInfo info : main().mMainGalleryImageAdapter.getItem(0).values())
			assertTrue(info.isDown && new File(info.mFileName).length() > 0);
		assertEquals(View.GONE, a.findViewById(R.id.main_top_left_progressBar).getVisibility());
		assertEquals("cat", main().mdb.getFindLogValue().get(0));
		// tmp_i_i holds one row per result of page 0, eight here.
		Cursor seen = main().mdb.mSQLiteDatabase.rawQuery("select mASU from tmp_i_i where _pageIdx=0 and page_type=0", null);
		assertEquals(8, seen.getCount());
		waitFor(() -> logged("PictureFind.php cat"));
	}

	@Test
	public void searchWithoutAMatchRemindsNothingWasFound() throws Exception {
		startWeb("cat_1");
		PictureFind a = launch();
		search(a, "bird");
		waitFor(() -> ShadowToast.showedToast(text(R.string.Not_Found_Picture)));
		assertEquals(0, files("our").length);
	}

	@Test
	public void swipeOnTheLastPageLoadsTheNextResultsAndNextStopsAtTheEnd() throws Exception {
		String[] names = new String[14];
		for (int i = 0; i < names.length; i++)
			names[i] = "cat_" + (char) ('a' + i);
		startWeb(names);
		// Fourteen results arrive as twelve on the first page; the swipe on that last page loads
		// the other two as page two, while the selection stays on page one, hence "1/2".
		PictureFind a = searchFor("cat", 12);
		swipeLeft(a.mView.mGalleryView1);
		waitFor(() -> !main().mFindThreadRun && files("our").length == 14);
		assertEquals(2, main().mMainGalleryImageAdapter.getCount());
		assertEquals(2, main().mMainGalleryImageAdapter.getItem(1).size());
		assertEquals("1/2", ((TextView) a.findViewById(R.id.main_now_page_c)).getText().toString());

		Button next = (Button) a.findViewById(R.id.NextButton);
		next.performClick();
		waitFor(() -> a.mView.mGalleryView1.getSelectedItemPosition() == 1);
		assertEquals("2/2", ((TextView) a.findViewById(R.id.main_now_page_c)).getText().toString());
		// On page two, with no further link, Next shows app_not_next_page instead of loading.
		next.performClick();
		assertTrue(ShadowToast.showedToast(text(R.string.app_not_next_page)));
		((Button) a.findViewById(R.id.ReturnButton)).performClick();
		waitFor(() -> a.mView.mGalleryView1.getSelectedItemPosition() == 0);
	}

	@Test
	public void thumbnailOpensThePictureAndTheNextOneIsFetched() throws Exception {
		startWeb("cat_1", "cat_2");
		ShowPicture s = openFirstThumbnail(searchFor("cat", 2));
		waitFor(() -> s.giAdap.getCount() == 2 && s.giAdap.getItem(1).isDown);
		// Opening the first picture also fetches the second, so big/ holds two files.
		assertEquals(2, files("big").length);
		// The opened picture is the first row of the picture screen's temporary table.
		assertEquals(s.giAdap.getItem(0).mActSrcUrl, main().imageTempManage.getPage(-1)[0].mActSrcUrl);
		s.findViewById(R.id.galleryShowButton).performClick();
		Intent in = shadowOf(s).getNextStartedActivity();
		assertEquals(ShowBigPictureView.class.getName(), in.getComponent().getClassName());
		assertEquals(s.giAdap.getItem(0).mFileName, in.getStringExtra("filename"));
	}

	@Test
	public void lastPictureOfTheResultRemindsThereIsNoNext() throws Exception {
		startWeb("cat_1");
		ShowPicture s = openFirstThumbnail(searchFor("cat", 1));
		// With a single result there is no next picture to fetch, and the swipe past the end then
		// runs with nothing to load.
		waitFor(() -> ShadowToast.showedToast(text(R.string.app_not_find_page)));
		s.mGallery.setSelection(s.giAdap.getCount() - 1, false);
		swipeLeft(s.mGallery);
	}

	@Test
	public void wallpaperButtonSetsThePictureAndReportsItsSource() throws Exception {
		startWeb("cat_1");
		ShowPicture s = openFirstThumbnail(searchFor("cat", 1));
		s.findViewById(R.id.galleryScreenButton).performClick();
		// Setting the wallpaper also reports the picture's source URL to the server, which logs
		// it.
		waitFor(() -> logged("imageUrl.php http://img.pic.example/pic/0"));
		assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(s)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void backDuringADownloadWarnsAndATapAborts() throws Exception {
		startWeb("cat_1");
		ShowPicture s = openFirstThumbnail(searchFor("cat", 1));
		// The fetch of the (missing) next picture has ended, so the download below is the only one.
		waitFor(() -> ShadowToast.showedToast(text(R.string.app_not_find_page)) && !s.isDown);
		Thread.sleep(100);
		// The flag is forced so the back key meets a running download.
		s.isDown = true;
		assertTrue(s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The first back press warns instead of leaving; a tap on the gallery then aborts the
		// download while the screen stays open.
		waitFor(() -> ShadowToast.showedToast("单击屏幕取消当前下载，再按一次[返回]回到上一页面!"));
		s.mGallery.performItemClick(null, 0, 0);
		waitFor(() -> ShadowToast.showedToast("Abort now down file."));
		assertTrue(!s.isFinishing());
	}

	@Test
	public void pictureThatCannotBeFetchedRemindsItCannotBeDownloaded() throws Exception {
		startWeb("cat_1", "cat_2");
		PictureFind a = searchFor("cat", 2);
		// The served folder is the only directory under tmp's root, since own.log is a file, so
		// the second picture vanishes after its thumbnail was saved.
		new File(tmp.getRoot().listFiles(File::isDirectory)[0], "cat_2.png").delete();
		// The tap goes straight to OnItemClick with the page's second entry.
		a.OnItemClick(main().mMainGalleryImageAdapter.getItem(0).get(1), null, 1, 0);
		waitFor(() -> ShadowToast.showedToast(text(R.string.can_not_down)));
		assertEquals(0, files("big").length);
		assertTrue(shadowOf(a).peekNextStartedActivity() == null);

		// Refused pictures give their connections back, and a client shut down starts again, so a
		// later picture from that host still comes.
		SinglethreadNet net = new SinglethreadNet(main().mNetConn);
		for (int i = 0; i < 3; i++)
			assertEquals("400", net.saveStream("http://img.pic.example/pic/9", ROOT + "big/none", ""));
		assertTrue(net.saveStream("http://img.pic.example/pic/0", ROOT + "big/one", "").endsWith(".png"));
		main().mNetConn.shutdown();
		assertTrue(net.saveStream("http://img.pic.example/pic/0", ROOT + "big/two", "").endsWith(".png"));
	}

	@Test
	public void downloadProgressShowsSizesAndHidesWhenDone() {
		PictureFind a = launch();
		View bar = a.findViewById(R.id.main_show_picture_down_progressBar);
		TextView info = (TextView) a.findViewById(R.id.main_show_picture_down_info);
		PublicFunction.sendStatus(PublicValue.K008, 1, 4, 1536, 4096);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		// Sizes are shown in whole k: 1536 bytes as 1k and 4096 as 4k.
		assertEquals("1k/4k", info.getText().toString());
		PublicFunction.sendStatus(PublicValue.K008, 4, 4, 4096, 4096);
		// Reaching 4 of 4 hides both the bar and the text.
		waitFor(() -> bar.getVisibility() == View.GONE && info.getVisibility() == View.GONE);
	}

	@Test
	public void searchWithTheWebDownRemindsOfTheNetworkAndLogsTheError() throws Exception {
		startWeb("cat_1");
		web.stop();
		PictureFind a = launch();
		search(a, "cat");
		waitFor(() -> ShadowToast.showedToast(text(R.string.netErrorTrub)));
		waitFor(() -> !main().mFindThreadRun);
		assertEquals(View.GONE, a.findViewById(R.id.main_top_left_progressBar).getVisibility());
		Cursor c = main().mdb.mSQLiteDatabase.rawQuery("select findvalue1 from errlog", null);
		assertTrue(c.moveToFirst());
		// The failure is recorded in errlog with code E099.
		assertEquals("E099", c.getString(0));
		// The server is already stopped, so stopWeb must not stop it again.
		web = null;
	}
}
