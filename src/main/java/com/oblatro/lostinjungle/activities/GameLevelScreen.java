/*
 * Shows a full-screen grid of ten level buttons and a back button, and routes the player onward
 * from it. onCreate registers a screen-state receiver and builds the layout. setLocksToLevels then
 * paints every level locked, and swaps in normal art and a touch listener only for levels marked
 * in GameData.levelUnlocked. A released touch on a level stores its number in GameData.gameLevel
 * and opens ImageSelector; the back button or key opens MenuScreen, and the menu key opens
 * SoundSettingsScreen. Music pause and resume depend on the static flag
 * GameData.isOtherScreenLocked, which the receiver sets when the screen turns off and clears when
 * the user unlocks.
 */
package com.oblatro.lostinjungle.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

/**
 * Doubles as the touch listener for every button, so onTouch dispatches on the view id.
 */
public class GameLevelScreen extends Activity implements View.OnTouchListener {

	/* Receiver to detect native screenlock */
	private BroadcastReceiver mReceiver; // Intent Receiver.
	/* All Buttons of level gallery */
	Button menuButton;
	Button level1;
	Button level2;
	Button level3;
	Button level4;
	Button level5;
	Button level6;
	Button level7;
	Button level8;
	Button level9;
	Button level10;

	/* All Levels */

	int level_1 = 0;
	/**
	 * Zero-based indexes into GameData.levelUnlocked, each one less than its level number; level_2
	 * = 1 reads the second entry.
	 */
	int level_2 = 1;
	int level_3 = 2;
	int level_4 = 3;
	int level_5 = 4;
	int level_6 = 5;
	int level_7 = 6;
	int level_8 = 7;
	int level_9 = 8;
	int level_10 = 9;

	/**
	 * Set only on ACTION_UP over a level button, then read and cleared at the end of the same
	 * onTouch call.
	 */
	private Boolean levelOpted = false;

