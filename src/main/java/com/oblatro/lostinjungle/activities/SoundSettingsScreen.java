/*
 * Activity that lets the player turn music on or off with a checkbox and then returns to the
 * screen named by whichever static from* flag is set. The checkbox only changes its own image
 * until closeThisScreen, which the OK button and the back key both reach; it copies the box into
 * MusicPlayer.shouldPlayMusic, starts or pauses music, clears the flag and starts the matching
 * screen. The lifecycle methods and ScreenReceiver share GameData.isOtherScreenLocked: screen off
 * sets it so pause and resume skip music handling, and user present clears it and resumes music.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

public class SoundSettingsScreen extends Activity
{
	CheckBox soundOnCheckBox;
	TextView soundOnTextView;
	Button okButton;
	/**
	 * Read by closeThisScreen to choose the next screen, and for this flag also game music instead
	 * of menu music; only the first true flag in the order game, menu, instructions, level, image
	 * selection is acted on, and that flag alone is cleared.
	 */
	public static boolean fromGameScreen = false;

	// Get back to menu screen when clicked ok
	public static boolean fromMenuScreen = false;

	// Get back from this screen to instructions when clicked ok
	public static boolean fromInstructionScreen = false;

	// Get back from this screen to screen select when clicked ok
	public static boolean fromImageSeletionScreen = false;

	// Get back from this screen to Level Select when clicked ok
	public static boolean fromGameLevelScreen = false;
	/**
	 * True from onPause until the next onResume; resumeMusic will not start music while it is set,
	 * which matters when ScreenReceiver calls handleResume before the activity has resumed.
	 */
	private boolean gamePaused = false;
	/**
	 * Registered in onCreate and unregistered then nulled in onDestroy, so unregistering happens
	 * at most once.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// In order to check when screen is ON/OFF
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sound_setting_screen);
		soundOnCheckBox = (CheckBox) findViewById(R.id.sound_on_checkbox);
		soundOnTextView = (TextView) findViewById(R.id.sound_on_textview);
		okButton = (Button) findViewById(R.id.sound_set_ok_button);

		soundOnCheckBox.setClickable(true);

		// Starts music on entry only when it is both enabled and not already playing, so a running
		// track is not restarted.
		if (!MusicPlayer.isMusicPlaying())
		{
			if (MusicPlayer.shouldPlayMusic)
			{
				MusicPlayer.playMusic();
			}
		}

		// The box mirrors the stored setting; clicking it does not change shouldPlayMusic, so the
		// choice is only applied in closeThisScreen.
		soundOnCheckBox.setChecked(MusicPlayer.shouldPlayMusic);
		setCheckBoxbackground();
		soundOnTextView.setTextColor(Color.rgb(255, 159, 0));

		soundOnCheckBox.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The check uses the setting as it was on entry, since the click has not updated
				// shouldPlayMusic.
				if (MusicPlayer.shouldPlayMusic)
				{
					MusicPlayer.onClickMusic();
				}
				setCheckBoxbackground();

			}
		});

		// Returning true consumes every touch, so the button's own click handling never runs:
		// ACTION_DOWN shows the pressed image and ACTION_UP restores it and closes the screen.
		okButton.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						if (v.getId() == R.id.sound_set_ok_button)
						{
							v.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.onclick_ok));
						}
						break;
					case MotionEvent.ACTION_UP:
						if (MusicPlayer.shouldPlayMusic)
						{
							MusicPlayer.onClickMusic();
						}
						if (v.getId() == R.id.sound_set_ok_button)
						{
							v
									.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.ok));
							closeThisScreen();
						}
						break;
				}
				return true;
			
			}
		});
	}

	/**
	 * CheckBox toggles its checked state before the click listener runs, so the image chosen here
	 * matches the new state.
	 */
	private void setCheckBoxbackground()
	{
		if (soundOnCheckBox.isChecked())
		{
			soundOnCheckBox.setButtonDrawable(getResources().getDrawable(
					R.drawable.checked));
		} else
		{
			soundOnCheckBox.setButtonDrawable(getResources().getDrawable(
					R.drawable.unchecked));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		this.gamePaused = true;
		// While the lock is set, onPause leaves music untouched.
		if (!GameData.isOtherScreenLocked)
		{
			Log.v("$$$$$$",
					"In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");
			handlePause();
		}
	}

	private void handlePause()
	{
		if (MusicPlayer.isMusicPlaying())
		{
			MusicPlayer.pauseMusic();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.v("$$$$$$", "In Method:  onResume()");
		if (this.gamePaused)
		{
			Log.v("$$$$$$", "In Method:  onResume()>if(this.gamePaused)");
			this.gamePaused = false;
		}

		if (!GameData.isOtherScreenLocked)
		{
			Log
					.v(
							"$$$$$$",
							"In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			handleResume();
		}

	}

	private void handleResume()
	{
		resumeMusic();
	}

	private void resumeMusic()
	{
		if (!MusicPlayer.isMusicPlaying())
		{
			if (MusicPlayer.shouldPlayMusic)
			{
				// Called from onResume after gamePaused is cleared, only the lock decides; called
				// from ScreenReceiver while still paused, music stays off.
				if (!GameData.isOtherScreenLocked && !this.gamePaused)
				{
					MusicPlayer.playMusic();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys step MusicPlayer.volumeCOunter within 0..MAX_VOLUME; at MAX_VOLUME another
		// up press does nothing. Returning true consumes every key, handled or not.
		switch (keyCode)
		{
			// Up key
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (MusicPlayer.volumeCOunter < MusicPlayer.MAX_VOLUME)
				{
					MusicPlayer.volumeCOunter++;
					MusicPlayer.updateVolume();
				}

				break;
			// Down Key
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (MusicPlayer.volumeCOunter > 0)
				{
					MusicPlayer.volumeCOunter--;
					MusicPlayer.updateVolume();
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				if (MusicPlayer.shouldPlayMusic)
				{
					MusicPlayer.onClickMusic();
				}

				closeThisScreen();
				break;

			default:
				break;
		}
		return true;
	}

	private void closeThisScreen()
	{
		// Checked: music enabled and game or menu music started by caller; unchecked: music
		// disabled and paused.
		if (soundOnCheckBox.isChecked())
		{
			MusicPlayer.shouldPlayMusic = true;
			if (fromGameScreen)
			{
				MusicPlayer.playGameMusic();
			} else
			{
				MusicPlayer.playMusic();
			}
		} else
		{
			MusicPlayer.shouldPlayMusic = false;
			MusicPlayer.pauseMusic();
		}
		GameData.isOtherScreenLocked = false;
		Log.d("-----", "-------------------------------------------");
		Log.d("--->", "Flags values while exiting from SoundSettings screen:....");
		Log.d(".", "fromGameScreen\t\t\t:" + fromGameScreen);
		Log.d(".", "fromMenuScreen\t\t\t:" + fromMenuScreen);
		Log.d(".", "fromInstructionScreen\t:" + fromInstructionScreen);
		Log.d(".", "fromGameLevelScreen\t\t:" + fromGameLevelScreen);
		Log.d(".", "fromImageSeletionScreen\t:" + fromImageSeletionScreen);
		Log.d("-----", "-------------------------------------------");
		// With fromGameScreen true, the game-screen lock and restore flags are cleared before
		// PlayingGameScreen starts; if no flag is set, no screen is started and this activity just
		// finishes.
		if (fromGameScreen)
		{
			fromGameScreen = false;
			GameData.gameScreenLocked = false;
			GameData.shouldRestoreInstance = false;
			startActivity(new Intent(SoundSettingsScreen.this,
					PlayingGameScreen.class));
		} else if (fromMenuScreen)
		{
			Log.d(">>>",
					"Starting menu screen from sound settings..");
			fromMenuScreen = false;
			startActivity(new Intent(SoundSettingsScreen.this,
					MenuScreen.class));
		} else if (fromInstructionScreen)
		{
			fromInstructionScreen = false;
			startActivity(new Intent(this, Instructions.class));
		} else if (fromGameLevelScreen)
		{
			fromGameLevelScreen = false;
			startActivity(new Intent(this, GameLevelScreen.class));
		}
		else
			if (fromImageSeletionScreen)
			{
				fromImageSeletionScreen = false;
				startActivity(new Intent(this, ImageSelector.class));
			}
		
		// Runs on every path, so this screen never stays on the back stack after closing.
		finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.v("$$$$$$", "In Method: SoundSettings>onDestroy()");
		if (mReceiver != null)
		{
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public class ScreenReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			// Screen off only sets the lock; the pause itself comes from onPause.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");
				if (!GameData.isOtherScreenLocked)
				{
					Log
							.v(
									"$$$$$$",
									"In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");
					GameData.isOtherScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_ON");
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT))
			{
				Log.v("$$$$$$", "In Method:  ACTION_USER_PRESENT");
				// Only a lock set by screen off is undone here, then music resumes through
				// handleResume.
				if (GameData.isOtherScreenLocked)
				{
					Log.v("$$$$$$",
							"In Method:  ACTION_USER_PRESENT> if(GameData.isOtherScreenLocked)");
				
					Log
							.v(
									"$$$$$$",
									"In Method: ACTION_USER_PRESENT>if(!gamePaused)>Calling handleRsume()..");
					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}
		}
	}
}
