/*
 * Drives the main menu through its buttons, keys and screen-lock broadcasts, then follows the
 * screens it opens. Every test starts from a fresh game, with sound off, only level 1 unlocked and
 * volume 0. The screen field always holds the controller of the screen in front. assertOpens
 * checks that the old screen finished and that the next screen started is the expected one.
 */
package com.oblatro.lostinjungle.activities;

import static com.oblatro.lostinjungle.activities.GameLauncher.background;
import static com.oblatro.lostinjungle.activities.GameLauncher.next;
import static com.oblatro.lostinjungle.activities.GameLauncher.press;
import static com.oblatro.lostinjungle.activities.GameLauncher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest
{
	/**
	 * Replaced by openMenu and by each next, so assertOpens always checks the current screen.
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	public void setUp()
	{
		GameLauncher.newGame();
		// Cleared so a true value afterwards proves that the menu set it.
		SoundSettingsScreen.fromMenuScreen = false;
	}

	private Activity openMenu()
	{
		screen = Robolectric.buildActivity(MenuScreen.class).setup();
		return screen.get();
	}

	/**
	 * The menu finishes itself before starting a screen, so a screen that is not finishing means
	 * nothing was opened.
	 */
	private void assertOpens(Class<? extends Activity> expected) throws Exception
	{
		assertTrue(screen.get().isFinishing());
		screen = next(screen);
		assertEquals(expected, screen.get().getClass());
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception
	{
		tap(openMenu(), R.id.start_game_button);
		assertOpens(GameLevelScreen.class);

		tap(openMenu(), R.id.story_button);
		assertTrue(Instructions.showStory);
		assertOpens(Instructions.class);

		tap(openMenu(), R.id.instruction_button);
		assertFalse(Instructions.showStory);
		assertOpens(Instructions.class);

		tap(openMenu(), R.id.sound_settings_button);
		assertTrue(SoundSettingsScreen.fromMenuScreen);
		assertOpens(SoundSettingsScreen.class);

		// Reset again so the menu key path is shown to set the flag on its own.
		SoundSettingsScreen.fromMenuScreen = false;
		press(openMenu(), KeyEvent.KEYCODE_MENU);
		assertTrue(SoundSettingsScreen.fromMenuScreen);
		assertOpens(SoundSettingsScreen.class);
	}

	@Test
	public void backLeavesTheGameAndReleasesTheMusic() throws Exception
	{
		// Sound on, so the back key also plays the click sound before stopping the music.
		MusicPlayer.shouldPlayMusic = true;
		// as on a device, a released player throws when it is asked anything
		for (MediaPlayer player : new MediaPlayer[] { MusicPlayer.music, MusicPlayer.clickMusic,
				MusicPlayer.objFoundMusic, MusicPlayer.gamePlayMusic })
			shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		Activity menu = openMenu();
		press(menu, KeyEvent.KEYCODE_BACK);
		assertTrue(screen.get().isFinishing());
		// No screen follows back; only the finished menu remains.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(MusicPlayer.music).getState());

		// keys pressed again before the menu goes leave the released players alone
		press(menu, KeyEvent.KEYCODE_BACK);
		press(menu, KeyEvent.KEYCODE_VOLUME_UP);
		press(menu, KeyEvent.KEYCODE_MENU);
		// The menu key still opens sound settings. There the checkbox starts checked because sound
		// was on, so one tap turns sound off and OK applies it.
		screen = next(screen);
		tap(screen.get(), R.id.sound_on_checkbox);
		tap(screen.get(), R.id.sound_set_ok_button);
		assertFalse(MusicPlayer.shouldPlayMusic);
	}

	@Test
	public void levelSelectionOpensUnlockedLevelsOnly() throws Exception
	{
		// A fresh game unlocks only level 1, so the level 2 tap leaves the screen open and shows
		// the lock image.
		tap(openMenu(), R.id.start_game_button);
		screen = next(screen);
		tap(screen.get(), R.id.level_2_button);
		assertFalse(screen.get().isFinishing());
		assertEquals(R.drawable.level_2_lock, background(screen.get(), R.id.level_2_button));

		tap(screen.get(), R.id.level_1_button);
		assertOpens(ImageSelector.class);
		// gameLevel is one-based, unlike the level index in levelUnlocked.
		assertEquals(1, GameData.gameLevel);
	}

	@Test
	public void storyAndInstructionPagesTurnAndReturnToTheMenu() throws Exception
	{
		tap(openMenu(), R.id.story_button);
		screen = next(screen);
		Activity pages = screen.get();
		// The story has two pages: the previous button is hidden on the first page and the next
		// button on the last.
		assertEquals(R.drawable.story1, background(pages, R.id.instruction_background));
		assertEquals(View.INVISIBLE, pages.findViewById(R.id.prev_inst_button).getVisibility());
		tap(pages, R.id.next_inst_button);
		assertEquals(R.drawable.story2, background(pages, R.id.instruction_background));
		assertEquals(View.INVISIBLE, pages.findViewById(R.id.next_inst_button).getVisibility());
		tap(pages, R.id.prev_inst_button);
		assertEquals(R.drawable.story1, background(pages, R.id.instruction_background));
		tap(pages, R.id.return_to_menu_button);
		assertOpens(MenuScreen.class);

		tap(screen.get(), R.id.instruction_button);
		screen = next(screen);
		pages = screen.get();
		// The instruction pages number at least three, and both arrows show on a middle page.
		assertEquals(R.drawable.instruction1, background(pages, R.id.instruction_background));
		tap(pages, R.id.next_inst_button);
		assertEquals(View.VISIBLE, pages.findViewById(R.id.prev_inst_button).getVisibility());
		assertEquals(View.VISIBLE, pages.findViewById(R.id.next_inst_button).getVisibility());
		tap(pages, R.id.next_inst_button);
		assertEquals(R.drawable.instruction3, background(pages, R.id.instruction_background));
		// Back on the instructions returns to the menu, just as the return button does.
		press(pages, KeyEvent.KEYCODE_BACK);
		assertOpens(MenuScreen.class);
	}

	@Test
	public void soundSettingsTurnTheMusicOnAndOff() throws Exception
	{
		tap(openMenu(), R.id.sound_settings_button);
		screen = next(screen);
		// Sound is off in a fresh game, so the box starts unchecked and one tap turns it on.
		assertFalse(((CheckBox) screen.get().findViewById(R.id.sound_on_checkbox)).isChecked());
		tap(screen.get(), R.id.sound_on_checkbox);
		tap(screen.get(), R.id.sound_set_ok_button);
		assertTrue(MusicPlayer.shouldPlayMusic);
		assertTrue(MusicPlayer.music.isPlaying());
		assertOpens(MenuScreen.class);
		// The menu's onResume does not restart music that is already playing.
		assertTrue(MusicPlayer.music.isPlaying());

		tap(screen.get(), R.id.sound_settings_button);
		screen = next(screen);
		tap(screen.get(), R.id.sound_on_checkbox);
		tap(screen.get(), R.id.sound_set_ok_button);
		assertFalse(MusicPlayer.shouldPlayMusic);
		assertFalse(MusicPlayer.music.isPlaying());
		assertOpens(MenuScreen.class);
		assertFalse(MusicPlayer.music.isPlaying());
	}

	@Test
	public void volumeKeysStepWithinZeroToFive()
	{
		Activity menu = openMenu();
		// One step of five gives a volume of 0.2. Seven presses up stop at 5, and seven presses
		// down stop at 0.
		press(menu, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(1, MusicPlayer.volumeCOunter);
		assertEquals(0.2f, shadowOf(MusicPlayer.music).getLeftVolume(), 0.001f);
		for (int step = 0; step < 6; step++)
			press(menu, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(5, MusicPlayer.volumeCOunter);
		press(menu, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, MusicPlayer.volumeCOunter);
		for (int step = 0; step < 6; step++)
			press(menu, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, MusicPlayer.volumeCOunter);
	}

	@Test
	public void menuMusicPlaysAgainWhenTheScreenIsUnlocked()
	{
		MusicPlayer.shouldPlayMusic = true;
		openMenu();
		assertTrue(MusicPlayer.music.isPlaying());
		// Pausing first pauses the music while the lock flag is still clear. SCREEN_OFF then sets
		// the flag, so onResume leaves the music off.
		screen.pause();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		screen.resume();
		assertFalse(MusicPlayer.music.isPlaying());

		// Unlocking clears the flag and restarts the music through the receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GameData.isOtherScreenLocked);
		assertTrue(MusicPlayer.music.isPlaying());
	}
}
