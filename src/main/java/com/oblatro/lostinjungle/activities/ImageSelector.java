/*
 * Lets the player browse the picture thumbnails of the current game level in an image switcher,
 * one at a time, using previous/next buttons or a horizontal swipe. Each picture shows its best
 * completion time under it. Choosing a picture plays an exit animation and then starts the game
 * screen at that scene. `currentImagePosition` is the shared index into both
 * `GameConstants.THUMBNAIL` and `GameData.bestTimeTaken` for the level, and `showNextImage` keeps
 * it in range. Music is paused on pause and restarted on resume, unless
 * `GameData.isOtherScreenLocked` is set; the inner receiver sets that flag on screen off and
 * clears it on unlock.
 */
package com.oblatro.lostinjungle.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.oblatro.lostinjungle.data.GameConstants;
import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;

import java.io.InputStream;

public class ImageSelector extends Activity implements View.OnTouchListener,
		ViewSwitcher.ViewFactory {
	/**
	 * View fields are bound once in onCreate and used by the touch handler and the image helpers.
	 */
	Button selectButton, menuButton, prevImageButton, nextImageButton;
	ImageSwitcher imageSwitcher;
	TextView bestTimeTextView;
	/**
	 * Can briefly sit at -1 or at the row length after a slide, until showNextImage wraps it back
	 * into range.
	 */
	private int currentImagePosition;
	
	/**
	 * Set in onPause and cleared in onResume, so resumeMusic starts music only while the activity
	 * is in the foreground.
	 */
	private boolean gamePaused = false;
	/**
	 * Set to null after unregistering, so that goToGameLevelScreen and onDestroy never unregister
	 * the same receiver twice.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("$$$$$$", "In Method: ImageSelector> onCreate()");
		// Screen off, screen on and unlock events drive the lock flag that holds music back while
		// the lock screen is showing.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before setContentView; calling it later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_selector_screen);
		selectButton = (Button) findViewById(R.id.select_image_button);
		menuButton = (Button) findViewById(R.id.back_to_level_button);
		prevImageButton = (Button) findViewById(R.id.previous_image_button);
		nextImageButton = (Button) findViewById(R.id.next_image_button);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.image_viewer);
		bestTimeTextView = (TextView) findViewById(R.id.best_time_textview);
		bestTimeTextView.setTextColor(Color.rgb(255, 159, 0));
		// The factory must be in place before showNextImage, because setImageDrawable fills views
		// that makeView creates.
		imageSwitcher.setFactory(this);
		currentImagePosition = 0;
		// No in/out animations are set yet, so the first image appears without sliding.
		showNextImage();
		selectButton.setOnTouchListener(this);
		menuButton.setOnTouchListener(this);
		prevImageButton.setOnTouchListener(this);
		nextImageButton.setOnTouchListener(this);
		imageSwitcher.setOnTouchListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("$$$$$$", "In Method:  onPause()");
		gamePaused = true;
		// While a screen lock is recorded, music is left as it is here and handled by the receiver
		// instead.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onPause()>if(!GameData.isOtherScreenLocked)>calling handlePause()..");
			handlePause();
		}
		
	}

	private void handlePause() {
		Log.v("$$$$$$", "In Method: ImageSelector> handlePause()");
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
		// When locked, restarting music waits until the receiver sees ACTION_USER_PRESENT.
		if (!GameData.isOtherScreenLocked) {
			Log.v("$$$$$$", "In Method:  onResume()>if(!GameData.isOtherScreenLocked)>Calling handleRsume()..");
			handleResume();
		}

		
	}

	private void handleResume() {
		resumeMusic();

	}
	
	private void resumeMusic() {
		Log.v("$$$$$$", "In Method: ImageSelector> resumeMusic()");
		// Music starts only if it is not already playing, the player has music enabled, no lock is
		// recorded and the activity is not paused.
		if ((!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic)) {
			if ((!GameData.isOtherScreenLocked)&&(!gamePaused)) {
				Log.v("$$$$$$", "In Method: ImageSelector> resumeMusic()>if((!GameData.isOtherScreenLocked)&&(!this.gamePaused))");
				MusicPlayer.playMusic();
			}
		}

	}
	


	private void showNextImage() {
		Log.v("$$$$$$", "In Method: ImageSelector> resumeMusic()");
		// Wraps in both directions: with 5 thumbnails, position -1 becomes 4 and position 5
		// becomes 0. gameLevel is 1-based, hence the -1 on the row index.
		if (currentImagePosition < 0) {
			currentImagePosition = GameConstants.THUMBNAIL[GameData.gameLevel - 1].length - 1;
		} else if (currentImagePosition >= GameConstants.THUMBNAIL[GameData.gameLevel - 1].length) {
			currentImagePosition = 0;
		}

		// Asks the VM to collect and finalize before a new image is decoded; these calls are
		// requests, not guarantees.
		System.gc();
		System.runFinalization();
		System.gc();

		try {
			// The thumbnail is read from the assets by path. The stream is closed once the
			// drawable has been built from it. On any exception the previous image stays, but the
			// best time is still updated below.
			InputStream thumbnail = getResources().getAssets()
					.open(GameConstants.THUMBNAIL[GameData.gameLevel - 1][currentImagePosition]);
			Drawable d = Drawable.createFromStream(thumbnail, "src");
			thumbnail.close();
			imageSwitcher.setImageDrawable(d);
		} catch (Exception e) {

		}
		setBestTime();

	}

	private void setBestTime() {

		// A stored time of 0 means the scene has no recorded time, so an invitation text is shown
		// instead.
		int bestTime = GameData.bestTimeTaken[GameData.gameLevel - 1][currentImagePosition];

		if (bestTime == 0) {
			bestTimeTextView.setText(R.string.explore_this_text);
		} else {
			// Splits seconds into h:m:s with two-digit zero padding. For example, 3725 gives min
			// 62 and hour 1, then min 2 and sec 5, shown as "01:02:05".
			int sec = bestTime;
			int min = sec / 60;
			int hour = min / 60;

			min = min - hour * 60;
			sec = sec - (min * 60) - (hour * 60 * 60);
			bestTimeTextView.setText(R.string.best_time_text);
			bestTimeTextView.append(" " +
					(hour > 9 ? "" : "0") + hour + ":" +
							(min > 9 ? "" : "0") + min + ":" +
									(sec > 9 ? "" : "0") + sec);
		}

	}

	@Override
	public View makeView() {
		System.gc();
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return i;
	}
	
	/**
	 * Screen coordinates of the last ACTION_DOWN on the image viewer, compared at ACTION_UP to
	 * detect a swipe.
	 */
	float rawx, rawy;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Also passes the event to the activity's own touch handling.
		super.onTouchEvent(event);
		
		switch (v.getId()) {
			case R.id.previous_image_button:
			case R.id.select_image_button:
			case R.id.next_image_button:
			case R.id.back_to_level_button:
			case R.id.image_viewer:

				// ACTION_DOWN shows the pressed artwork. ACTION_UP restores the normal artwork and
				// performs the action. Other actions are ignored.
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						switch (v.getId()) {
							case R.id.previous_image_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.onclick_previous));
								break;
				
							case R.id.select_image_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.onclick_select));
								break;
							case R.id.next_image_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.onclick_next));
								break;
							case R.id.back_to_level_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.onclick_back));
								break;
							case R.id.image_viewer:
									// Raw coordinates are used so the distance is measured in
									// screen space, independent of the view's position.
									rawx = event.getRawX();
									rawy = event.getRawY();
								break;
			
						}

						break;
		
					case MotionEvent.ACTION_UP:
						if (MusicPlayer.shouldPlayMusic)
							MusicPlayer.onClickMusic();
						switch (v.getId()) {
							case R.id.previous_image_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.previous_button));
								
								handleSlideToRight();
								break;
			
							case R.id.select_image_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.select_button));
			
								setselectImageAnimation();
								break;
							case R.id.next_image_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.next_button));
								
								handleSlideToLeft();
								break;
							case R.id.back_to_level_button:
								v.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.back_button));
								goToGameLevelScreen();
								break;
				
							case R.id.image_viewer:
								// A drag of more than 10 px to the right shows the previous image,
								// and more than 10 px to the left shows the next. For example,
								// down at 100 and up at 150 gives -50, which calls
								// handleSlideToRight. Smaller moves do nothing.
								if (((rawx - event.getRawX()) < -10)) {
									handleSlideToRight();
				
								} else if (((rawx - event.getRawX()) > 10)) {
									handleSlideToLeft();
								}
								break;
			
						}

						break;
				}
				break;

		}
		// Always consuming the event keeps the view receiving the rest of the gesture, including
		// ACTION_UP.
		return true;
	}

	/**
	 * Next image: the new picture slides in from the right. The index is incremented first and
	 * wrapped by showNextImage.
	 */
	private void handleSlideToLeft() {
		currentImagePosition++;
		imageSwitcher.clearAnimation();
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_from_right));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_to_left));
		showNextImage();
	}

	/**
	 * Previous image: the mirror of handleSlideToLeft, with the index decremented and the new
	 * picture sliding in from the left.
	 */
	private void handleSlideToRight() {
		currentImagePosition--;
		imageSwitcher.clearAnimation();
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_from_left));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_to_right));
		showNextImage();

	}

	/**
	 * The game screen starts only when the top_out animation ends, so the switcher is hidden and
	 * the screen leaves after the exit finishes.
	 */
	private void setselectImageAnimation() {

		Animation animation = AnimationUtils.loadAnimation(this,R.anim.top_out);
		
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				imageSwitcher.setVisibility(View.INVISIBLE);
				onSelectImage();
			}
		});
		
		imageSwitcher.clearAnimation();
		imageSwitcher.startAnimation(animation);

	}

	/**
	 * Resets the GameData flags for a fresh game at the chosen scene. The activity is finished so
	 * it does not stay on the back stack.
	 */
	private void onSelectImage() {
		GameData.scenePosition = currentImagePosition;
		GameData.gameScreenLocked = false;
		GameData.shouldRestoreInstance = false;
		GameData.restartTimer = false;
		GameData.activateHintTimer = false;
		startActivity(new Intent(this, PlayingGameScreen.class));
		GameData.isOtherScreenLocked = false;
		this.finish();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the level screen. The volume keys step volumeCOunter within
		// 0..MAX_VOLUME. Menu opens sound settings and tells them which screen they came from.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (MusicPlayer.shouldPlayMusic)
					MusicPlayer.onClickMusic();
				goToGameLevelScreen();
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
				SoundSettingsScreen.fromImageSeletionScreen = true;
				GameData.isOtherScreenLocked = false;
				finish();
				startActivity(new Intent(this, SoundSettingsScreen.class));

				break;
		}

		// Every key, handled or not, is also passed on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void goToGameLevelScreen()
	{
		// Unregistered here because the activity is leaving; the null check and reset keep
		// onDestroy from repeating it.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		
		System.gc();
		
		GameData.isOtherScreenLocked = false;
		this.finish();
		startActivity(new Intent(this, GameLevelScreen.class));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// SCREEN_OFF records a lock, so onPause and onResume leave music alone. SCREEN_ON only
			// logs, since the lock screen may still be up. USER_PRESENT clears the lock and tries
			// to resume.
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
					// handleResume leads to resumeMusic, which still requires gamePaused to be
					// false, so music restarts only if the activity is already resumed.
					handleResume();
				}

			}

		}

	}
}
