/*
 * Follows a finished level through the next level unlocked screen. It starts from the alert shown
 * after a scene's last object, and the GameData values set beforehand decide which background
 * appears and where the continue button leads.
 */
package com.oblatro.lostinjungle.activities;

import static com.oblatro.lostinjungle.activities.GameLauncher.background;
import static com.oblatro.lostinjungle.activities.GameLauncher.next;
import static com.oblatro.lostinjungle.activities.GameLauncher.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.oblatro.lostinjungle.data.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NextLevelUnlockedScreenTest
{
	private ActivityController<? extends Activity> screen;

	@Before
	public void setUp()
	{
		GameLauncher.newGame();
	}

	/** From the alert after a scene's last object, through its continue button, to the next level unlocked screen */
	private Activity continueFromTheSceneAlert() throws Exception
	{
		// The alert reads this flag; it is cleared before the alert is built.
		GameData.showFoundObjSubmsissionScreen = false;
		screen = Robolectric.buildActivity(NextSceneAlertScreen.class).setup();
		tap(screen.get(), R.id.from_all_found_to_select_scene);
		screen = next(screen);
		assertEquals(NextLevelUnlockedScreen.class, screen.get().getClass());
		return screen.get();
	}

	@Test
	public void unlockedLevelOpensFromLevelSelection() throws Exception
	{
		// Level 1 finished and level 2 unlocked, as play would leave them; gameCompleted is still
		// false from newGame.
		GameData.gameLevel = 1;
		GameData.levelUnlocked[1] = true;
		Activity unlocked = continueFromTheSceneAlert();
		assertEquals(R.drawable.before_next_level_bg, background(unlocked, R.id.gameover_bg_layout));

		tap(unlocked, R.id.from_sub_to_scene_selection);
		screen = next(screen);
		assertEquals(GameLevelScreen.class, screen.get().getClass());
		tap(screen.get(), R.id.level_2_button);
		screen = next(screen);
		assertEquals(ImageSelector.class, screen.get().getClass());
		// Level 2 was unlocked above, so its button opens the scene selector and sets gameLevel to
		// 2.
		assertEquals(2, GameData.gameLevel);
	}

	@Test
	public void completedGameEndsOnTheGameCompletedScreenThenTheMenu() throws Exception
	{
		// The last level with gameCompleted set picks the game over background and the game
		// completed screen.
		GameData.gameLevel = 10;
		GameData.gameCompleted = true;
		Activity unlocked = continueFromTheSceneAlert();
		assertEquals(R.drawable.before_game_over_scene_bg, background(unlocked, R.id.gameover_bg_layout));

		tap(unlocked, R.id.from_sub_to_scene_selection);
		screen = next(screen);
		assertEquals(GameCompletedScreen.class, screen.get().getClass());
		tap(screen.get(), R.id.from_game_over_to_menu);
		screen = next(screen);
		assertEquals(MenuScreen.class, screen.get().getClass());
	}
}
