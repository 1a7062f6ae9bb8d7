/*
 * Checks with Robolectric that the splash activity, once its timer runs out, finishes itself and
 * hands over to the menu activity, whose start button is then shown.
 */
package com.oblatro.lostinjungle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest
{
	@Test
	public void splashTimerEndsInTheMenu() throws Exception
	{
		GameLauncher.pretendSounds();
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// The intent returned here is the one the splash screen started, so its component names
		// the next screen.
		Intent next = GameLauncher.waitForNextScreen();
		assertTrue(splash.get().isFinishing());
		assertEquals(MenuScreen.class.getName(), next.getComponent().getClassName());
		// Opening that intent shows the menu layout really inflates with its start button.
		Activity menu = GameLauncher.open(splash, next).get();
		assertTrue(menu.findViewById(R.id.start_game_button).isShown());
	}
}
