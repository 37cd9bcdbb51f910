package com.raldevex.picture;

import android.widget.TextView;

import com.raldevex.picture.jodo.ImageInfo;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here: the stand-in web on 127.0.0.1 over
 * stubs/web/pictures, the proxy properties pointing the app at it, then the launcher. With
 * -Dkeyword=... it searches as the Go button does. It prints what the main screen shows.
 *
 * Run: mvn -q test -Dtest=PictureFindStart -Dkeyword=花
 */
public class PictureFindStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		serve(new File("stubs/web/pictures"));
		PictureFind a = launch();
		String keyword = System.getProperty("keyword");
		if (keyword != null) {
			search(a, keyword);
			// Waits until the search thread has stopped and every listed picture is marked down,
			// so the printout sees finished files.
			waitFor(() -> !main().mFindThreadRun && downloaded());
		}
		System.out.println("Main screen: input [" + a.mView.mInputValue.getText() + "], page "
				+ ((TextView) a.findViewById(R.id.main_now_page_c)).getText() + ", pages "
				+ main().mMainGalleryImageAdapter.getCount());
		for (int p = 0; p < main().mMainGalleryImageAdapter.getCount(); p++)
			for (ImageInfo info : main().mMainGalleryImageAdapter.getItem(p).values())
				System.out.println("  page " + (p + 1) + ": " + info.mFileName + " <- " + info.mActSrcUrl);
		System.out.println("Last reminder: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * True when every picture on every gallery page has isDown set; no pages, or empty ones, count
	 * as done.
	 */
	private boolean downloaded() {
		for (int p = 0; p < main().mMainGalleryImageAdapter.getCount(); p++) {
			HashMap<Integer, ImageInfo> page = main().mMainGalleryImageAdapter.getItem(p);
			for (ImageInfo info : page.values())
				if (!info.isDown)
					return false;
		}
		return true;
	}
}
