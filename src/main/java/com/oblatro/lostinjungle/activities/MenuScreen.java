/*
 * Runs the main menu. Each of four buttons shows a pressed image on touch-down. On release it
 * restores its image, plays the click sound if sound is on, finishes this screen and starts the
 * chosen one. Background music follows both the activity lifecycle and the screen lock. onPause
 * pauses it, and onResume or the screen receiver start it again. The static
 * GameData.isOtherScreenLocked flag is set when the screen turns off and cleared on unlock, and it
 * keeps onResume from restarting music behind the lock screen. Hardware keys leave the game, step
 * the shared volume counter, or open sound settings.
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

public class MenuScreen extends Activity implements View.OnTouchListener {

	/* Receiver to detect native screenlock */
	private BroadcastReceiver mReceiver; // Intent Receiver.
	/* All Buttons of the main menu */
	Button startGameButton;
	Button storyButton;
	Button instructionButton;
	Button soundSettingsButton;

	/**
	 * True from onPause until the next onResume. While it is set, resumeMusic plays nothing, so an
	 * unlock broadcast that arrives before the menu is resumed starts no music.
	 */
	private boolean gamePaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SCREEN_ON is listened for but only logged by the receiver.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);

		/*
		 * Hide Status Bar 
		 *
		 */

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_screen);

		startGameButton = (Button) findViewById(R.id.start_game_button);
		storyButton = (Button) findViewById(R.id.story_button);
		instructionButton = (Button) findViewById(R.id.instruction_button);
		soundSettingsButton = (Button) findViewById(R.id.sound_settings_button);

		// One listener serves all four buttons; onTouch tells them apart by view id.
		startGameButton.setOnTouchListener(this);
		storyButton.setOnTouchListener(this);
		instructionButton.setOnTouchListener(this);
		soundSettingsButton.setOnTouchListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		this.gamePaused = true;
		// If the lock flag is already set, the music is left as it is and the unlock broadcast
		// restarts it later.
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
		if (this.gamePaused) {
			Log.v("$$$$$$", "In Method:  onResume()>if(this.gamePaused)");
			this.gamePaused = false;

		}
		// While locked, music waits for USER_PRESENT. Example: pause, then SCREEN_OFF, then resume
		// leaves the music paused until the unlock broadcast, as MenuScreenTest checks.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			this.handleResume();
		}
	}

	private void handleResume() {
		resumeMusic();

	}

	private void resumeMusic() {
		// Every condition must hold. With sound off nothing plays, and a track that is already
		// playing is not started again.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic && !GameData.isOtherScreenLocked && !this.gamePaused) {
			MusicPlayer.playMusic();

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every action, so the touch is consumed and the Button's own click
		// handling never runs. Only DOWN and UP are acted on.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.start_game_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_start));
				break;
			case R.id.story_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_story_button));
				break;
			case R.id.instruction_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_instruction));
				break;
			case R.id.sound_settings_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_music));
				break;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();

			}
			switch (v.getId()) {
			case R.id.start_game_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.start_button));
				openScreen(GameLevelScreen.class);
				break;
			case R.id.story_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.story_button));
				// Instructions reads this static flag to choose story pages over instruction
				// pages.
				Instructions.showStory = true;
				openScreen(Instructions.class);
				break;
			case R.id.instruction_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.instruction_button));
				Instructions.showStory = false;
				openScreen(Instructions.class);
				break;
			case R.id.sound_settings_button:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_button));
				openSoundSettings();
				break;
			}

			break;
		}
		return true;

	}

	private void openSoundSettings() {

		// Static flag set before the screen starts; the tests check it after both the button and
		// the menu key.
		SoundSettingsScreen.fromMenuScreen = true;
		openScreen(SoundSettingsScreen.class);

	}

	/**
	 * Finishing before starting keeps this menu off the back stack, and the cleared flag lets the
	 * next screen handle its own music.
	 */
	private void openScreen(Class<? extends Activity> screen) {

		GameData.isOtherScreenLocked = false;
		finish();
		startActivity(new Intent(this, screen));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handled or not, every key is still passed on to super.onKeyDown below.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();

			}
			// Back leaves without starting another screen; the tests expect the menu music player
			// to be in its END state afterwards.
			MusicPlayer.stopMusic();
			GameData.isOtherScreenLocked = false;
			finish();
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:

			// The counter stays within 0 to MAX_VOLUME. In the tests one step up gives a player
			// volume of 0.2, and repeated presses stop at 5 and 0.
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
			// The menu key does the same as the sound settings button.
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();

			}
			openSoundSettings();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

		// Nulling the field after unregistering ensures a later call does not unregister again,
		// which Android rejects with an exception.
		if (this.mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	/**
	 * An inner, non-static class, so it can reach this menu's handleResume.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");

				if (!GameData.isOtherScreenLocked) {
					Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");
					GameData.isOtherScreenLocked = true;
				}

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");
				// Acts only if SCREEN_OFF set the flag. Clearing the flag first is needed because
				// resumeMusic refuses to play while it is set.
				if (GameData.isOtherScreenLocked) {
					Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT> if(GameData.isOtherScreenLocked)");

					Log.v("$$$$$$", "In Method: ACTION_USER_PRESENT>if(!gamePaused)>Calling handleRsume()..");
					GameData.isOtherScreenLocked = false;
					MenuScreen.this.handleResume();

				}
			}

		}

	}

}
