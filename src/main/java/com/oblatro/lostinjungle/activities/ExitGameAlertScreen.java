/*
 * Shows a full-screen alert with two buttons, asking whether to go back to the game or to the
 * menu. Touches on the buttons swap their background images, and lifting the finger records the
 * choice in GameData.resumeFromExitAlert before closeAlert starts the chosen screen and finishes
 * this one. The back key counts as choosing resume. A ScreenReceiver, registered in onCreate and
 * unregistered in onDestroy, sets GameData.isOtherScreenLocked when the screen turns off and
 * clears it on unlock. onPause reads that same flag to decide whether to pause the music.
 */
package com.oblatro.lostinjungle.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

public class ExitGameAlertScreen extends Activity implements OnTouchListener {

	TextView exitAlertTextView;
	Button resumeButton;
	Button toMenuButton;
	private Boolean gamePaused = false;
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and released in onDestroy, so each created instance holds exactly one
		// registration.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature to be called before setContentView, so these two
		// lines must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_game_alert_screen);
		exitAlertTextView = (TextView) findViewById(R.id.exit_alert_text);
		resumeButton = (Button) findViewById(R.id.resume_button);
		toMenuButton = (Button) findViewById(R.id.dont_resume_button);
		resumeButton.setOnTouchListener(this);
		toMenuButton.setOnTouchListener(this);

		exitAlertTextView.setText(R.string.exit_alert_text);
		exitAlertTextView.setTextColor(Color.rgb(255, 159, 0));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.resume_button:
		case R.id.dont_resume_button:
			// ACTION_DOWN only shows the pressed image, and the choice is acted on at ACTION_UP;
			// other actions change nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.resume_button:
					resumeButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.onclick_resume_button));
					break;
				case R.id.dont_resume_button:
					toMenuButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.onclick_menu));
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.resume_button:
					resumeButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.resume_button));
					// closeAlert reads this flag to pick PlayingGameScreen or MenuScreen.
					GameData.resumeFromExitAlert = true;
					closeAlert();

					break;
				case R.id.dont_resume_button:
					toMenuButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.menu));
					GameData.resumeFromExitAlert = false;
					closeAlert();
					break;
				}
				break;
			}
			break;
		}
		// Returning true consumes every touch, so the buttons' own click handling never runs.
		return true;
	}

	private void closeAlert() {
		Intent resultView;
		if (GameData.resumeFromExitAlert) {

			// Both game flags are cleared only on the resume path; the menu path leaves them as
			// they were.
			GameData.gameScreenLocked = false;
			GameData.shouldRestoreInstance = false;

			resultView = new Intent(this, PlayingGameScreen.class);
		} else {
			resultView = new Intent(this, MenuScreen.class);
		}
		startActivity(resultView);
		// finish() leads to onPause, and with this flag cleared there, onPause pauses any music
		// that is playing.
		GameData.isOtherScreenLocked = false;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// MusicPlayer.onClickMusic is called only when shouldPlayMusic is set; after that,
			// back is handled the same as the resume button.
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			GameData.resumeFromExitAlert = true;
			closeAlert();
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		// onResume only resets this flag and does nothing else with it.
		gamePaused = true;
		// Music is not paused here while isOtherScreenLocked is set, for example after the
		// receiver has seen the screen turn off.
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
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$",
					"In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");

			handleResume();
		}
	}

	private void handleResume() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

		// The null check and reset make sure unregisterReceiver runs at most once.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	/**
	 * Screen-off sets isOtherScreenLocked, screen-on only logs, and user-present (unlock) clears
	 * the flag.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");
				if (!GameData.isOtherScreenLocked) {
					Log.v("$$$$$$",
							"In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");

					// Setting this flag stops onPause from pausing the music while the screen is
					// off.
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
