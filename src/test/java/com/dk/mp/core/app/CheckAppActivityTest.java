package com.dk.mp.core.app;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dk.mp.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckAppActivityTest {

	@Test
	public void emptyPasswordIsRefused() {
		CheckAppActivity activity = Robolectric.buildActivity(CheckAppActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.psw)).setText("");
		activity.findViewById(R.id.ok).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}
}
