/*
 * Shows a result alert that formats GameData.currentBestTime as hh:mm:ss, adds unlock or
 * completion messages, and on continue opens either NextLevelUnlockedScreen or GameLevelScreen
 * before finishing. GameData.showFoundObjSubmsissionScreen is set in onCreate and read and cleared
 * by the continue or back handlers. Music follows the lifecycle: onPause pauses it and onResume
 * restarts it, but only while the shared GameData.isOtherScreenLocked flag is false. An inner
 * receiver sets that flag on screen-off and clears it on user-present.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

public class NextSceneAlertScreen extends Activity {
	
	private BroadcastReceiver mReceiver;
	/**
	 * Set true in onPause and false in onResume; resumeMusic will not start playback while it is
	 * true.
	 */
	private boolean gamePaused = false;
	
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here is unregistered in onDestroy, so it lives for the whole
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);
		
        //remove notification bar 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.all_objects_found_alert);
        final TextView alertTextView = (TextView) findViewById(R.id.next_scene_alert_textview);
        final Button continueAfterAlertButton = (Button) findViewById(R.id.from_all_found_to_select_scene);
        
        int bestTimeRemaining = GameData.currentBestTime;
        int tempHours, tempMinutes,tempSeconds;
        // Worked example: 3725 seconds gives 62 minutes, then 1 hour, leaving 2 minutes and 5
        // seconds, shown as "01:02:05". Values of 10 or more get no leading zero.
        tempMinutes = (bestTimeRemaining/60);
        tempHours = tempMinutes/60;
        tempMinutes = tempMinutes-tempHours*60;
        tempSeconds =  bestTimeRemaining-tempMinutes*60-tempHours*60*60;
        alertTextView.setText(R.string.completed_in_best_time_text);
        alertTextView.append(" "+(tempHours>9?"":"0")+tempHours+":"+(tempMinutes>9?"":"0")+tempMinutes+":"+(tempSeconds>9?"":"0")+tempSeconds);
        
        // Bounds check before indexing levelUnlocked. The message shows the level as gameLevel +
        // 1.
        if(GameData.gameLevel<GameData.levelUnlocked.length){
    		if(GameData.levelUnlocked[GameData.gameLevel]){
    			// This flag makes the continue button go to NextLevelUnlockedScreen instead of
    			// GameLevelScreen.
    			GameData.showFoundObjSubmsissionScreen=true;
    			alertTextView.append("\n\n"+getResources().getString(R.string.congrats_text)+"\n"+getResources().getString(R.string.level_text)+" "+(GameData.gameLevel+1)+getResources().getString(R.string.is_unlocked_now_text));
    		}
        }
        
        // Checked on its own, so the unlock and completion messages can both be appended.
        if(GameData.gameCompleted){
        	GameData.showFoundObjSubmsissionScreen=true;
        	alertTextView.append("\n\n"+getResources().getString(R.string.congrats_text)+"\n"+getResources().getString(R.string.you_have_completed_all_level_text));
        }
        alertTextView.setTextColor(Color.rgb(255, 159, 0));
        continueAfterAlertButton.setOnTouchListener(
        		new View.OnTouchListener()
        		{
        			
        			public boolean onTouch(View view, MotionEvent event)
        			{
        				// Returning true consumes every event, so touch drives the button by
        				// itself. The pressed image is shown on down, restored on up, and continue
        				// runs on up.
        				if (view.getId() == R.id.from_all_found_to_select_scene) {
        					switch (event.getAction()) {
        						case MotionEvent.ACTION_DOWN:
        							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_continue));
        							break;
        						case MotionEvent.ACTION_UP:
        							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.continue_button));
        							if(MusicPlayer.shouldPlayMusic) MusicPlayer.onClickMusic();
        							handleOnClickContinue();
        							break;
        					}
        				}
        				return true;
        			}
        		} );
    }

	/**
	 * Click listener for continue button. Go to either next level unlocked
	 * screen or game level screen
	 */
	private void handleOnClickContinue() {
		// With the lock cleared, the onPause that follows leaving this screen will pause the
		// music.
		GameData.isOtherScreenLocked = false;
		if (GameData.showFoundObjSubmsissionScreen) {
			GameData.showFoundObjSubmsissionScreen = false;
			startActivity(new Intent(this, NextLevelUnlockedScreen.class));
		} else {
			startActivity(new Intent(this, GameLevelScreen.class));
		}
		// Finishing removes the alert, so back from the next screen does not return here.
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Acts like continue but always opens GameLevelScreen and drops the pending unlock-screen
		// flag.
		case KeyEvent.KEYCODE_BACK:
			if(MusicPlayer.shouldPlayMusic) MusicPlayer.onClickMusic();
			GameData.isOtherScreenLocked = false;
			finish();
			GameData.showFoundObjSubmsissionScreen = false;
			this.startActivity(new Intent(this, GameLevelScreen.class));
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// volumeCOunter is kept between 0 and MAX_VOLUME before updateVolume applies it.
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
		default:
			break;
		}
		// The key is still passed to the superclass after the game's own handling.
		return super.onKeyDown(keyCode, event);
	}
	
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$","In Method:  onPause()");
		
		this.gamePaused = true;

		// While the lock flag is true, pausing is skipped here.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$","In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");
			this.handlePause();
		}
	}

	private void handlePause() {
		if (MusicPlayer.isMusicPlaying())
			MusicPlayer.pauseMusic();
	}
	
	public void onResume() {
		super.onResume();
		Log.v("$$$$$$","In Method:  onResume()");
		// Cleared before handleResume so that resumeMusic's check can pass.
		if (this.gamePaused) {
			Log.v("$$$$$$","In Method:  onResume()>if(this.gamePaused)");
			this.gamePaused = false;
		}
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$","In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			this.handleResume();
		}
	}

	private void handleResume() {
		this.resumeMusic();
	}

	private void resumeMusic() {
		// Plays only if nothing is playing, music is enabled, the screen is not locked and the
		// activity is not paused.
		if (!MusicPlayer.isMusicPlaying()
				&& MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !this.gamePaused) {
			MusicPlayer.playMusic();
		}
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		Log.v("$$$$$$","In Method: onDestroy()");
		// Nulling after unregistering keeps a repeated onDestroy from unregistering twice.
		if(mReceiver!=null)
        {
                unregisterReceiver(mReceiver);
                mReceiver=null;
        }
	}
	public class ScreenReceiver extends BroadcastReceiver {


		public void onReceive(Context context, Intent intent) {
			
			// Screen-off only sets the shared lock flag and does not pause music itself.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
			{
				Log.v("$$$$$$","In Method:  ACTION_SCREEN_OFF");
				if(!GameData.isOtherScreenLocked)
				{
					Log.v("$$$$$$","In Method:  ACTION_SCREEN_OFF>if(!GameData.isOtherScreenLocked)>Calling handlePause()..");
					GameData.isOtherScreenLocked = true;
					
				}
			}
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
			{
				// Screen-on does nothing beyond logging; resuming waits for user-present.
				Log.v("$$$$$$","In Method:  ACTION_SCREEN_ON");
				
			}
			else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) 
			{
				Log.v("$$$$$$","In Method:  ACTION_USER_PRESENT");
				if(GameData.isOtherScreenLocked)
				{
					Log.v("$$$$$$","In Method:  ACTION_USER_PRESENT> if(GameData.isOtherScreenLocked)");
					{
						Log.v("$$$$$$","In Method: ACTION_USER_PRESENT>if(!gamePaused)>Calling handleRsume()..");
						// Clears the lock and tries to resume music. resumeMusic still refuses
						// while gamePaused is true, so nothing plays if the activity has not
						// resumed yet.
						GameData.isOtherScreenLocked = false;
						NextSceneAlertScreen.this.handleResume();
					}
				}
			}

		}

	}
}
