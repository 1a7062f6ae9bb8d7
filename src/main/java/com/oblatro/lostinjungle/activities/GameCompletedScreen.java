/*
 * Shows the game-over layout with a single button back to the menu, and keeps the shared
 * background music in step with this activity's lifecycle and the screen lock. A receiver
 * registered in onCreate and unregistered in onDestroy sets GameData.isOtherScreenLocked when the
 * screen turns off, and clears it and tries to resume music once the user unlocks. While that flag
 * is set, onPause and onResume skip their music handling, so music is not restarted behind the
 * lock screen. Both the button and the back key play the click sound when music is enabled, clear
 * the flag and open MenuScreen.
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

public class GameCompletedScreen extends Activity {

	private BroadcastReceiver mReceiver;
	/**
	 * True between onPause and the next onResume, so a resume triggered by unlocking is ignored
	 * while this screen is not in front.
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
		// Requesting a window feature has to happen before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_over_screen);
		Button goToMenuButton = (Button) findViewById(R.id.from_game_over_to_menu);
		goToMenuButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.from_game_over_to_menu:
					switch (event.getAction()) {
					// Pressed state swaps in the highlighted image; release restores it and
					// leaves.
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.onclick_go_menu));

						break;
					case MotionEvent.ACTION_UP:
						v.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.go_menu));
						if (MusicPlayer.shouldPlayMusic) {
							MusicPlayer.onClickMusic();
						}

						goToMenu();
						break;
					}
				}
				// Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive here.
				return true;
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		gamePaused = true;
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
		// Cleared before handleResume, because resumeMusic refuses to start while this is true.
		if (gamePaused) {
			Log.v("$$$$$$", "In Method:  onResume()>if(this.gamePaused)");
			gamePaused = false;
		}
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
		// All four conditions must hold, e.g. after unlocking with this screen still paused,
		// gamePaused is true and music stays off.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !gamePaused) {

			MusicPlayer.playMusic();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			goToMenu();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Keeps volumeCOunter within 0..MAX_VOLUME; a press at either end leaves it and the
			// volume unchanged.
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

		// Every key, the handled ones included, still goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void goToMenu() {

		// Cleared before leaving, so later screens that test it do not think the device is still
		// locked.
		GameData.isOtherScreenLocked = false;
		// Finishing first removes this screen from the back stack, so back from the menu does not
		// return here.
		finish();
		Intent menuIntent = new Intent(this, MenuScreen.class);
		startActivity(menuIntent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

		// The null check and reset keep a second unregister from failing.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");
				if (!GameData.isOtherScreenLocked) {
					Log.v("$$$$$$",
							"In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");

					// Music is not paused here; the flag only makes later onPause and onResume
					// skip their music handling until USER_PRESENT clears it.
					GameData.isOtherScreenLocked = true;
				}

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");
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
