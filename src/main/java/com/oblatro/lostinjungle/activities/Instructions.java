/*
 * Shows a short series of full-screen picture pages, either the story pages or the help pages,
 * chosen by the static `showStory` flag when the activity is created. The previous/next buttons
 * move a page index that wraps around the chosen array, and a button is hidden on the first or
 * last page. Music pauses and resumes with the activity, unless `GameData.isOtherScreenLocked` is
 * set; an inner receiver sets that flag on screen off and clears it on unlock. Back and the menu
 * button lead to the menu screen, and the menu key leads to sound settings.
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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

public class Instructions extends Activity implements View.OnTouchListener {

	Button nextButton, prevButton, toMenuButton;
	LinearLayout instructionBackground;

	/**
	 * Three help pages, in display order.
	 */
	private int[] help = { R.drawable.instruction1, R.drawable.instruction2,
							R.drawable.instruction3 };
	
	/**
	 * Two story pages, in display order.
	 */
	private int[] story = { R.drawable.story1, R.drawable.story2 };
	/**
	 * Points at either story or help, chosen in onCreate; all paging works on this array.
	 */
	private int[] instructionBackGround;
	
	/**
	 * Read only in onCreate, so it must be set before this activity is started.
	 */
	public static boolean showStory;

	private int index = 0;
	/**
	 * Set in onPause and cleared in onResume; resumeMusic plays only when it is false.
	 */
	private boolean gamePaused = false;
	/**
	 * Nulled after unregistering so onDestroy never unregisters it twice.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("$$$$$$", "In Method: Instructions> onCreate()");
		// Screen on/off and unlock events drive the shared lock flag that holds music back on the
		// lock screen.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.instruction_screen);
		RelativeLayout mainBg = (RelativeLayout) findViewById(R.id.instruction_main_bg);
		mainBg.setBackgroundColor(Color.BLACK);

		instructionBackground = (LinearLayout) findViewById(R.id.instruction_background);
		prevButton = (Button) findViewById(R.id.prev_inst_button);
		nextButton = (Button) findViewById(R.id.next_inst_button);
		toMenuButton = (Button) findViewById(R.id.return_to_menu_button);

		instructionBackground.setBackgroundColor(Color.BLACK);

		prevButton.setOnTouchListener(this);
		nextButton.setOnTouchListener(this);
		toMenuButton.setOnTouchListener(this);
		
		// The page set is fixed for the life of this activity; changing showStory later has no
		// effect until it is recreated.
		if(showStory)
		{
			instructionBackGround = story;
		}
		else
			instructionBackGround = help;
		
			

		// Always starts on the first page. The first page's artwork is set before the button
		// visibility.
		index = 0;
		setNewInstruction();

		setNextPrevButtonVisibility();

	}

	/**
	 * Determines whether to show the next and prev buttons, depending on the
	 * current page index
	 */
	private void setNextPrevButtonVisibility() {
		// With the 3 help pages, index 0 hides prev, 1 shows both, and 2 hides next.
		if (index <= 0) {
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		} else if (index >= (instructionBackGround.length - 1)) {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		gamePaused = true;
		// While a lock is recorded, music is left to the receiver.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");
			handlePause();
		}
		
	}
	
	
	private void handlePause() {
		Log.v("$$$$$$", "In Method: Instructions> handlePause()");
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
		// When locked, resuming music waits for ACTION_USER_PRESENT in the receiver.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			handleResume();
		}

	}
	
	private void handleResume() {
		Log.v("$$$$$$", "In Method: Instructions> handleResume()");
		resumeMusic();
	}

	private void resumeMusic() {
		Log.v("$$$$$$", "In Method: Instructions> resumeMusic()");
		// Plays only if music is off, enabled by the player, no lock is recorded and the activity
		// is not paused.
		if ((!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic)) {
			if ((!GameData.isOtherScreenLocked)&&(!gamePaused)) {
				Log.v("$$$$$$", "In Method: Instructions> resumeMusic()>if((!GameData.isOtherScreenLocked)&&(!this.gamePaused))");
				MusicPlayer.playMusic();
			}
		}

	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
			case R.id.prev_inst_button:
			case R.id.next_inst_button:
			case R.id.return_to_menu_button:

				// Only ACTION_UP acts. Down and move events are consumed without effect.
				switch (event.getAction()) {

					case MotionEvent.ACTION_UP:
						if (MusicPlayer.shouldPlayMusic)
							MusicPlayer.onClickMusic();

						switch (v.getId()) {
							case R.id.prev_inst_button:
								// The visibility is updated from the raw index. setNewInstruction
								// then wraps it if it has left the array.
								index--;
								setNextPrevButtonVisibility();
								setNewInstruction();
								break;
							case R.id.next_inst_button:
								index++;
								setNextPrevButtonVisibility();
								setNewInstruction();
			
								break;
							case R.id.return_to_menu_button:
								onClickBack();
								break;
						}

						break;
				}
				break;
		}
		// Always returns true so the button keeps receiving the gesture through ACTION_UP.
		return true;

	}

	/**
	 * Wraps the index around the page array and shows the matching page
	 */
	private void setNewInstruction() {

		// Wraps at both ends. For the 3 help pages, index 3 becomes 0 and -1 becomes 2.
		if (index >= instructionBackGround.length) {
			index = 0;
		} else if (index < 0) {
			index = instructionBackGround.length - 1;
		}

		setNextInstructionBg();

	}

	/**
	 * Sets the instruction background
	 */
	private void setNextInstructionBg() {
		// The page drawable is looked up by resource id on every change and set as the layout
		// background.
		instructionBackground.setBackgroundDrawable(getResources().getDrawable(
				instructionBackGround[index]));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the menu screen. The volume keys step volumeCOunter within 0..MAX_VOLUME.
		// Menu opens sound settings, flagged as coming from this screen.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onClickBack();
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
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
				if (MusicPlayer.shouldPlayMusic)
					MusicPlayer.onClickMusic();
				SoundSettingsScreen.fromInstructionScreen = true;
				GameData.isOtherScreenLocked = false;
				finish();
				startActivity(new Intent(this, SoundSettingsScreen.class));
				break;
		}

		// Every key is still passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void onClickBack() {
		if (MusicPlayer.shouldPlayMusic)
			MusicPlayer.onClickMusic();
		GameData.isOtherScreenLocked = false;
		Log.v("$$$$$$", "In Method: Instructions> onClickBack()>finishing acitivity normally...");
		// The menu screen is started before this activity finishes, so it does not stay on the
		// back stack.
		startActivity(new Intent(this, MenuScreen.class));
		this.finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");
		// The receiver was registered in onCreate; the null reset prevents a second unregister.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// SCREEN_OFF records the lock. SCREEN_ON only logs, since the lock screen may still be
			// shown. USER_PRESENT clears the lock and tries to restart music.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");
				if ((!GameData.isOtherScreenLocked)) {
					Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");
					GameData.isOtherScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");
				if (GameData.isOtherScreenLocked) {
					Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT> if(GameData.isOtherScreenLocked)");
					Log.v("$$$$$$", "In Method: ACTION_USER_PRESENT>if(!gamePaused)>Calling handleRsume()..");
					GameData.isOtherScreenLocked = false;
					// This still restarts music only if the activity has been resumed, because
					// resumeMusic checks gamePaused.
					handleResume();
				}

			}

		}

	}
}
