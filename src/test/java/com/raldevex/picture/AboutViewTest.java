package com.raldevex.picture;

import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutViewTest {
	@Test
	public void opensWithItsViews() {
		AboutView a = Robolectric.buildActivity(AboutView.class).setup().get();
		assertNotNull((CheckBox) a.findViewById(R.id.about_four_check_1));
		assertNotNull((Button) a.findViewById(R.id.about_clear_button));
	}
}
