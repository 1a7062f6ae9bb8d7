/*
 * Checks the level 1 scene selector. Scenes wrap in both directions, each shows its best time or
 * an invitation when it has none, and selecting opens the playing screen at the scene shown.
 */
package com.oblatro.lostinjungle.activities;

import static com.oblatro.lostinjungle.activities.GameLauncher.next;
import static com.oblatro.lostinjungle.activities.GameLauncher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.oblatro.lostinjungle.data.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest
{
	@Before
	public void setUp()
	{
		GameLauncher.newGame();
	}

	private static String bestTime(Activity selector)
	{
		return ((TextView) selector.findViewById(R.id.best_time_textview)).getText().toString();
	}

	@Test
	public void scenesWrapAroundAndShowTheirBestTimes() throws Exception
	{
		// A time of 3725 seconds is 1 h 2 min 5 s, so it shows as "01:02:05". Scenes still at 0
		// show "Explore this scene!".
		GameData.bestTimeTaken[0][3] = 3725;
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(GameLevelScreen.class).setup();
		tap(screen.get(), R.id.level_1_button);
		screen = next(screen);
		assertTrue(screen.get() instanceof ImageSelector);
		assertEquals("Explore this scene!", bestTime(screen.get()));
		// From scene 0, going back wraps to scene 3, the last of four.
		tap(screen.get(), R.id.previous_image_button);
		assertEquals("Best time: 01:02:05", bestTime(screen.get()));
		tap(screen.get(), R.id.next_image_button);
		assertEquals("Explore this scene!", bestTime(screen.get()));
		// Three steps forward from scene 0 land on scene 3 again.
		for (int scene = 1; scene <= 3; scene++)
			tap(screen.get(), R.id.next_image_button);
		assertEquals("Best time: 01:02:05", bestTime(screen.get()));

		tap(screen.get(), R.id.select_image_button);
		screen = next(screen);
		assertTrue(screen.get() instanceof PlayingGameScreen);
		// The scene position is zero-based, so the fourth scene is 3.
		assertEquals(3, GameData.scenePosition);
	}
}
