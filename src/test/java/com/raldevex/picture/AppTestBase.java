/*
 * Gives every Robolectric test a fresh start: before each test it fakes a connected mobile
 * network, deletes the app's folder tree under ROOT and resets the statics and proxy settings an
 * earlier test may have left. A test may then start StandInWeb over generated PNGs and launch
 * PictureFind. It drives the main looper with waitFor while the app's own threads work.
 */
package com.raldevex.picture;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.raldevex.picture.comm.PublicValue;
import com.raldevex.picture.object.MainClass;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import web.StandInWeb;

/**
 * Starts the app as its launcher does, against the stand-in web on 127.0.0.1, with the picture
 * folders under /sdcard emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String ROOT = "/sdcard/raldevex/picturefind/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	StandInWeb web;
	File ownLog;

	@Before
	public void cleanUp() {
		CloseGuard.setEnabled(false);
		phoneNetwork();
		delete(new File(ROOT));
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// PublicValue's fields are static and outlive an earlier test's activity, so they are put
		// back by hand.
		PublicValue.nowPage = 0;
		PublicValue.findWhat = "";
		PublicValue.mImageInfo = null;
		PublicValue.downList.clear();
	}

	/**
	 * A phone's mobile network has a type name and an access point, which Robolectric's default
	 * network lacks.
	 */
	static void phoneNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// NetworkInfo has no setter for its type name, so the field is written by reflection.
		ReflectionHelpers.setField(mobile, "mTypeName", "mobile");
		shadowOf(mobile).setExtraInfo("cmnet");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	@After
	public void stopWeb() {
		// web stays null in tests that never serve, and a test that stops it itself sets it back
		// to null.
		if (web != null)
			web.stop();
	}

	/** Starts the stand-in web over pictures with these names and points the app's proxy at it. */
	void startWeb(String... names) throws IOException {
		File pictures = tmp.newFolder();
		int n = 0;
		// n++ gives each picture its own red value: 0, 20, 40 and so on modulo 256, so the
		// fourteenth (n = 13) gets 260 % 256 = 4. Distinct colours give distinct files.
		for (String name : names)
			picture(new File(pictures, name + ".png"), new Color(20 * n++ % 256, 90, 160));
		serve(pictures);
	}

	/** Starts the stand-in web over a folder of pictures and points the app's proxy at it. */
	void serve(File pictures) throws IOException {
		ownLog = new File(tmp.getRoot(), "own.log");
		// "2.0" is the version the server reports, which the start test expects back as "2.0\n";
		// the port in use is read back through port().
		web = new StandInWeb(0, pictures, "2.0", ownLog);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.port()));
	}

	static String[] files(String dir) {
		String[] names = new File(ROOT + dir).list();
		// list() returns null when the folder is missing or is a plain file, so either counts as
		// empty.
		return names == null ? new String[0] : names;
	}

	static File picture(File f, Color color) throws IOException {
		f.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 320, 240);
		ImageIO.write(image, "png", f);
		return f;
	}

	PictureFind launch() {
		// setup() runs create, start and resume, so onCreate has already built MainClass when this
		// returns.
		return Robolectric.buildActivity(PictureFind.class).setup().get();
	}

	MainClass main() {
		// Valid only after launch(), since PictureFind.onCreate sets PublicValue.mMain.
		return PublicValue.mMain;
	}

	void search(PictureFind a, String keyword) {
		a.mView.mInputValue.setText(keyword);
		((Button) a.findViewById(R.id.mainGoButton)).performClick();
	}

	/** Runs the main looper, where the app's threads post, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Each condition gets at most 20 seconds of real time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// idleFor runs main-looper tasks due in the next 50 ms of fake time, and the real
			// sleep gives the app's background threads time to post more.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last idle runs what is due now, so views reflect the work that met the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		// Children go first because File.delete cannot remove a folder that still has entries.
		f.delete();
	}
}
