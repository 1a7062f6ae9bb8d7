/*
 * Shows a frame animation at launch, then opens the menu. onCreate constructs MusicPlayer from
 * four raw resources and schedules a TimerHandler every 200 ms; each tick counts down and posts
 * the next frame to the UI thread, and at zero the task cancels itself and posts TimeOver, which
 * resets the SoundSettingsScreen flags and the lock, finishes and starts MenuScreen. Pausing
 * cancels the timer and saves the remaining count; resuming builds a new timer from that count.
 * ScreenReceiver shares GameData.isOtherScreenLocked with the lifecycle methods as in
 * SoundSettingsScreen.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity
{

	LinearLayout mainScreen, splashScreen;
	Timer timer;
	TimerHandler timerHandler;
	/**
	 * Index of the next frame in splashArray, advanced only on the UI thread and not reset on
	 * restart, so the animation continues where it stopped.
	 */
	private int counter = 0;
	/**
	 * Remaining countdown saved by closeTimer and fed to the replacement TimerHandler.
	 */
	private int timerValueWhenPaused;
	private boolean gamePaused = false;
	private BroadcastReceiver mReceiver;
	/**
	 * Frames shown in order, one per tick; after the last one the background stays on splash2.
	 */
	private int[] splashArray = { R.drawable.sp1000, R.drawable.sp1001,
			R.drawable.sp1002, R.drawable.sp1003, R.drawable.sp1004,
			R.drawable.sp1005, R.drawable.sp1006, R.drawable.sp1007,
			R.drawable.sp1008, R.drawable.sp1009, R.drawable.sp10010,
			R.drawable.sp10011, R.drawable.sp10012, R.drawable.sp10013,
			R.drawable.sp10014, R.drawable.sp10015, R.drawable.sp10016,
			R.drawable.sp10017, R.drawable.sp10018, R.drawable.sp10019,
			R.drawable.sp10020, R.drawable.sp10021 };
	/** Should restart timer in onResume .. */
	private boolean shouldRestartTimer = false;

	/** Called when the activity is first created. */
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		// The instance is not kept; later code uses only MusicPlayer's static members.
		new MusicPlayer(this.getApplicationContext(),
				R.raw.main_music, R.raw.button_select_music,
				R.raw.object_found, R.raw.game_music);
		mainScreen = (LinearLayout) findViewById(R.id.main_screen);
		splashScreen = (LinearLayout) findViewById(R.id.splash_screen);
		mainScreen.setBackgroundColor(Color.BLACK);

		// To run the splash timer
		timerHandler = new TimerHandler();
		this.counter = 0;
		// With a count of N, frames are posted at 0, 200, ..., (N-1)*200 ms and TimeOver at N*200
		// ms; for N = 25 that is 5000 ms.
		timerHandler.setCurrentTime(ActivityConstants.SPLASH_COUNTER);
		timer = new Timer();
		timer.schedule(timerHandler, 0, 200);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		Log.v("$$$$$$", "In Method:  onPause()");
		this.gamePaused = true;
		if (!GameData.isOtherScreenLocked)
		{
			Log.v("$$$$$$",
					"In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");
			// Set only when the pause is handled; under the lock the timer keeps running.
			this.shouldRestartTimer = true;
			handlePause();
		}
	}

	private void handlePause()
	{
		if (timer != null)
		{
			closeTimer();
		}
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
			Log.v("$$$$$$",
					"In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			handleResume();
		}
	}

	private void handleResume()
	{
		resumeMusic();
		if (!(GameData.isOtherScreenLocked || this.gamePaused))
		{
			if (this.shouldRestartTimer)
			{
				this.shouldRestartTimer = false;
				// A cancelled Timer cannot schedule again and a TimerTask can be scheduled only
				// once, so both are rebuilt.
				timerHandler = new TimerHandler();
				timerHandler.setCurrentTime(timerValueWhenPaused);

				timer = new Timer();
				timer.schedule(timerHandler, 0, 200);
			}
		}
	}

	private void resumeMusic()
	{
		if (!MusicPlayer.isMusicPlaying())
		{
			if (MusicPlayer.shouldPlayMusic)
			{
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
		switch (keyCode)
		{
			// Up key
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Increase volume by one step
				if (MusicPlayer.volumeCOunter < MusicPlayer.MAX_VOLUME)
				{
					MusicPlayer.volumeCOunter++;
					MusicPlayer.updateVolume();
				}
				break;
			// Down Key
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Decrease volume by one step
				if (MusicPlayer.volumeCOunter > 0)
				{
					MusicPlayer.volumeCOunter--;
					MusicPlayer.updateVolume();
				}
				break;
			// Back
			case KeyEvent.KEYCODE_BACK:
				// Back cancels the timer without saving its count, stops music and finishes
				// without opening the menu.
				if (MusicPlayer.shouldPlayMusic)
				{
					MusicPlayer.onClickMusic();
				}
				if (timer != null)
				{
					timer.cancel();
					timer = null;
				}
				MusicPlayer.stopMusic();
				{
					GameData.isOtherScreenLocked = false;
					finish();
				}
				break;
		}

		// Every key is consumed, including ones with no case.
		return true;
	}

	private class TimerHandler extends TimerTask
	{
		private int currentValue;
		private Runnable setBackgroundAnimation = new Runnable()
		{

			@Override
			public void run()
			{
				if (counter < splashArray.length)
				{
					splashScreen
							.setBackgroundDrawable(getResources().getDrawable(
									splashArray[counter]));
					counter++;
				} else
				{
					splashScreen
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.splash2));
				}
			}
		};

		private Runnable timeOver = new Runnable()
		{

			@Override
			public void run()
			{
				TimeOver();
			}
		};

		@Override
		public void run()
		{
			// Runs on the Timer's background thread, so view changes go through runOnUiThread.
			if (currentValue > 0)
			{
				currentValue--;
				runOnUiThread(setBackgroundAnimation);
			} else
			{
				// Cancelling before posting ensures TimeOver is posted only once.
				cancel();
				runOnUiThread(timeOver);
			}
		}

		public void setCurrentTime(int currentTime)
		{
			currentValue = currentTime;
		}
	}

	private void closeTimer()
	{
		if (timer != null)
		{
			// Saves the countdown before cancelling so handleResume can continue from it.
			this.timerValueWhenPaused = timerHandler.currentValue;
			timer.cancel();
			timer = null;
		}
	}

	public void TimeOver()
	{
		SoundSettingsScreen.fromMenuScreen = false;
		SoundSettingsScreen.fromInstructionScreen = false;
		SoundSettingsScreen.fromImageSeletionScreen = false;
		SoundSettingsScreen.fromGameLevelScreen = false;
		SoundSettingsScreen.fromGameScreen = false;

		GameData.isOtherScreenLocked = false;
		SplashScreen.this.finish();
		Intent resultView = new Intent(SplashScreen.this, MenuScreen.class);
		startActivity(resultView);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");
		// Cancels a still-running timer so no tick posts work to a destroyed activity.
		closeTimer();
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

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				Log.v("$$$$$$", "In Method:  ACTION_SCREEN_OFF");
				// Screen off only sets the lock; onPause still records the pause.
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
				// Clears a lock set by screen off, then resumes music and, if a pause was handled,
				// the timer.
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
