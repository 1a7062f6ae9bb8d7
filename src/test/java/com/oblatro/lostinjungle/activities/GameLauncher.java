package com.oblatro.lostinjungle.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.oblatro.lostinjungle.data.GameConstants;
import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts Lost in Jungle on Robolectric, the stand-in for the Android device: SplashScreen first, then each
 * screen that the game asks for, printing each screen's class name as it opens, until the main menu shows.
 * Run with: mvn -q test -Dtest=GameLauncher
 * Its helpers join the screens as Android does, for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher
{
	/** How long a screen may take to ask for the next one */
	static final long BOUND_MILLIS = 20000;

	/**
	 * Follows the chain of screens until MenuScreen. If any screen asks for no next screen within
	 * BOUND_MILLIS, waitForNextScreen fails the run.
	 */
	@Test
	public void start() throws Exception
	{
		pretendSounds();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashScreen.class).setup();
		System.out.println(screen.get().getClass().getSimpleName());
		while (!(screen.get() instanceof MenuScreen))
		{
			screen = open(screen, waitForNextScreen());
			System.out.println(screen.get().getClass().getSimpleName());
		}
	}

	/** Robolectric plays no sound: its MediaPlayer pretends every sound file exists */
	static void pretendSounds()
	{
		// Every data source gets empty media info, so preparing a player never fails for a missing
		// file.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	/** A new player's game: the sounds loaded as SplashScreen loads them, and GameData as it starts */
	static void newGame()
	{
		pretendSounds();
		// Only the effect on MusicPlayer's static players is kept; the new instance itself is not
		// stored.
		new MusicPlayer(RuntimeEnvironment.getApplication(),
				R.raw.main_music, R.raw.button_select_music,
				R.raw.object_found, R.raw.game_music);
		// Every test starts silent at volume 0. Tests that need music turn it on themselves.
		MusicPlayer.shouldPlayMusic = false;
		MusicPlayer.volumeCOunter = 0;
		// All-zero best times: the scene selector then shows no best time for any scene.
		GameData.bestTimeTaken = new int[GameConstants.MAX_NO_OF_LEVEL][GameConstants.MAX_NO_OF_IMAGES_PER_LEVEL];
		// Only the first level is open, as for a new player.
		for (int level = 0; level < GameConstants.MAX_NO_OF_LEVEL; level++)
			GameData.levelUnlocked[level] = (level == 0);
		GameData.gameCompleted = false;
		GameData.resumeFromExitAlert = false;
		// These are static fields, so each test resets them rather than relying on a fresh
		// process.
		GameData.isOtherScreenLocked = false;
		GameData.gameScreenLocked = false;
	}

	/** Idles the main looper, where the game's timers post, until the condition holds or the bound passes */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Each pass runs whatever the main looper has due, then sleeps 20 ms. After BOUND_MILLIS
		// of real time it returns false, and the caller asserts.
		long end = System.currentTimeMillis() + BOUND_MILLIS;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** The next screen that the game asks for */
	static Intent waitForNextScreen() throws InterruptedException
	{
		// A one-element array, because a lambda can only capture effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// request.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("the game asked for no next screen", next[0]);
		return next[0];
	}

	/** Opens the screen the intent names as Android does: the old one pauses, the new one shows, a finished one goes */
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from, Intent intent)
			throws ClassNotFoundException
	{
		// Android's order: the old screen pauses, the new one is created and resumed, then the old
		// one stops. It is destroyed only if it finished.
		from.pause();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> to = Robolectric.buildActivity(screen, intent).setup();
		from.stop();
		if (from.get().isFinishing())
			from.destroy();
		return to;
	}

	/** Opens the next screen that the game asks for */
	static ActivityController<? extends Activity> next(ActivityController<? extends Activity> from) throws Exception
	{
		return open(from, waitForNextScreen());
	}

	/** A finger on the view, then off it, at the view's (x, y) */
	static void tap(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart. Idling afterwards runs anything the tap
		// posted.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity screen, int viewId)
	{
		tap(screen.findViewById(viewId), 1, 1);
	}

	/** The drawable resource that the view's background was made from */
	static int background(Activity screen, int viewId)
	{
		// Gives the R.drawable id the background was loaded from, so tests can compare it with a
		// resource.
		return shadowOf(screen.findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	/** A key pressed and let go, handed to the screen as the window hands on a key that no view takes */
	static void press(Activity screen, int keyCode)
	{
		KeyEvent.DispatcherState state = screen.getWindow().getDecorView().getKeyDispatcherState();
		// Using the decor view's dispatcher state lets onKeyDown and onKeyUp both run, as they do
		// for a key that no view took.
		new KeyEvent(KeyEvent.ACTION_DOWN, keyCode).dispatch(screen, state, screen);
		new KeyEvent(KeyEvent.ACTION_UP, keyCode).dispatch(screen, state, screen);
	}
}
