/*
 * Checks the offline screens over pictures saved straight under ROOT with matching database rows.
 * It covers the per-kind file lists, the type list with its selecting and deleting, the large view
 * and its wallpaper, the about screen's clearing, suggestion order, launch-time pruning and the
 * main menu. Each test launches PictureFind first so that PublicValue.mMain and its database
 * exist. started() then takes the intent a screen sent, and the test builds the next screen from
 * it, because Robolectric starts no activity by itself.
 */
package com.raldevex.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldevex.picture.adapter.BrowseLocalImageAdapter;
import com.raldevex.picture.adapter.ShowLocalFileTypeListAdapter;
import com.raldevex.picture.adapter.ShowLocalGalleryImageAdapter;
import com.raldevex.picture.adapter.ShowLocalSmailImageAdapter;
import com.raldevex.picture.adapter.ShowLocalFileTypeListAdapter.TFileTypeInfo;
import com.raldevex.picture.db.MyDataBaseAdapter;
import com.raldevex.picture.jodo.ImageInfo;
import com.raldevex.picture.object.DetialGallery;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectionJobsTest extends AppTestBase {

	/** A picture saved in our/ or big/ with its row, as the online jobs leave it. */
	private File saved(String name, String kind, String keyword) throws Exception {
		// "Grid" files go to our/, where searches keep thumbnails, and every other kind to big/,
		// where full pictures are kept.
		File f = picture(new File(ROOT + (kind.equals("Grid") ? "our/" : "big/") + name), Color.ORANGE);
		main().mdb.insertPhotourl(f.getPath(), "http://img.pic.example/" + name, kind, keyword);
		return f;
	}

	private Intent started(android.app.Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent it returns, so each call checks a different
		// start; if nothing was started, in is null and the test fails here.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		return in;
	}

	/**
	 * Takes the most recent dialog, so call it right after the action that shows the confirmation;
	 * the idle runs what the positive button posts.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, Integer> types(ShowLocalFileTypeListAdapter list) {
		// A map makes the check independent of the order the adapter lists types in.
		Map<String, Integer> types = new HashMap<String, Integer>();
		for (int i = 0; i < list.getCount(); i++)
			types.put(list.getItem(i).mTypeName, list.getItem(i).mFileCount);
		return types;
	}

	private static MotionEvent touch(int action, float... xy) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < props.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// xy holds x,y pairs: touch(a, 100, 100, 200, 100) builds two pointers, ids 0 and 1,
			// at those points.
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float[] values(ImageView im) {
		float[] v = new float[9];
		// The values are read from a copy, leaving the view's matrix untouched.
		new Matrix(im.getImageMatrix()).getValues(v);
		return v;
	}

	@Test
	public void downloadedFilesListsSelectsDeletesAndOpensLarge() throws Exception {
		PictureFind a = launch();
		// Three Grid rows and one show row: the Show list should find one file and the Grid list
		// three.
		saved("1.png", "Grid", "cat");
		saved("2.png", "Grid", "cat");
		saved("3.png", "Grid", "cat");
		saved("4.png", "show", "cat");
		shadowOf(a).clickMenuItem(R.id.itemlocal);
		PictureDownbrowse b = Robolectric.buildActivity(PictureDownbrowse.class, started(a, PictureDownbrowse.class)).setup().get();
		TabHost tabs = b.getTabHost();
		tabs.setCurrentTab(1);
		// Tab 1 is the second tab, tagged "清晰图".
		assertEquals("清晰图", tabs.getCurrentTabTag());

		// Robolectric starts no activity inside a tab, so each list opens with the intent its tab builds.
		PictureDownFileList show = Robolectric.buildActivity(PictureDownFileList.class,
				new Intent().putExtra("type", "Show")).setup().get();
		GridView showGrid = (GridView) show.findViewById(R.id.filemanagegridview);
		waitFor(() -> showGrid.getAdapter() != null && showGrid.getAdapter().getCount() == 1);

		PictureDownFileList l = Robolectric.buildActivity(PictureDownFileList.class,
				new Intent().putExtra("type", "Grid")).setup().get();
		GridView grid = (GridView) l.findViewById(R.id.filemanagegridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		BrowseLocalImageAdapter files = (BrowseLocalImageAdapter) grid.getAdapter();
		String first = files.getItem(0).mFileName;
		View row = files.getView(0, null, grid);
		// The adapter hands back the same row view for position 0 even without a convertView, so
		// clicks on row reach the adapter's own state.
		assertSame(row, files.getView(0, null, grid));
		assertEquals("1", ((TextView) row.findViewById(R.id.local_file_manage_show_idx)).getText().toString());
		// The label under each picture is its file size in bytes.
		assertEquals(String.valueOf(new File(first).length()),
				((TextView) row.findViewById(R.id.local_file_manage_show_lab)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.filemanageimageview1);
		image.performClick();
		// A short tap on the picture ticks its box; a long press opens it in ShowBigPictureView.
		assertTrue(((CheckBox) row.findViewById(R.id.filemanagecheckBox1)).isChecked());
		image.performLongClick();
		assertEquals(first, started(l, ShowBigPictureView.class).getStringExtra("filename"));

		// With the first file ticked, UnButton inverts the choice so the other two are ticked, and
		// Delete removes those two files and rows, leaving the first.
		l.findViewById(R.id.filemanageUnButton).performClick();
		l.findViewById(R.id.filemanageDelButton).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(first, ((BrowseLocalImageAdapter) grid.getAdapter()).getItem(0).mFileName);
		assertEquals(1, files("our").length);
		assertEquals(1, main().mdb.getSmailPictureInfo().getCount());

		// AllButton ticks every remaining file, so Delete empties both the grid and our/.
		l.findViewById(R.id.filemanageAllButton).performClick();
		l.findViewById(R.id.filemanageDelButton).performClick();
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(0, files("our").length);
	}

	@Test
	public void collectionReconcilesFolderAndRowsThenDeletesTypes() throws Exception {
		PictureFind a = launch();
		// Sets up each case the type list reconciles: two cat rows with files, a dog row whose
		// file is deleted, old.png with a file but no row, and untyped.png whose row has no
		// keyword.
		saved("cat1.png", "show", "cat");
		saved("cat2.png", "show", "cat");
		File gone = saved("gone.png", "show", "dog");
		gone.delete();
		picture(new File(ROOT + "big/old.png"), Color.RED);
		File untyped = picture(new File(ROOT + "big/untyped.png"), Color.BLUE);
		ContentValues row = new ContentValues();
		row.put("path", untyped.getPath());
		row.put("_type", "show");
		main().mdb.mSQLiteDatabase.insert("picturetab", null, row);

		a.findViewById(R.id.mainLocalButton).performClick();
		PictureDownFileType t = Robolectric.buildActivity(PictureDownFileType.class, started(a, PictureDownFileType.class)).setup().get();
		// The list switches from its waiting adapter to lShow once the background scan is done.
		waitFor(() -> t.mFileType.fileList.getAdapter() == t.mFileType.lShow);
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("cat", 2);
		expected.put("未分类", 1);
		expected.put("其它", 1);
		// The dog row is dropped because its file is gone. The file without a row and the row
		// without a keyword land in the two fallback types, "未分类" and "其它", one picture each, and
		// both then have rows.
		assertEquals(expected, types(t.mFileType.lShow));
		assertEquals(1, main().mdb.getPictureInfo("其它").size());
		assertEquals(1, main().mdb.getPictureInfo("未分类").size());
		assertTrue(main().mdb.getPictureInfo("dog").isEmpty());

		// Select all followed by unselect must leave every type unticked, which the loop checks
		// while it finds the cat and "其它" rows.
		t.findViewById(R.id.file_type_manage_selectAll).performClick();
		t.findViewById(R.id.file_type_manage_Unselect).performClick();
		int cat = -1, other = -1;
		for (int i = 0; i < t.mFileType.lShow.getCount(); i++) {
			TFileTypeInfo info = t.mFileType.lShow.getItem(i);
			assertFalse(info.isSelected);
			if (info.mTypeName.equals("cat"))
				cat = i;
			if (info.mTypeName.equals("其它"))
				other = i;
		}
		t.mFileType.lShow.getView(cat, null, t.mFileType.fileList).findViewById(R.id.file_local_type_checkbox).performClick();
		// The row's button opens that type's pictures and passes the type name as showType.
		t.mFileType.lShow.getView(other, null, t.mFileType.fileList).findViewById(R.id.file_local_type_button).performClick();
		assertEquals("其它", started(t, PictureDownFileBigList.class).getStringExtra("showType"));

		// Only cat is ticked, so after confirming, two types remain and both cat files are gone
		// from big/.
		t.findViewById(R.id.file_type_manage_delete).performClick();
		confirm();
		waitFor(() -> t.mFileType.fileList.getAdapter() == t.mFileType.lShow && t.mFileType.lShow.getCount() == 2);
		assertFalse(types(t.mFileType.lShow).containsKey("cat"));
		assertFalse(new File(ROOT + "big/cat1.png").exists() || new File(ROOT + "big/cat2.png").exists());
	}

	@Test
	public void collectionWithoutAPictureFolderSaysThereIsNone() throws Exception {
		launch();
		new File(ROOT).mkdirs();
		// big exists as a plain file, so there is no picture folder to scan and the waiting list
		// shows the single notfileload entry.
		new File(ROOT + "big").createNewFile();
		PictureDownFileType t = Robolectric.buildActivity(PictureDownFileType.class).setup().get();
		String none = t.getString(R.string.notfileload);
		waitFor(() -> t.mFileType.lWait.getCount() == 1 && none.equals(t.mFileType.lWait.getItem(0).mTypeName));
	}

	@Test
	public void typeListTogglesBarsOpensLargeSetsWallpaperAndDeletes() throws Exception {
		launch();
		File first = saved("a.png", "show", "cat");
		File second = saved("b.png", "show", "cat");
		PictureDownFileBigList l = Robolectric.buildActivity(PictureDownFileBigList.class,
				new Intent().putExtra("showType", "cat")).setup().get();
		DetialGallery gallery = (DetialGallery) l.findViewById(R.id.local_down_file_big_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		View bars = l.findViewById(R.id.local_down_file_big_Bottom);
		// Each item tap toggles the bottom bars: one tap hides them and two more bring them back.
		gallery.performItemClick(null, 0, 0);
		assertEquals(View.GONE, bars.getVisibility());
		gallery.performItemClick(null, 0, 0);
		gallery.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, bars.getVisibility());

		l.findViewById(R.id.local_down_file_big_ScreenType).performClick();
		// After two presses on ScreenType the requested orientation is landscape, which ShowButton
		// passes on as "Landscape".
		l.findViewById(R.id.local_down_file_big_ScreenType).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, l.getRequestedOrientation());
		l.findViewById(R.id.local_down_file_big_ShowButton).performClick();
		Intent in = started(l, ShowBigPictureView.class);
		assertEquals("Landscape", in.getStringExtra("ShowType"));
		// Newest name first.
		assertEquals(second.getPath(), in.getStringExtra("filename"));

		l.findViewById(R.id.local_down_file_big_ScreenButton).performClick();
		waitFor(() -> shadowOf(WallpaperManager.getInstance(l)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

		// Position 1 is the older a.png, since the list is newest first; deleting it after
		// confirmation removes the file and its row and leaves b.png.
		gallery.setSelection(1, false);
		l.findViewById(R.id.local_down_file_DelButton).performClick();
		confirm();
		assertEquals(1, gallery.getAdapter().getCount());
		assertFalse(first.exists());
		assertEquals(second.getPath(), ((ShowLocalGalleryImageAdapter) gallery.getAdapter()).getItem(0).mFileName);
		assertEquals(1, main().mdb.getPictureInfo("cat").size());
	}

	@Test
	public void localAdaptersCloseTheGapThatADeleteLeaves() {
		ShowLocalGalleryImageAdapter gallery = new ShowLocalGalleryImageAdapter();
		// The thumbnail adapter is built with null arguments; append, delete and getItem need none
		// of them.
		ShowLocalSmailImageAdapter thumbnails = new ShowLocalSmailImageAdapter(null, null, null);
		for (String name : new String[] { "a", "b", "c" }) {
			gallery.append(named(name));
			thumbnails.append(named(name));
		}
		// Worked: after deleting a and appending d the list is b, c, d; deleting b leaves c, d in
		// that order, so positions close up and appends land after the survivors.
		gallery.delete("a");
		thumbnails.delete("a");
		gallery.append(named("d"));
		thumbnails.append(named("d"));
		gallery.delete("b");
		thumbnails.delete("b");
		assertEquals(2, gallery.getCount());
		assertEquals("c", gallery.getItem(0).mFileName);
		assertEquals("d", gallery.getItem(1).mFileName);
		assertEquals(2, thumbnails.getCount());
		assertEquals("c", thumbnails.getItem(0).mFileName);
		assertEquals("d", thumbnails.getItem(1).mFileName);
	}

	private static ImageInfo named(String name) {
		ImageInfo info = new ImageInfo("", "", "", "", 0);
		info.mFileName = name;
		return info;
	}

	@Test
	public void rowsStampedWithATimeAreFoundAndDeletedOnePathAtATime() throws Exception {
		launch();
		saved("a.png", "Grid", "cat");
		saved("b.png", "Grid", "cat");
		// Both rows get the same stamp "7"; DeletePhotourl then removes only the row whose path
		// matches, leaving one.
		main().mdb.UpdatePhotourl("7", ROOT + "our/a.png");
		main().mdb.UpdatePhotourl("7", ROOT + "our/b.png");
		assertEquals(2, main().mdb.getSmailPictureInfo("7").getCount());
		main().mdb.DeletePhotourl("7", ROOT + "our/a.png");
		assertEquals(1, main().mdb.getSmailPictureInfo("7").getCount());
	}

	@Test
	public void largeViewDragsZoomsAndSetsWallpaper() throws Exception {
		launch();
		File f = saved("big.png", "show", "cat");
		ShowBigPictureView v = Robolectric.buildActivity(ShowBigPictureView.class,
				new Intent().putExtra("filename", f.getPath())).setup().get();
		// The name label drops the first seven characters of the path, exactly "/sdcard".
		assertEquals(f.getPath().substring(7), ((TextView) v.findViewById(R.id.file_show_picture_name)).getText().toString());
		ImageView im = (ImageView) v.findViewById(R.id.showviewImage);
		assertNotNull(im.getDrawable());
		float[] before = values(im);
		im.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		im.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
		float[] dragged = values(im);
		assertEquals(before[Matrix.MTRANS_X] + 50, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 30, dragged[Matrix.MTRANS_Y], 0.01);
		// The action carries pointer index 1, the finger just added; the fingers start 100 px
		// apart at (100,100) and (200,100).
		im.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		im.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		// Moving them to 50 and 250 makes the spacing 200, so the picture's horizontal scale must
		// double.
		assertEquals(before[Matrix.MSCALE_X] * 2, values(im)[Matrix.MSCALE_X], 0.01);

		// The wallpaper appears only some time after the click, so the test polls for it.
		v.findViewById(R.id.galleryScreenButton).performClick();
		waitFor(() -> shadowOf(WallpaperManager.getInstance(v)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
	}

	@Test
	public void largeViewOfAMissingFileRemindsAndCloses() {
		launch();
		ShowBigPictureView v = Robolectric.buildActivity(ShowBigPictureView.class,
				new Intent().putExtra("filename", ROOT + "big/none.png")).setup().get();
		// A missing file shows the bitmap_format_down toast and closes the screen.
		waitFor(() -> ShadowToast.showedToast(v.getString(R.string.bitmap_format_down)));
		assertTrue(v.isFinishing());
	}

	@Test
	public void aboutClearsWhatIsCheckedAndPrunesRowsOfMissingFiles() throws Exception {
		PictureFind a = launch();
		saved("t.png", "Grid", "cat");
		File kept = saved("k.png", "show", "cat");
		saved("gone.png", "show", "dog").delete();
		main().mdb.insertFindLog(0, "cat", null);
		shadowOf(a).clickMenuItem(R.id.itemabout);
		AboutView about = Robolectric.buildActivity(AboutView.class, started(a, AboutView.class)).setup().get();
		((CheckBox) about.findViewById(R.id.about_four_check_1)).setChecked(true);
		((CheckBox) about.findViewById(R.id.about_four_check_3)).setChecked(true);
		// The clear must remove the thumbnails in our/, their rows, rows of missing big files and
		// the search log, but keep the big picture that still exists and its row.
		about.findViewById(R.id.about_clear_button).performClick();
		waitFor(() -> ShadowToast.showedToast(about.getString(R.string.about_clear_all_over)));
		// The progress dialog must be dismissed by the time the finishing toast shows.
		assertFalse(about.m_pDialog.isShowing());
		assertEquals(0, files("our").length);
		assertTrue(kept.exists());
		assertEquals(0, main().mdb.getSmailPictureInfo().getCount());
		assertTrue(main().mdb.getPictureInfo("dog").isEmpty());
		assertEquals(1, main().mdb.getPictureInfo("cat").size());
		assertTrue(main().mdb.getFindLogValue().isEmpty());
	}

	@Test
	public void searchesAreOfferedMostUsedFirst() {
		PictureFind a = launch();
		search(a, "dog");
		search(a, "cat");
		// cat is searched a second time through the menu, giving it two uses to dog's one; a fresh
		// launch reads the log again and offers cat first.
		a.mView.mInputValue.setText("cat");
		shadowOf(a).clickMenuItem(R.id.itemafind);
		ListAdapter offered = launch().mView.mInputValue.getAdapter();
		assertEquals(2, offered.getCount());
		assertEquals("cat", offered.getItem(0));
		assertEquals("dog", offered.getItem(1));
	}

	@Test
	public void startRemovesOldThumbnailsAndRowsOfMissingFiles() throws Exception {
		// The database is opened directly because these rows must exist before the first launch
		// runs its pruning.
		MyDataBaseAdapter db = new MyDataBaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		File old = picture(new File(ROOT + "our/old.png"), Color.GRAY);
		// The thumbnail is aged four days (4 * 24 * 3600 * 1000 ms); the launch must delete it,
		// keep the fresh one and drop the row of gone.png, which has no file, leaving one row.
		old.setLastModified(System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
		db.insertPhotourl(old.getPath(), "http://img.pic.example/old", "Grid", "cat");
		File fresh = picture(new File(ROOT + "our/new.png"), Color.GRAY);
		db.insertPhotourl(fresh.getPath(), "http://img.pic.example/new", "Grid", "cat");
		db.insertPhotourl(ROOT + "our/gone.png", "http://img.pic.example/gone", "Grid", "cat");
		launch();
		waitFor(() -> !old.exists() && main().mdb.getSmailPictureInfo().getCount() == 1);
		assertTrue(fresh.exists());
	}

	@Test
	public void menuSavesAndRestoresTheWallpaperStopsAndCloses() throws Exception {
		PictureFind a = launch();
		// A small bitmap becomes the current wallpaper so there is something to save into save/.
		WallpaperManager.getInstance(a).setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(a).clickMenuItem(R.id.itemSaveWallpaper);
		String[] saved = files("save");
		assertEquals(1, saved.length);
		// The toast names the saved file, whose name the test takes from the folder rather than
		// predicting it.
		waitFor(() -> ShadowToast.showedToast("保存成功\n" + ROOT + "save/" + saved[0]));

		shadowOf(a).clickMenuItem(R.id.itemReturnWallpaper);
		confirm();
		// Robolectric's wallpaper service takes the clear call but keeps the picture.
		waitFor(() -> ShadowToast.showedToast("己经还原默认壁纸了！"));

		// The flag is set by hand so the stop item has something to clear.
		main().mFindThreadRun = true;
		shadowOf(a).clickMenuItem(R.id.itemStop);
		assertFalse(main().mFindThreadRun);
		shadowOf(a).clickMenuItem(R.id.itemclose);
		assertTrue(a.isFinishing());
	}
}
