package com.lanvotra.paomo;

import android.content.Intent;
import android.os.Looper;

import com.lanvotra.paomo.activity.LoginSelect;
import com.lanvotra.paomo.activity.Welcome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void welcomeWithoutSavedAccountOpensLoginSelect() {
		ActivityController<Welcome> welcome = Robolectric.buildActivity(Welcome.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginSelect.class.getName(), next.getComponent().getClassName());
	}
}
