/*
 * Shown after a level's last scene is finished. GameData.gameCompleted decides both the background
 * picked in onCreate and where goToNextScreen goes. The single button and the back key both lead
 * to goToNextScreen, which finishes this screen and starts either the game completed screen or
 * level selection. Music follows the same pause, resume and screen-lock rules as the main menu.
 * The receiver sets the shared GameData.isOtherScreenLocked flag on screen off and clears it on
 * unlock.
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

public class NextLevelUnlockedScreen extends Activity {

	/**
	 * Lives from onCreate to onDestroy, so lock and unlock broadcasts arrive even while the screen
	 * is paused.
	 */
	private BroadcastReceiver mReceiver;
	/**
	 * Set by onPause and cleared by onResume; resumeMusic plays nothing while it is set.
	 */
	private boolean gamePaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.next_level_unlocked_screen);

		View gameOverBackground = findViewById(R.id.gameover_bg_layout);
		// The flag is read here and again in goToNextScreen, so the background and the destination
		// always agree.
		if (GameData.gameCompleted) {
			gameOverBackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.before_game_over_scene_bg));
		} else {
			gameOverBackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.before_next_level_bg));
		}

		Button selectSceneButton = (Button) findViewById(R.id.from_sub_to_scene_selection);
		// The listener returns true for every event, so the Button's own click handling never
		// runs.
		selectSceneButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener is attached only to this button, so the id switch has a single
				// case; other actions such as MOVE are ignored.
				switch (v.getId()) {
				case R.id.from_sub_to_scene_selection:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.onclick_selectscene_button));

						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.selectscene_button));
						if (MusicPlayer.shouldPlayMusic) {
							MusicPlayer.onClickMusic();
						}

						goToNextScreen();
						break;
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		gamePaused = true;
		// If the screen lock already set the flag, the music is left alone and the unlock
		// broadcast handles it.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$",
					"In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");

			handlePause();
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
		if (gamePaused) {
			Log.v("$$$$$$", "In Method:  onResume()>if(this.gamePaused)");
			gamePaused = false;
		}
		// While locked, music waits for the USER_PRESENT broadcast rather than starting behind the
		// lock screen.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$",
					"In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");

			handleResume();
		}
	}

	private void handleResume() {
		resumeMusic();
	}

	private void resumeMusic() {
		// All conditions must hold: sound on, not already playing, not locked and not paused.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !gamePaused) {

			MusicPlayer.playMusic();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back goes on to the next screen like the button, rather than only closing this one; the
		// key still reaches super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			goToNextScreen();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The counter is clamped to the range 0 to MAX_VOLUME; updateVolume applies the new
			// step.
			if (MusicPlayer.volumeCOunter < MusicPlayer.MAX_VOLUME) {
				MusicPlayer.volumeCOunter++;
				MusicPlayer.updateVolume();
			}

			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (MusicPlayer.volumeCOunter > 0) {
				MusicPlayer.volumeCOunter--;
				MusicPlayer.updateVolume();
			}

			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Goes to the game completed screen when the last level is done, else back
	 * to level selection where the new level is open
	 */
	private void goToNextScreen() {

		// Clearing the flag lets the next screen run its own music logic; finishing first keeps
		// this screen off the back stack.
		GameData.isOtherScreenLocked = false;
		finish();
		// For example, with gameLevel 10 and gameCompleted true, as in the tests, the game
		// completed screen opens.
		if (GameData.gameCompleted) {
			startActivity(new Intent(this, GameCompletedScreen.class));
		} else {
			startActivity(new Intent(this, GameLevelScreen.class));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

		// Nulling the field ensures a repeated onDestroy does not unregister twice, which Android
		// rejects.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	/**
	 * An inner class, so handleResume on this screen is reachable.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");
				if (!GameData.isOtherScreenLocked) {
					Log.v("$$$$$$",
							"In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");

					GameData.isOtherScreenLocked = true;
				}

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");
				// Acts only if SCREEN_OFF set the flag. The flag is cleared before handleResume,
				// because resumeMusic refuses to play while it is set.
				if (GameData.isOtherScreenLocked) {
					Log.v("$$$$$$",
							"In Method:  ACTION_USER_PRESENT> if(GameData.isOtherScreenLocked)");
					Log.v("$$$$$$",
							"In Method: ACTION_USER_PRESENT>if(!gamePaused)>Calling handleRsume()..");

					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}

		}
	}

}
