/*
 * Plays level 1 scenes through the real level and scene selectors, then drives the playing screen.
 * The tests tap objects at their data boxes, zoom by buttons and swipes, and use hints, the exit
 * alert and the timer. Taps are mapped from the data's 480x320 space onto the scaled image view.
 * waitFor idles the main looper, where the timer and animations post, until a condition holds.
 * tearDown ends the lifecycle of any scene still open, so its running timer stops with the test.
 */
package com.oblatro.lostinjungle.activities;

import static com.oblatro.lostinjungle.activities.GameLauncher.next;
import static com.oblatro.lostinjungle.activities.GameLauncher.press;
import static com.oblatro.lostinjungle.activities.GameLauncher.tap;
import static com.oblatro.lostinjungle.activities.GameLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.parser.ParsePixels.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayingGameScreenTest
{
	private ActivityController<? extends Activity> screen;

	@Before
	public void setUp()
	{
		GameLauncher.newGame();
	}

	@After
	public void tearDown()
	{
		// Scenes the test already left are destroyed by next, so only a screen still alive is torn
		// down here.
		if (!screen.get().isDestroyed())
			screen.pause().stop().destroy();
	}

	/** Opens a scene of level 1 as the player does: level selection, scene selection, select */
	private PlayingGameScreen playScene(int scene) throws Exception
	{
		screen = Robolectric.buildActivity(GameLevelScreen.class).setup();
		tap(screen.get(), R.id.level_1_button);
		screen = next(screen);
		// The selector starts at scene 0, so this many next taps select the scene with that index.
		for (int position = 0; position < scene; position++)
			tap(screen.get(), R.id.next_image_button);
		tap(screen.get(), R.id.select_image_button);
		screen = next(screen);
		return (PlayingGameScreen) screen.get();
	}

	private static String text(Activity activity, int viewId)
	{
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	private static int box(Item item, String key)
	{
		// Box corners are stored as Integer values in the item's lists map.
		return (Integer) item.lists.get(key);
	}

	/** Taps the middle of the object's box: the data's 480x320 space scaled by 800/480, then by the screen's scale */
	private static void tapObject(PlayingGameScreen game, Item item) throws Exception
	{
		// Example: a box with xMin 100 and xMax 140 has its middle at 120, and 120 * 800 / 480 =
		// 200 before the screen scale is applied.
		float x = (box(item, "xMin") + box(item, "xMax")) / 2f * 800f / 480f;
		float y = (box(item, "yMin") + box(item, "yMax")) / 2f * 800f / 480f;
		float scaleX = ActivityConstants.SCREEN_WIDTH / (float) game.environment_bitmap.getWidth();
		float scaleY = ActivityConstants.SCREEN_WIDTH / (float) game.environment_bitmap.getHeight();
		// The view and the count are recorded before the tap, so a change afterwards shows the tap
		// found an object.
		ImageView lastAnimationFrame = game.hintImageView;
		int found = game.playerGameData.foundObjectPixelList.size();
		tap(game.findViewById(ActivityConstants.IMAGE_VIEW_ID), x * scaleX, y * scaleY);
		// a player's pause before the next tap: a found object's animation starts
		if (game.playerGameData.foundObjectPixelList.size() > found)
			assertTrue(waitFor(() -> game.hintImageView != lastAnimationFrame));
	}

	/** A finger put on the scene and moved down by dy; the scene's y is the screen's plus scrolledY, as when it is scrolled */
	private static void swipe(PlayingGameScreen game, float dy, float scrolledY)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
		MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0);
		// Both events are shifted by the same amount, so only the move's dy of finger travel
		// differs between them.
		down.offsetLocation(0, scrolledY);
		move.offsetLocation(0, scrolledY);
		game.findViewById(ActivityConstants.IMAGE_VIEW_ID).dispatchTouchEvent(down);
		game.findViewById(ActivityConstants.IMAGE_VIEW_ID).dispatchTouchEvent(move);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Item objectOfKind(PlayingGameScreen game, String kind)
	{
		for (Item item : game.playerGameData.pixelList)
			if (item.lists.get("object").toString().startsWith(kind))
				return item;
		// Found objects leave pixelList, so a kind whose objects are all found has no match.
		throw new AssertionError("no object left of kind " + kind);
	}

	private static boolean timerReached(PlayingGameScreen game, String time) throws Exception
	{
		// Zero-padded HH:MM:SS strings compare in time order, for example "00:00:03" >=
		// "00:00:02"; an empty text compares lower, so the wait goes on.
		return waitFor(() -> text(game, R.id.timer_text_view).compareTo(time) >= 0);
	}

	@Test
	public void timerRunsAndTapsCountFoundObjectsByKind() throws Exception
	{
		PlayingGameScreen game = playScene(0);
		assertTrue(timerReached(game, "00:00:02"));

		// A tap at the corner hits no object: all eight objects remain, four kinds of two each.
		tap(game.findViewById(ActivityConstants.IMAGE_VIEW_ID), 1, 1);
		assertEquals(8, game.playerGameData.pixelList.size());
		for (int textId : new int[] { R.id.found_object_text1, R.id.found_object_text2,
				R.id.found_object_text3, R.id.found_object_text4 })
			assertEquals("\t0/2", text(game, textId));

		Item animal = objectOfKind(game, game.playerGameData.animalValue);
		tapObject(game, animal);
		// The animal counter is the second text, and only it moved.
		assertEquals("\t1/2", text(game, R.id.found_object_text2));
		assertEquals("\t0/2", text(game, R.id.found_object_text1));
		// Tapping a found animal again neither counts it twice nor removes more than one object,
		// so seven remain.
		tapObject(game, animal);
		assertEquals("\t1/2", text(game, R.id.found_object_text2));
		assertEquals(7, game.playerGameData.pixelList.size());

		tapObject(game, objectOfKind(game, game.playerGameData.goldValue));
		assertEquals("\t1/2", text(game, R.id.found_object_text4));
	}

	@Test
	public void zoomStaysWithinOneToFive() throws Exception
	{
		PlayingGameScreen game = playScene(0);
		int[] widths = new int[7];
		// Each width is recorded before its zoom-in tap. Widths grow for four steps, and widths[4]
		// equals widths[6], so extra taps change nothing.
		for (int step = 0; step < 7; step++)
		{
			widths[step] = game.findViewById(ActivityConstants.IMAGE_VIEW_ID).getLayoutParams().width;
			tap(game, R.id.zoom_in);
		}
		assertTrue(widths[1] > widths[0] && widths[4] > widths[3]);
		assertEquals(widths[4], widths[6]);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.zoom_in).getVisibility());

		// Six zoom-out taps are more than enough to return to the starting width, where zoom out
		// hides and zoom in shows again.
		for (int step = 0; step < 6; step++)
			tap(game, R.id.zoom_out);
		assertEquals(widths[0], game.findViewById(ActivityConstants.IMAGE_VIEW_ID).getLayoutParams().width);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.zoom_out).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.zoom_in).getVisibility());
	}

	@Test
	public void swipesZoomWhileAFoundObjectFlashes() throws Exception
	{
		PlayingGameScreen game = playScene(0);
		int width = game.findViewById(ActivityConstants.IMAGE_VIEW_ID).getLayoutParams().width;
		// Swipes are tried while the found object's animation runs. Four upward swipes reach the
		// zoom limit, and four downward ones, offset as if scrolled, return to the starting width.
		tapObject(game, game.playerGameData.pixelList.get(0));
		for (int step = 0; step < 4; step++)
			swipe(game, -30, 0);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.zoom_in).getVisibility());
		for (int step = 0; step < 4; step++)
			swipe(game, 30, 100);
		assertEquals(width, game.findViewById(ActivityConstants.IMAGE_VIEW_ID).getLayoutParams().width);
	}

	@Test
	public void hintButtonShowsAHint() throws Exception
	{
		PlayingGameScreen game = playScene(0);
		// The hint adds a second child to the image layout; the active flag is false once it
		// shows.
		assertEquals(1, game.imageRelativeLayout.getChildCount());
		tap(game, R.id.hint_button);
		assertTrue(waitFor(() -> game.imageRelativeLayout.getChildCount() == 2));
		assertFalse(game.hintActive);
	}

	@Test
	public void lastObjectFoundRecordsBestTimeAndUnlocksTheNextLevel() throws Exception
	{
		// The other three scenes of level 1 already have a best time, so with scene 0 timed the
		// test expects level 2, index 1, to unlock.
		for (int scene = 1; scene < 4; scene++)
			GameData.bestTimeTaken[0][scene] = 5;
		PlayingGameScreen game = playScene(0);
		assertTrue(timerReached(game, "00:00:02"));
		while (game.playerGameData.pixelList.size() > 0)
			tapObject(game, game.playerGameData.pixelList.get(0));

		screen = next(screen);
		assertTrue(screen.get() instanceof NextSceneAlertScreen);
		int bestTime = GameData.bestTimeTaken[0][0];
		// The scene took at least the 2 s waited above. Under 60 s the alert shows 00:00:SS,
		// padded to two digits, so 7 becomes "07" and 12 stays "12".
		assertTrue(bestTime >= 2 && bestTime < 60);
		assertTrue(GameData.levelUnlocked[1]);
		String alert = text(screen.get(), R.id.next_scene_alert_textview);
		assertTrue(alert, alert.startsWith("You found every object in 00:00:" + (bestTime > 9 ? "" : "0") + bestTime));
		assertTrue(alert, alert.contains("Level 2 is unlocked now."));
	}

	@Test
	public void exitAlertResumesTheSceneAsItWasOrGoesToTheMenu() throws Exception
	{
		PlayingGameScreen game = playScene(1);
		assertTrue(timerReached(game, "00:00:02"));
		// The fruit counter is the first text, so after this tap scene 1 should come back from the
		// alert at 1/2.
		tapObject(game, objectOfKind(game, game.playerGameData.fruitValue));
		String time = text(game, R.id.timer_text_view);

		tap(game, R.id.menu_button);
		screen = next(screen);
		assertTrue(screen.get() instanceof ExitGameAlertScreen);
		tap(screen.get(), R.id.resume_button);
		screen = next(screen);
		game = (PlayingGameScreen) screen.get();
		assertEquals(1, GameData.scenePosition);
		assertEquals("\t1/2", text(game, R.id.found_object_text1));
		assertEquals(7, game.playerGameData.pixelList.size());
		assertEquals(1, game.playerGameData.foundObjectPixelList.size());
		PlayingGameScreen resumed = game;
		assertTrue(waitFor(() -> text(resumed, R.id.timer_text_view).length() > 0));
		// Both texts are zero-padded, so comparing them as strings checks that the time did not go
		// back on resume.
		assertTrue(text(game, R.id.timer_text_view).compareTo(time) >= 0);

		// Back opens the same exit alert, and the don't resume button leads to the menu.
		press(game, KeyEvent.KEYCODE_BACK);
		screen = next(screen);
		tap(screen.get(), R.id.dont_resume_button);
		screen = next(screen);
		assertTrue(screen.get() instanceof MenuScreen);
	}

	@Test
	public void sceneEndsAtTheMenuAfterTwentyFourHours() throws Exception
	{
		PlayingGameScreen game = playScene(0);
		tap(game, R.id.menu_button);
		screen = next(screen);
		// 86399 s is 23:59:59, so one more second after resuming reaches 24:00:00 and the game
		// opens the menu.
		GameData.timeWhenPaused = 86399;
		tap(screen.get(), R.id.resume_button);
		screen = next(screen);
		assertTrue(timerReached((PlayingGameScreen) screen.get(), "24:00:00"));
		screen = next(screen);
		assertTrue(screen.get() instanceof MenuScreen);
	}
}