	/**
	 * True from onPause until onResume; resumeMusic will not start music while it is set.
	 */
	private boolean gamePaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listens for screen on, screen off and user unlock, which ScreenReceiver handles below.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mReceiver, filter);

		/*
		 * Hide Status Bar 
		 *
		 */

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call cannot move below
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_level_screen);

		menuButton = (Button) findViewById(R.id.back_to_menu_button);
		level1 = (Button) findViewById(R.id.level_1_button);
		level2 = (Button) findViewById(R.id.level_2_button);
		level3 = (Button) findViewById(R.id.level_3_button);
		level4 = (Button) findViewById(R.id.level_4_button);
		level5 = (Button) findViewById(R.id.level_5_button);
		level6 = (Button) findViewById(R.id.level_6_button);
		level7 = (Button) findViewById(R.id.level_7_button);
		level8 = (Button) findViewById(R.id.level_8_button);
		level9 = (Button) findViewById(R.id.level_9_button);
		level10 = (Button) findViewById(R.id.level_10_button);

		// Only the menu button gets a listener unconditionally; locked level buttons never get
		// one, so touches on them do nothing.
		menuButton.setOnTouchListener(this);
		setLocksToLevels();

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		this.gamePaused = true;
		// Music is paused here only when the shared lock flag is clear; if the receiver has
		// already set it, the pause is skipped.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");
			this.handlePause();
		}

	}

	private void handlePause() {
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("$$$$$$", "In Method:  onResume()");
		// Cleared before handleResume runs, because resumeMusic refuses to play while gamePaused
		// is true.
		if (this.gamePaused) {
			Log.v("$$$$$$", "In Method:  onResume()>if(this.gamePaused)");
			this.gamePaused = false;

		}
		// While the lock flag is set, resuming is left to the receiver's ACTION_USER_PRESENT
		// branch.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			this.handleResume();
		}
	}

	private void handleResume() {
		resumeMusic();

	}

	private void resumeMusic() {
		// All four conditions must hold. After an unlock, the receiver clears the lock flag before
		// calling here, but nothing plays if onResume has not yet cleared gamePaused.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic && !GameData.isOtherScreenLocked && !this.gamePaused) {
			MusicPlayer.playMusic();

		}

	}

	private void setLocksToLevels() {
		// Every button is painted locked first, so the checks below only need to overwrite the
		// unlocked ones.
		initLocks();
		// GameData.levelUnlocked must hold at least ten entries, or index level_10 = 9 throws.
		if (GameData.levelUnlocked[level_1]) {
			level1.setOnTouchListener(this);
			level1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_1));
		}
		if (GameData.levelUnlocked[level_2]) {
			level2.setOnTouchListener(this);
			level2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_2));

		}

		if (GameData.levelUnlocked[level_3]) {
			level3.setOnTouchListener(this);
			level3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_3));

		}
		if (GameData.levelUnlocked[level_4]) {
			level4.setOnTouchListener(this);
			level4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_4));

		}
		if (GameData.levelUnlocked[level_5]) {
			level5.setOnTouchListener(this);
			level5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_5));

		}
		if (GameData.levelUnlocked[level_6]) {
			level6.setOnTouchListener(this);
			level6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_6));

		}
		if (GameData.levelUnlocked[level_7]) {
			level7.setOnTouchListener(this);
			level7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_7));

		}
		if (GameData.levelUnlocked[level_8]) {
			level8.setOnTouchListener(this);
			level8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_8));

		}
		if (GameData.levelUnlocked[level_9]) {
			level9.setOnTouchListener(this);
			level9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_9));

		}
		if (GameData.levelUnlocked[level_10]) {
			level10.setOnTouchListener(this);
			level10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_10));

		}

	}

	/**
	 * Gives every level button its locked artwork, whatever its unlock state.
	 */
	private void initLocks() {

		level1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_1_lock));
		level2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_2_lock));
		level3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_3_lock));
		level4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_4_lock));
		level5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_5_lock));
		level6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_6_lock));
		level7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_7_lock));
		level8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_8_lock));
		level9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_9_lock));
		level10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_10_lock));

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the eleven known button ids are handled; any other view skips straight to the final
		// check, which finds levelOpted false.
		switch (v.getId()) {
		case R.id.level_1_button:
		case R.id.level_2_button:
		case R.id.level_3_button:
		case R.id.level_4_button:
		case R.id.level_5_button:
		case R.id.level_6_button:
		case R.id.level_7_button:
		case R.id.level_8_button:
		case R.id.level_9_button:
		case R.id.level_10_button:
		case R.id.back_to_menu_button: {
			// Reset on every event, so only a release over a level button can trigger navigation
			// below.
			levelOpted = false;
			switch (event.getAction()) {
			// Press shows the "onclick" artwork for the touched button and changes no game state.
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.level_1_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_1));
					break;
				case R.id.level_2_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_2));
					break;
				case R.id.level_3_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_3));
					break;
				case R.id.level_4_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_4));
					break;
				case R.id.level_5_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_5));
					break;
				case R.id.level_6_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_6));
					break;
				case R.id.level_7_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_7));
					break;
				case R.id.level_8_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_8));
					break;
				case R.id.level_9_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_9));
					break;
				case R.id.level_10_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_level_10));
					break;
				case R.id.back_to_menu_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_back));
					break;
				}

				break;
			// Release plays the click sound when music is enabled, restores the normal artwork and
			// records the choice.
			case MotionEvent.ACTION_UP:
				if (MusicPlayer.shouldPlayMusic) {
					MusicPlayer.onClickMusic();

				}
				switch (v.getId()) {

				case R.id.level_1_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_1));
					// gameLevel is one-based, unlike the level_N indexes: the first button stores
					// 1, not 0.
					GameData.gameLevel = 1;
					levelOpted = true;
					break;
				case R.id.level_2_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_2));
					GameData.gameLevel = 2;
					levelOpted = true;
					break;
				case R.id.level_3_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_3));
					GameData.gameLevel = 3;
					levelOpted = true;
					break;
				case R.id.level_4_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_4));
					GameData.gameLevel = 4;
					levelOpted = true;
					break;
				case R.id.level_5_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_5));
					GameData.gameLevel = 5;
					levelOpted = true;
					break;
				case R.id.level_6_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_6));
					GameData.gameLevel = 6;
					levelOpted = true;
					break;
				case R.id.level_7_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_7));
					GameData.gameLevel = 7;
					levelOpted = true;
					break;
				case R.id.level_8_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_8));
					GameData.gameLevel = 8;
					levelOpted = true;
					break;
				case R.id.level_9_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_9));
					GameData.gameLevel = 9;
					levelOpted = true;
					break;
				case R.id.level_10_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_10));
					GameData.gameLevel = 10;
					levelOpted = true;
					break;
				case R.id.back_to_menu_button:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_button));
					// The back button navigates directly and leaves levelOpted false, so the block
					// after the switch does nothing.
					handleBack();
					break;
				}

				break;
			// Move, like any other unlisted action, leaves the artwork and state unchanged.
			case MotionEvent.ACTION_MOVE:

				break;
			}
		}

		}
		// Clears the shared pause and lock flags before finishing this screen and opening
		// ImageSelector for the stored level.
		if (levelOpted) {
			levelOpted = false;
			GameData.gamePaused = false;
			GameData.isOtherScreenLocked = false;
			finish();

			startActivity(new Intent(this, ImageSelector.class));
		}
		// Returning true consumes ACTION_DOWN, which is what lets the later ACTION_UP reach this
		// listener.
		return true;

	}

	/**
	 * Used by both the back button and the back key: clears the lock flag, finishes this screen
	 * and opens MenuScreen.
	 */
	private void handleBack() {

		GameData.isOtherScreenLocked = false;
		finish();
		Intent k = new Intent(GameLevelScreen.this, MenuScreen.class);
		startActivity(k);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key plays the same click sound as the on-screen button.
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();

			}
			handleBack();
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:

			// volumeCOunter stays within 0 to MAX_VOLUME; at either bound the key changes nothing
			// and updateVolume is not called.
			if (MusicPlayer.volumeCOunter > 0) {
				MusicPlayer.volumeCOunter--;
				MusicPlayer.updateVolume();
			}

			break;
		case KeyEvent.KEYCODE_VOLUME_UP:

			if (MusicPlayer.volumeCOunter < MusicPlayer.MAX_VOLUME) {
				MusicPlayer.volumeCOunter++;
				MusicPlayer.updateVolume();
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();

			}
			// The static flag is set on SoundSettingsScreen before it is started.
			SoundSettingsScreen.fromGameLevelScreen = true;
			GameData.isOtherScreenLocked = false;
			finish();
			startActivity(new Intent(this, SoundSettingsScreen.class));
			break;
		}
		// Every key, including the ones handled above, is still passed to the default handler.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

		// The null check and the reset to null make a repeated call harmless.
		if (this.mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	/**
	 * An inner, non-static class, so it can call the enclosing activity's handleResume.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");

				// Marks the screen as locked so that onPause and onResume skip their music
				// handling.
				if (!GameData.isOtherScreenLocked) {
					Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");
					GameData.isOtherScreenLocked = true;
				}

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// Turning the screen on does nothing by itself; music waits for
				// ACTION_USER_PRESENT, which follows the user's unlock.
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");
				// Clears the lock flag before handleResume, since resumeMusic checks that flag;
				// gamePaused can still block playback.
				if (GameData.isOtherScreenLocked) {
					Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT> if(GameData.isOtherScreenLocked)");

					Log.v("$$$$$$", "In Method: ACTION_USER_PRESENT>if(!gamePaused)>Calling handleRsume()..");
					GameData.isOtherScreenLocked = false;
					GameLevelScreen.this.handleResume();

				}
			}

		}

	}

}
