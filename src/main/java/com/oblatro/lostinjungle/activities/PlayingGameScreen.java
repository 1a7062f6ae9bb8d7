/*
 * Runs one scene of a hidden-object game. It loads the scene bitmap and the object region data for
 * the current level and scene, shows the scene scaled to the screen width inside scroll views, and
 * turns taps on it into image coordinates that GameData checks against the remaining objects.
 * Found objects get a circle marker, the newest one gets a short frame animation, and the hint
 * feature blinks a marker over a random unfound object. Every visual change goes through
 * showImageBitmap, which rebuilds the scene view and all markers from fields on each call. Timers
 * run on background threads and send their work back to the UI thread. Progress survives finishing
 * this activity through static GameData fields: they are written when leaving to another screen
 * and read back in onCreate.
 */
package com.oblatro.lostinjungle.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatro.lostinjungle.data.GameConstants;
import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.music.MusicPlayer;
import com.oblatro.lostinjungle.parser.ParsePixels;
import com.oblatro.lostinjungle.parser.ParsePixels.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the touch listener for the buttons and the scene image, and onTouch tells them apart by
 * view id. Timer ticks and screen-lock broadcasts also drive most of the redraws.
 */
public class PlayingGameScreen extends Activity implements View.OnTouchListener{
	
	/**
	 * Each java.util.Timer runs its task on its own thread, so the tasks post UI work through
	 * runOnUiThread. A null field means that timer is not running, and the close and pause methods
	 * test for this.
	 */
	Timer timer, timerForTap, timerForFoundObjAnim, timerForHint, timerForHintDisplay;
	/**
	 * Each handler is created fresh whenever its timer is scheduled, because a TimerTask cannot be
	 * scheduled twice.
	 */
	TimerHandler timerHandler;
	TimerHandlerForTap timerHandlerForTap;
	TimerHandlerForFoundObjAnim timerHandlerForFoundObjAnim;
	TimerHandlerForHint timerHandlerForHint;
	TimerHandlerForHintDisplay timerHandlerForHintDisplay;
	
	TextView timerTextView;
	LinearLayout zoomButtonsLayout;
	RelativeLayout imageRelativeLayout;
	
	private BroadcastReceiver mReceiver;
	
	/**
	 * environment_bitmap is the scene picture. hidingObject_bitmap is the marker drawn over
	 * objects that have been found.
	 */
	Bitmap environment_bitmap = null;
	Bitmap hidingObject_bitmap = null;
	
	ImageView fruitImageView, animalImageView, necessityImageView, goldImageView, sceneImageView, hintImageView;
	
	TextView fruitStatusTextView, animalStatusTextView, necessityStatusTextView, goldStatusTextView;
	
	ScrollView verticalScrollBar;
	HorizontalScrollView horizontalScrollBar;
	LinearLayout linearLayout, statusLayout;
	Button zoomInButton, zoomOutButton, tapButtonForStatusBar, menuButton, hintButton;
	
	private int fruitId, animalId, necessityId, goldId;
	/**
	 * Index into playerGameData.pixelList of the unfound object the current hint points at.
	 * setNextHint sets it and drawCircleForHint reads it.
	 */
	private int hintObjPos;
	/**
	 * Frames of the found-object animation. drawAnimForNewFoundObj picks one with index modulo the
	 * array length, so the sequence wraps after seven frames.
	 */
	private int[] foundObjAnim = {	R.drawable.new_found1, R.drawable.new_found2, R.drawable.new_found3, 
									R.drawable.new_found4, R.drawable.new_found5, R.drawable.new_found1,
									R.drawable.new_found2};
	
	/**
	 * The f prefix belongs to the scene image and the h prefix to the marker image. The *Scale*
	 * fields hold the base fit-to-screen scale, and the *Scaled* fields hold the current scale
	 * after zooming.
	 */
	private float fImageWidth=0, fImageHeight=0, hImageWidth=0, hImageHeight=0;// image width & height
	private float fScaleWidth, fScaleHeight, fScaledWidth, fScaledHeight, hScaleWidth, hScaleHeight, hScaledWidth, hScaledHeight;
	/**
	 * The amount added to or removed from the scene scale and the marker scale on each zoom step.
	 */
	private float fImageScaleFactor, fCircleScaleFactor; 
	private int iScaledImageWidth, iScaledImageHeight, ihScaledImageWidth, ihScaledImageHeight; 	//Scaled Image width & height
	/**
	 * Zoom level: 1 is the base scale and ActivityConstants.SCALE_COUNT is the highest. The zoom
	 * buttons and onTouch keep it inside this range.
	 */
	private int zoomCount = 1;
	/**
	 * The last tap in raw screen coordinates, the scroll offsets at that moment, and the matching
	 * point in unscaled image coordinates.
	 */
	private float xOnScreen=0, yOnScreen=0, xOnScroll=0, yOnScroll=0, xOnImage=0, yOnImage=0;
	/**
	 * Anchor y of the current drag on the scene. It moves after every zoom step, so each further
	 * 20 px of drag counts again.
	 */
	private float tempInitY;
	private int index;//current foundObjAnim[i] of the found objects animation array
	GameData playerGameData;
	
	Random random = new Random();
	
	/**
	 * statusDisplayed tracks whether the bottom status bar is slid in. displayHint makes each
	 * redraw include the blinking hint marker.
	 */
	Boolean statusDisplayed = false;
	Boolean displayHint = false;
	/**
	 * Left unset until setNextHint assigns it, just before the first redraw that reads it. After
	 * that, each hint redraw flips it to alternate between the two hint frames.
	 */
	Boolean hintVisible;
	Boolean touchMoving = false;
	/**
	 * newFoundObject makes redraws show the animation frame instead of the static circle on the
	 * newest find. pausedWhileHint records that the game was paused while a hint was blinking.
	 */
	Boolean newFoundObject = false;
	Boolean pausedWhileHint = false;
	/**
	 * True while the hint button may start a new hint countdown. It becomes false on a click and
	 * true again when the countdown runs out.
	 */
	Boolean hintActive = true; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		Log.v("$$$$$$","In Method: onCreate()");
		
		//register screen on/off broadcast
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // The receiver keeps GameData.gameScreenLocked up to date. setTimer, onPause and onResume
        // check that flag before touching the clock.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Android only accepts requestWindowFeature before setContentView, so these two calls must
		// stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_game_screen);
		
		Display display = getWindowManager().getDefaultDisplay();
		// The screen size goes into shared constants that initializeViews uses for layout and the
		// bitmap setup uses for scaling, so it has to be set before either runs.
		ActivityConstants.SCREEN_WIDTH = display.getWidth(); 
		ActivityConstants.SCREEN_HEIGHT = display.getHeight();
		Log.e("$===$","SCREEN => Height: "+ActivityConstants.SCREEN_HEIGHT+";   Width: "+ActivityConstants.SCREEN_WIDTH);
		initializeViews();
		// A new GameData for this activity instance. Its lists are filled by initBitMapImage
		// through parsePixel.
		playerGameData = new GameData();
		// initBitMapImage must come first because initHidingImage computes the marker scale from
		// the scene size it stores. showImageBitmap needs both bitmaps and the category names that
		// parsing sets.
		initBitMapImage();
		initHidingImage();
		showImageBitmap();
		// resumeFromExitAlert is set when this screen leaves for the exit alert or the settings
		// screen. In that case the saved lists, counts, time and zoom replace the freshly parsed
		// state; otherwise the clock starts from zero.
		if(GameData.resumeFromExitAlert==false)
		{
			setTimer(0);
			timerHandlerForTap = new TimerHandlerForTap();
			displayHint = false;
		}
		else
		{
			GameData.resumeFromExitAlert = false;
			handleRestoreInstance();
		}
		// The status bar always starts hidden, so statusDisplayed being false matches the screen.
		startStatusAnimationPopOut();
	}//end of onCreate()

	/**
	 * Looks up the views, places the zoom buttons near the bottom-right corner and routes every
	 * button's touches to onTouch.
	 */
	private void initializeViews()
	{
		timerTextView = (TextView)findViewById(R.id.timer_text_view);
		menuButton = (Button)findViewById(R.id.menu_button);
		hintButton = (Button)findViewById(R.id.hint_button);
		
		verticalScrollBar = (ScrollView)findViewById(R.id.vertical_scroll_view);
		horizontalScrollBar = (HorizontalScrollView)findViewById(R.id.horizontal_scroll_view);
		linearLayout = (LinearLayout)findViewById(R.id.linear_layout);
		statusLayout = (LinearLayout)findViewById(R.id.status_layout);
		zoomButtonsLayout=(LinearLayout)findViewById(R.id.layput_for_zoom_buttons);
		
		
		fruitImageView = (ImageView)findViewById(R.id.found_object_image1);
		animalImageView = (ImageView)findViewById(R.id.found_object_image2);
		necessityImageView = (ImageView)findViewById(R.id.found_object_image3);
		goldImageView = (ImageView)findViewById(R.id.found_object_image4);
		
		fruitStatusTextView = (TextView)findViewById(R.id.found_object_text1);
		animalStatusTextView = (TextView)findViewById(R.id.found_object_text2);
		necessityStatusTextView = (TextView)findViewById(R.id.found_object_text3);
		goldStatusTextView = (TextView)findViewById(R.id.found_object_text4);
		
		
		RelativeLayout.LayoutParams zoomlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The zoom button column is placed by margins from the top-left: 50 px in from the right
		// edge and 100 px up from the bottom. On a 480 x 800 screen that gives margins of 430 and
		// 700.
		zoomlayoutParam.leftMargin = ActivityConstants.SCREEN_WIDTH-50;
		zoomlayoutParam.topMargin = ActivityConstants.SCREEN_HEIGHT-100;
		zoomButtonsLayout.setLayoutParams(zoomlayoutParam);
		
		zoomInButton = (Button)findViewById(R.id.zoom_in);
		zoomOutButton = (Button)findViewById(R.id.zoom_out);
		tapButtonForStatusBar = (Button)findViewById(R.id.tap_for_status_bar);
		
		// The vertical scroll view is set to exactly one screen high, so a scene taller than that
		// can be scrolled.
		FrameLayout.LayoutParams verticalScrollLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,ActivityConstants.SCREEN_HEIGHT);
		verticalScrollBar.setLayoutParams(verticalScrollLayoutParam);
		
		menuButton.setOnTouchListener(this);
		hintButton.setOnTouchListener(this);
		zoomInButton.setOnTouchListener(this);
		zoomOutButton.setOnTouchListener(this);
		tapButtonForStatusBar.setOnTouchListener(this);
	}//end of initializeViews()
	
	/**
	 * Copies the game state into static GameData fields so a later onCreate can rebuild the scene.
	 * The lists are assigned by reference, so the fresh ArrayLists created just before are
	 * replaced at once. Elapsed time is not saved here; handlePause stores it in
	 * GameData.timeWhenPaused.
	 */
	private void handleSaveInstance()
	{
		Log.v("$$$$","In Method : handleSaveInstance()");
		GameData.zoomCountWhenLocked = this.zoomCount;
		GameData.pixelListWhenLocked = new ArrayList<Item>();
		GameData.foundObjListWhenLocked = new ArrayList<Item>();
		
		GameData.pixelListWhenLocked = playerGameData.pixelList;
		GameData.foundObjListWhenLocked = playerGameData.foundObjectPixelList;
		
		Log.v("$$$$","While Locking...");
		Log.d("$---$","SIZE: GameData.pixelListWhenLocked="+GameData.pixelListWhenLocked.size());
		Log.d("$---$","SIZE: GameData.foundObjListWhenLocked="+GameData.foundObjListWhenLocked.size());
		
		GameData.fruitCountWhenLocked = playerGameData.fruitCount;
		GameData.animalCountWhenLocked = playerGameData.animalCount;
		GameData.necessityCountWhenLocked = playerGameData.necessityCount;
		GameData.goldCountWhenLocked = playerGameData.goldCount;
		
		Log.v("$$$$","End of Method : handleSaveInstance()");
	}//end od hadleSaveInstance()
	
	/**
	 * Reverses handleSaveInstance. It takes the saved lists and counts, restarts the clock from
	 * the paused time, redraws with the restored found objects and zooms back in to the saved
	 * level. The static list fields are cleared after use so a later restore cannot pick up stale
	 * lists.
	 */
	private void handleRestoreInstance()
	{
		Log.v("$$$$","In Method : handleRestoreInstance()");
		Log.v("$$$$","While unlocking...");
		Log.d("$---$","SIZE: GameData.pixelListWhenLocked="+GameData.pixelListWhenLocked.size());
		Log.d("$---$","SIZE: GameData.foundObjListWhenLocked="+GameData.foundObjListWhenLocked.size());
		
		//initializing prev state to game_data.parsepixel list
		this.playerGameData.pixelList = null;
		this.playerGameData.foundObjectPixelList = null;
		this.playerGameData.pixelList = new ArrayList<Item>();
		this.playerGameData.foundObjectPixelList = new ArrayList<Item>();
		
		this.playerGameData.pixelList = GameData.pixelListWhenLocked;
		this.playerGameData.foundObjectPixelList = GameData.foundObjListWhenLocked;
		GameData.pixelListWhenLocked = null;
		GameData.foundObjListWhenLocked = null;
		
		Log.v("$$$$","Initializing prev state to local variables...");
		Log.d("$---$","SIZE: this.playerGameData.pixelList="+this.playerGameData.pixelList.size());
		Log.d("$---$","SIZE: this.playerGameData.foundObjectPixelList="+this.playerGameData.foundObjectPixelList.size());
		
		//initializeing found obj count
		this.playerGameData.fruitCount = GameData.fruitCountWhenLocked;
		this.playerGameData.animalCount = GameData.animalCountWhenLocked;
		this.playerGameData.necessityCount = GameData.necessityCountWhenLocked;
		this.playerGameData.goldCount = GameData.goldCountWhenLocked;
		
		//handling the timer
		Log.v("$===$","In Method: handleUnlock()..restoring main timer");
		// setTimer does nothing while the screen is flagged locked. In that case the clock stays
		// stopped until handleResume restarts it after unlock.
		closeTimer();
		setTimer(GameData.timeWhenPaused);
		
		//restoring found objects
		Log.v("$===$","In Method: handleUnlock()..restoring  found objects");
		// Redraws so the found-object circles from the restored list appear, before any zooming
		// changes the scale.
		showImageBitmap();
		
		//restoring found objects status
		Log.v("$===$","In Method: handleUnlock()..restoring status of found objects");
		setFoundObjectStatus();
		
		//restoring prev zoom state
		while(GameData.zoomCountWhenLocked>zoomCount)
		{
			Log.v("$===$","In Method: handleUnlock()..restoring prev zoom state..");
			zoomIn();
		}
		Log.e("$===$","In Method: handleUnlock()...resetting zoom state..");
		// Sets zoom button visibility for the restored zoomCount; with zoomCount at 1 this hides
		// the zoom-out button.
		setZoomOutVisibility();
		setZoomOutVisibility();
		
		Log.e("$===$","In Method: handleUnlock()..shouldRestoreInstance set to false");
		GameData.shouldRestoreInstance = false;
		Log.v("$$$$","End of Method : handleRestoreInstance()");
	}//end od handleRestoreInstance()
	
	/**
	 * Slides the status bar down out of view. At the end of the slide it sets a bottom margin of
	 * -120 so the bar stays hidden, because a view animation alone does not move the layout.
	 */
	private void startStatusAnimationPopOut()
	{
		Log.v("$$$$$$","In Method: startStatusAnimationPopOut()");
		Animation popOutAnimation = AnimationUtils.loadAnimation(PlayingGameScreen.this, R.anim.bottom_out);
		
		popOutAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation arg0) {}
		
			@Override
			public void onAnimationRepeat(Animation arg0) {}
		
			@Override
			public void onAnimationEnd(Animation arg0) 
			{
				Log.v("STATUS","setting status invisible..");
				RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
				statusParams.bottomMargin = -120;
				statusLayout.setLayoutParams(statusParams);
			}
		});
		
		// Clearing first cancels a slide that is still running, so fast repeated taps never leave
		// two animations on the bar.
		statusLayout.clearAnimation();
		statusLayout.startAnimation(popOutAnimation);
	}//end of startStatusAnimationPopOut()
	
	/**
	 * Slides the status bar back in. The zero margin is set when the slide starts, so the bar is
	 * already in its final place while it animates in.
	 */
	private void startStatusAnimationPopIn()
	{
		Log.v("$$$$$$","In Method: startStatusAnimationPopIn()");
		Animation popInAnimation = AnimationUtils.loadAnimation(PlayingGameScreen.this, R.anim.bottom_in);
		
		popInAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override
			public void onAnimationStart(Animation arg0) 
			{
				RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
				statusParams.bottomMargin = 0;
				statusLayout.setLayoutParams(statusParams);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			
			@Override
			public void onAnimationEnd(Animation arg0){}
		});
		
		statusLayout.clearAnimation();
		statusLayout.startAnimation(popInAnimation);
	}//end of startStatusAnimationPopIn()
	
	/**
	 * Starts the one-second game clock counting up from the given number of seconds. It is skipped
	 * entirely while the screen is flagged locked. The old timer is cancelled first, so only one
	 * clock thread writes the time display.
	 */
	private void setTimer(int currentTimeValueInSec)
	{
		Log.v("$$$$$$","In Method: setTimer()");
		if(GameData.gameScreenLocked==false)
		{
			timerHandler = null;
			timerHandler = new TimerHandler();
			timerHandler.setCurrentTime(currentTimeValueInSec);
			closeTimer();
			timer = new Timer();
			// With a delay of 0 the first tick runs at once and adds one, so setTimer(0) shows
			// 00:00:01 right away and then adds a second each second.
			timer.schedule(timerHandler, 0, 1000);
		}
	}//end of setTimer()
	
	/**
	 * Parses the raw region resource for the current scene into playerGameData. That gives the
	 * list of objects still to find, the four category names and the total per category. gameLevel
	 * is 1-based, which is why the table row is gameLevel-1.
	 */
	private void parsePixel()
	{
		Log.v("$$$$$$","In Method: parsePixel()");
		Resources resources = getResources();	
	    InputStream inputStream = resources.openRawResource(GameConstants.PIXEL_DATA[GameData.gameLevel-1][GameData.scenePosition]);
	    try
		{
			ParsePixels parser = new ParsePixels();
			parser.parse(inputStream);
			ParsePixels.RssFeed rssFeed =  parser.getFeed();
			
			playerGameData.pixelList = rssFeed.getItems();
           
			playerGameData.fruitValue = rssFeed.getFruit();
            playerGameData.animalValue = rssFeed.getAnimal();
            playerGameData.NecessityValue = rssFeed.getNecessity();
            playerGameData.goldValue = rssFeed.getGold();
            playerGameData.totalObjectsToFind = rssFeed.getCount();
		}
		catch (Exception e) 
		{
			Log.e("ERROR","Exception in NewGame>parsePerson()");
		}
		finally
		{
			// The stream is closed in finally so it is released whether parsing succeeds or not,
			// and a failure to close is ignored.
			try
			{
				inputStream.close();
			}
			catch (IOException e) {}
		}
	}//end of parsePixel()
	
	/**
	 * Loads the marker bitmap. Its scale is computed from the scene image size instead of its own,
	 * so markers grow and shrink in step with the scene.
	 */
	private void initHidingImage()
	{
		Log.v("$$$$$$","In Method: initHidingImage()");
		try
		{
			InputStream hidingImage;
			
			hidingImage = this.getAssets().open(ActivityConstants.CIRCLE_IMAGE);
			hidingObject_bitmap = BitmapFactory.decodeStream(hidingImage);
			hidingImage.close();
			
			hImageWidth = hidingObject_bitmap.getWidth();		
			hImageHeight = hidingObject_bitmap.getHeight();
			
			//Calculating scale bases on iamge and screen size
			hScaleWidth =  hScaledWidth =  ActivityConstants.SCREEN_WIDTH/fImageWidth;		
			hScaleHeight =hScaledHeight = ActivityConstants.SCREEN_WIDTH/fImageHeight;
			// Worked example: on a 480 px wide screen with an 800 px wide scene, the base scale is
			// 480/800 = 0.6 and each step is (1-0.6)/4 = 0.1. Four steps then bring the scale to
			// exactly 1.0. The marker step comes out equal to the scene step because both use the
			// same formula.
			fCircleScaleFactor = (1-hScaleWidth)/4;
			
			Log.i("Scale", "width:" + hScaleWidth + ", height:" + hScaleHeight);
			
		}
		catch(IOException io)
		{
			Log.i("Image", "Loading error..IP Streaming prob!");
		}
		
	}//end of initHidingImage()
	
	/**
	 * Resets the object lists, parses the region data, loads the scene bitmap and computes the
	 * base scale so the scene width fills the screen width. It also resets the zoom to level 1 and
	 * hides the zoom-out button to match.
	 */
	private void initBitMapImage()
	{
		Log.v("$$$$$$","In Method: initBitMapImage()");
		//Reading the pixel form parsed XML fle
		playerGameData.pixelList = null;
		playerGameData.foundObjectPixelList = null;
		// Both lists are new and empty before parsing. foundObjectPixelList stays empty on a fresh
		// start, so no circles are drawn until something is found.
		playerGameData.pixelList = new ArrayList<Item>();
		playerGameData.foundObjectPixelList = new ArrayList<Item>();
		
		parsePixel();
		Log.i(".","this.playerthis.playerGameData.pixelList.size():"+playerGameData.pixelList.size());
		
		try 
		{
			// The asset path is chosen by the same level and scene indices as the region data, so
			// the picture and the regions always belong to the same scene.
			InputStream sceneImage = this.getAssets().open(GameConstants.IMAGE[GameData.gameLevel-1][GameData.scenePosition]);
			environment_bitmap = BitmapFactory.decodeStream(sceneImage);
			sceneImage.close();
			  
			fImageWidth = environment_bitmap.getWidth();		
			fImageHeight = environment_bitmap.getHeight();
			
			//Calculating scale bases on iamge and screen size
			fScaleWidth =  fScaledWidth =  ActivityConstants.SCREEN_WIDTH/fImageWidth;		
			fScaleHeight = fScaledHeight = ActivityConstants.SCREEN_WIDTH/fImageHeight;
			fImageScaleFactor = (1-fScaleWidth)/4;
			
			zoomCount = 1;
			zoomOutButton.setVisibility(View.INVISIBLE);
			
			Log.i("Sceneimage", "width:" + fImageWidth + ", height:" + fImageHeight);
			Log.i("Scale", "width:" + fScaleWidth + ", height:" + fScaleHeight);
		}
		catch(IOException io)
		{
			Log.i("Image", "Loading error..IP Streaming prob!");
		}
	}//end of initBitMapImage()
	
	/**
	 * Rebuilds the whole scene display from the current fields: category icons, counts, the scene
	 * view at the current scale, and then all markers. Every zoom step, animation frame and hint
	 * blink calls it, so any marker state must live in fields and not in the views, which are
	 * thrown away each time.
	 */
	private void showImageBitmap()
	{
		 Log.v("$$$$$$","In Method: showImageBitmap()");
		// Showing the scene image 		
		setObjectsImages();
		setFoundObjectStatus();
			
		// Removing the old container drops every earlier marker view, so markers never pile up
		// across redraws.
		linearLayout.removeAllViews();
		
		imageRelativeLayout = null;
		
		sceneImageView = null;
		sceneImageView = new ImageView(this);
		imageRelativeLayout = new RelativeLayout(this);
		
		// The view is sized to the scaled bitmap so the scroll views scroll over exactly the
		// visible image. For example, an 800 px wide scene at scale 0.6 gives a 480 px wide view.
		iScaledImageWidth = (int)(fScaledWidth*fImageWidth);
		iScaledImageHeight = (int)(fScaledHeight*fImageHeight);
		
	    
		RelativeLayout.LayoutParams sceneParams = new RelativeLayout.LayoutParams(iScaledImageWidth, iScaledImageHeight);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(iScaledImageWidth, iScaledImageHeight);
		 
		
		sceneImageView.setImageBitmap(environment_bitmap);
		imageRelativeLayout.addView(sceneImageView,sceneParams);
		linearLayout.addView(imageRelativeLayout,containerParams);
		
		sceneImageView.setOnTouchListener(this);
		sceneImageView.setEnabled(true);
		// The scene view stops being focusable while a hint is being shown.
		sceneImageView.setFocusable(!displayHint);
		// The fixed id lets onTouch recognise this view, which is created in code and so has no
		// layout id.
		sceneImageView.setId(ActivityConstants.IMAGE_VIEW_ID);
		SetImageMatrix();
		
		//draw the circle on the hinding image 
		drawCircleToFoundObjects();
		
	}//end of showImageBitmap()
	
	/**
	 * Shows the icon of the object to find in each of the four categories in the status bar.
	 */
	private void setObjectsImages()
	{
		Log.v("$$$$$$","In Method: setObjectsImages()");
		setObjectsResource();
		fruitImageView.setImageDrawable(getResources().getDrawable(fruitId));
		animalImageView.setImageDrawable(getResources().getDrawable(animalId));
		necessityImageView.setImageDrawable(getResources().getDrawable(necessityId));
		goldImageView.setImageDrawable(getResources().getDrawable(goldId));
		
		
	}//end of setObjectsImages()
	
	/**
	 * Turns the category names from the region data into drawable ids, ignoring letter case. A
	 * name with no match leaves that id as it was, so the exact spellings such as "YelloGems" must
	 * match the data files.
	 */
	private void setObjectsResource()
	{
		Log.v("$$$$$$","In Method: setObjectsResource()");
		//category 1: Fruit
		if(playerGameData.fruitValue.equalsIgnoreCase("Grapes"))
		{
			fruitId = R.drawable.grapes;
		}
		else if(playerGameData.fruitValue.equalsIgnoreCase("Mango"))
		{
			fruitId = R.drawable.mango;
		}
		else if(playerGameData.fruitValue.equalsIgnoreCase("StrawBerry"))
		{
			fruitId = R.drawable.strawberry;
		}
		else if(playerGameData.fruitValue.equalsIgnoreCase("Guava"))
		{
			fruitId = R.drawable.gauva;
		}
		else if(playerGameData.fruitValue.equalsIgnoreCase("GreenApple"))
		{
			fruitId = R.drawable.green_apple;
		}
		else if (playerGameData.fruitValue.equalsIgnoreCase("RedApple"))
		{
			fruitId = R.drawable.red_apple;
		}
		else if (playerGameData.fruitValue.equalsIgnoreCase("Banana"))
		{
			fruitId = R.drawable.banana;
		}

		//category 2: Animal
		if (playerGameData.animalValue.equalsIgnoreCase("Sparrow"))
		{
			animalId = R.drawable.sparrow;
		}
		else if (playerGameData.animalValue.equalsIgnoreCase("Chameleon"))
		{
			animalId = R.drawable.chameleon;
		}
		else if(playerGameData.animalValue.equalsIgnoreCase("Rabbit"))
		{
			animalId = R.drawable.rabbit;
		}
		else if(playerGameData.animalValue.equalsIgnoreCase("Parrot"))
		{
			animalId = R.drawable.parrot;
		}
		else if(playerGameData.animalValue.equalsIgnoreCase("Squirrel"))
		{
			animalId = R.drawable.squirrel;
		}
		
		//category 3: Necessity
		if(playerGameData.NecessityValue.equalsIgnoreCase("Sword"))
		{
			necessityId = R.drawable.sword;
		}
		else if (playerGameData.NecessityValue.equalsIgnoreCase("Arrow"))
		{
			necessityId = R.drawable.arrow;
		}
		else if(playerGameData.NecessityValue.equalsIgnoreCase("Knife"))
		{
			necessityId = R.drawable.knife;
		}
		else if(playerGameData.NecessityValue.equalsIgnoreCase("Rope"))
		{
			necessityId = R.drawable.rope;
		}
		else if(playerGameData.NecessityValue.equalsIgnoreCase("Axe"))
		{
			necessityId = R.drawable.axe;
		}
		
		//category 4: Gold
		if(playerGameData.goldValue.equalsIgnoreCase("PearlRing"))
		{
			goldId = R.drawable.pearl_ring;
		}
		else if (playerGameData.goldValue.equalsIgnoreCase("GoldRing"))
		{
			goldId = R.drawable.gold_ring;
		}
		else if(playerGameData.goldValue.equalsIgnoreCase("YelloGems"))
		{
			goldId = R.drawable.yellow_gem;
		}
		else if (playerGameData.goldValue.equalsIgnoreCase("GreenGems"))
		{
			goldId = R.drawable.green_gem;
		}
		else if (playerGameData.goldValue.equalsIgnoreCase("BlueGems"))
		{
			goldId = R.drawable.blue_gem;
		}
		else if (playerGameData.goldValue.equalsIgnoreCase("BrownGems"))
		{
			goldId = R.drawable.brown_gem;
		}
		else if(playerGameData.goldValue.equalsIgnoreCase("Diamonds"))
		{
			goldId = R.drawable.diamond;
		}
		
	}//end of setObjectsResource()
	
	/**
	 * Writes each category's count as found/total after a tab. All four categories are shown
	 * against the same totalObjectsToFind.
	 */
	private void setFoundObjectStatus()
	{
		Log.v("$$$$$$","In Method: setFoundObjectStatus()");
		fruitStatusTextView.setText("\t"+playerGameData.fruitCount+"/"+playerGameData.totalObjectsToFind);
		animalStatusTextView.setText("\t"+playerGameData.animalCount+"/"+playerGameData.totalObjectsToFind);
		necessityStatusTextView.setText("\t"+playerGameData.necessityCount+"/"+playerGameData.totalObjectsToFind);
		goldStatusTextView.setText("\t"+playerGameData.goldCount+"/"+playerGameData.totalObjectsToFind);
		
		fruitStatusTextView.setTextColor(Color.rgb(235, 255, 25));
		animalStatusTextView.setTextColor(Color.rgb(235, 255, 25));
		necessityStatusTextView.setTextColor(Color.rgb(235, 255, 25));
		goldStatusTextView.setTextColor(Color.rgb(235, 255, 25));
	
	}//end of setFoundObjectStatus
	
	/**
	 * MATRIX scale type makes the view draw the bitmap at exactly the current zoom scale, and the
	 * view itself has the same scaled size.
	 */
	private void SetImageMatrix()
	{
		Log.v("$$$$$$","In Method: SetImageMatrix()");
		Matrix mtrx = new Matrix();
		
		mtrx.postScale(fScaledWidth,fScaledHeight);
		sceneImageView.setImageMatrix(mtrx);
		sceneImageView.setScaleType(ImageView.ScaleType.MATRIX);
		sceneImageView.invalidate();
	}//end of setImageMatrix()
	
	/**
	 * Moves one zoom step in and redraws. The callers check the upper limit first: onTouch
	 * compares with SCALE_COUNT and the restore loop stops at the saved level. For example, scale
	 * 0.6 with step 0.1 becomes 0.7 and the 800 px scene becomes 560 px wide.
	 */
	private void zoomIn()
	{
		Log.v("$$$$$$","In Method: zoomIn()");
		zoomCount++;
		setZoomInVisibility();
		fScaledWidth += fImageScaleFactor;
		fScaledHeight += fImageScaleFactor;
		hScaledWidth += fCircleScaleFactor;
		hScaledHeight += fCircleScaleFactor;
	
		Log.i("Zooming In","zoom: "+zoomCount);
		
		showImageBitmap();
	}//end of zoomIn()
	
	/**
	 * At the highest zoom level only the zoom-in button is hidden. Below it both buttons are
	 * shown, which also brings back zoom-out after a zoom in from level 1.
	 */
	private void setZoomInVisibility()
	{
		Log.v("$$$$$$","In Method: setZoomInVisibility()");
		if(zoomCount<ActivityConstants.SCALE_COUNT)
		{
			zoomOutButton.setVisibility(View.VISIBLE);
			zoomInButton.setVisibility(View.VISIBLE);
		}
		else
		{
			zoomInButton.setVisibility(View.INVISIBLE);
		}
	}//end of setZoomInVisibilitiy()
	
	/**
	 * Mirror of zoomIn. Callers keep zoomCount above 1 before calling it. The same step is added
	 * and removed, so coming back to level 1 restores the base scale.
	 */
	private void zoomOut()
	{
		Log.v("$$$$$$","In Method: zoomOut()");
		zoomCount--; 
		setZoomOutVisibility();
		fScaledWidth -= fImageScaleFactor;
		fScaledHeight -= fImageScaleFactor;
		hScaledWidth -= fCircleScaleFactor;
		hScaledHeight -= fCircleScaleFactor;
		
		Log.i("Zooming Out","zoom: "+zoomCount);
		showImageBitmap();
	}//end of zoomOut()
	
	/**
	 * At level 1 only the zoom-out button is hidden. Above it both are shown, which also brings
	 * back zoom-in after stepping down from the top level.
	 */
	private void setZoomOutVisibility()
	{
		Log.v("$$$$$$","In Method: setZoomOutVisibility()");
		if(zoomCount>1)
		{
			zoomOutButton.setVisibility(View.VISIBLE);
			zoomInButton.setVisibility(View.VISIBLE);
		}
		else
		{
			zoomOutButton.setVisibility(View.INVISIBLE);
		}
	}//end of setZoomOutVisibility()
	
	/**
	 * Volume keys move the shared volume counter within 0 to MAX_VOLUME. Back does what the
	 * on-screen back arrow does. Menu saves the game and opens the sound settings screen. Every
	 * key, handled or not, is then passed on to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		Log.v("$$$$$$","In Method: onKeyDown()");
        switch(keyCode)
        {
        	case KeyEvent.KEYCODE_VOLUME_UP:
        		if(MusicPlayer.volumeCOunter < MusicPlayer.MAX_VOLUME)
        		{
        			MusicPlayer.volumeCOunter++;
        			MusicPlayer.updateVolume();
        		}
        		break;
        	case KeyEvent.KEYCODE_VOLUME_DOWN:
        		if(MusicPlayer.volumeCOunter > 0)
        		{
        			MusicPlayer.volumeCOunter--;
        			MusicPlayer.updateVolume();
        		}
        		break;
        	case KeyEvent.KEYCODE_BACK:
        		if(MusicPlayer.shouldPlayMusic)
        		{
        			MusicPlayer.onClickMusic();
        		}
        		onSelectBack();
        		break;
        	case KeyEvent.KEYCODE_MENU:
        		if(MusicPlayer.shouldPlayMusic)
        		{
        			MusicPlayer.onClickMusic();
        		}
        		// Setting this before finishing makes the next onCreate restore the saved state
        		// instead of starting the scene over. fromGameScreen tells the settings screen
        		// where it was opened from.
        		GameData.resumeFromExitAlert = true;
        		handleSaveInstance();
        		doBeforeFinishAcitivity();
        		finish();
        		SoundSettingsScreen.fromGameScreen = true;
        		startActivity(new Intent(this,SoundSettingsScreen.class));
        		break;
    	}
        return super.onKeyDown(keyCode, event);
    }//end of onKeyDown()
    
	/**
	 * State is not put in the Bundle. It goes into the static GameData fields, and
	 * shouldRestoreInstance marks that onRestoreInstanceState should use them.
	 */
	@Override 
	public void onSaveInstanceState(Bundle outState)
	{
		Log.v("$````$","In Method: onSaveInstanceState()");
		GameData.shouldRestoreInstance = true;
		handleSaveInstance();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle inState)
	{
		Log.v("$````$","In Method: onRestoreInstanceState()");
		// Acts only once per save, because the flag is cleared after the restore.
		if(GameData.shouldRestoreInstance==true)
		{
			Log.v("$`````$","In Method: onRestoreInstanceState()>>GameData.gameScreenLocked=true");
			handleRestoreInstance();
			GameData.shouldRestoreInstance = false;
			startStatusAnimationPopOut();
		}
		
	}
	@Override 
	public void onStop() 
	{
		super.onStop();
		Log.v("$$$$$$","In Method: onStop()");
	}
	
	/**
	 * Cancels the clock and both hint timers and unregisters the receiver. The null check matters
	 * because doBeforeFinishAcitivity may have unregistered it already, and unregistering a
	 * receiver twice makes Android throw.
	 */
	@Override 
	public void onDestroy() 
	{
		super.onDestroy();
		Log.v("$$$$$$","In Method: onDestroy()");
		closeTimer();
		closeTimerForHintDisplay();
		closeTimerForHint();
		if (mReceiver != null)
        {
        	unregisterReceiver(mReceiver);
            mReceiver = null;
        }
		System.gc();
	}
	
	@Override 
	public void onPause() 
	{
		Log.v("$$$$$$","In Method: onPause()");
		super.onPause();
		// gamePaused is always set. The timers are stopped here only when the screen is not
		// flagged locked.
		GameData.gamePaused = true;
		if(GameData.gameScreenLocked==false)
			handlePause();
		Log.e("$====$","isFinishing() :"+isFinishing());
	}

	/**
	 * Saves the elapsed seconds, stops the clock and sets restartTimer so handleResume starts it
	 * again from the saved time. It also records how far the hint feature had got so resume can
	 * either continue the countdown or drop an interrupted hint, and pauses the music.
	 */
	private void handlePause()
	{
		Log.v("$$$$$$","In Method: handlePause()");
		GameData.restartTimer = true;
		GameData.timeWhenPaused = timerHandler.currentValue;
		closeTimer();
		// A running display timer means a hint was blinking at the moment of the pause.
		if(timerForHintDisplay != null)
		{
			pausedWhileHint = true;
		}
		if(timerForHint != null)
		{
			// The countdown is saved only when no hint was blinking. For example, a pause with the
			// counter at 40 stores 40, and handleResume later continues the countdown from 40
			// through onClickHint.
			if(!pausedWhileHint)
			{
				GameData.activateHintTimer = true;
				GameData.counterForHintTime = timerHandlerForHint.counter;
			}
			closeTimerForHint();
			closeTimerForHintDisplay();
		}	
		if(MusicPlayer.isMusicPlaying())
		{
			MusicPlayer.pauseMusic();
		}
	}//end of handlePause()
	
	@Override
	public void onResume()
	{
		super.onResume();
		Log.v("$$$$$$","In Method: onResume()");
		Log.v(">>>>>", "In Method: onResume(); GameData.gamePaused:"+GameData.gamePaused);
		// Clearing gamePaused before handleResume is needed because handleResume does nothing
		// while that flag is true.
		if(GameData.gamePaused==true)
		{
			GameData.gamePaused = false;
		}
		
		if(GameData.gameScreenLocked==false)
			handleResume();
	}//end of onResume()
	
	/**
	 * Restarts game music only when it is not already playing, music is switched on, and the game
	 * is neither locked nor paused.
	 */
	private void resumeMusic()
	{
		Log.v("$$$$$$","In Method: resumeMusic()");
		if(!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic && !GameData.gameScreenLocked && !GameData.gamePaused)
		{
			MusicPlayer.playGameMusic();
		}
	}//end buf resumeMusic()
	
	/**
	 * Resumes after onResume, or after the screen is unlocked through ScreenReceiver. It restarts
	 * the music, restarts the clock from the saved seconds if a pause stopped it, and then either
	 * drops an interrupted hint or continues a saved hint countdown.
	 */
	private void handleResume()
	{
		Log.v("$$$$$$","In Method: handleResume()");
		if(GameData.gamePaused==false)
		{
			Log.v("$>>>>$", "In Method: handleResume()>if(1GameData.gamePaused)");
			resumeMusic();
			if(GameData.restartTimer)
			{
				Log.v("$>>>>$", "In Method: handleResume()>if(GameData.restartTimer)");
				if(GameData.gameScreenLocked==false)
				{
					GameData.restartTimer = false;
					setTimer(GameData.timeWhenPaused);
				}
			}
			Log.v("$>>>>$", "---------------handleing Resume------------");
			Log.v("$>>>>$", "GameData.activateHintTimer:"+GameData.activateHintTimer);
			Log.v("$>>>>$", "-------------------------------------------");
			Log.d("HINT TIMER","In Resume,activateHintTimer:"+GameData.activateHintTimer);
			// A hint cut off mid-blink is not resumed. Its flags and saved counter are cleared,
			// the hint button is enabled again, and the scene is redrawn without the hint marker.
			if(pausedWhileHint)
			{
				pausedWhileHint = false;
				GameData.activateHintTimer = false;
				GameData.counterForHintTime = 0;
				hintVisible = false;
				displayHint = false;				
				activateHintButton();
				setUpOnEveryHintEnd();
			}
			// With activateHintTimer true, onClickHint skips the zoom-out and button setup and
			// starts the countdown from the saved counter.
			if(GameData.activateHintTimer)
			{
				if(GameData.gameScreenLocked==false)
				{
					onClickHint();
				}
			}
		}
		
	}//end of handleResume()
	
	/**
	 * The outer switch limits handling to the known views. The inner switches act on the touch
	 * phase: down swaps in the pressed image or stores the drag anchor, up performs the action,
	 * and move on the scene zooms by vertical drag. true is returned for every view, which
	 * consumes the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent me)
	{
		Log.v("$$$$$$","In Method: onTouch()");
		switch(v.getId())
		{
			case R.id.zoom_in:
			case R.id.zoom_out:
			case ActivityConstants.IMAGE_VIEW_ID: 						//scene background image
			case R.id.tap_for_status_bar:
			case R.id.menu_button:
			case R.id.hint_button:
				switch(me.getAction())
				{
					case MotionEvent.ACTION_DOWN:
							switch(v.getId())
							{
								case R.id.zoom_in:
									zoomInButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_plus));
									break;
								case R.id.zoom_out:
									zoomOutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_minus));
									break;
								case R.id.menu_button:
									menuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.onclick_back_arrow));
									break;
								case ActivityConstants.IMAGE_VIEW_ID:
									tempInitY = me.getY();
									break;
							}
						break;
					
					case MotionEvent.ACTION_UP:
							switch(v.getId())
							{
								case R.id.zoom_in:
									if(MusicPlayer.shouldPlayMusic)
									{
										MusicPlayer.onClickMusic();
									}
									// Any running found-object animation is ended before zooming,
									// so its final circle is drawn at the new scale and not left
									// mid-animation.
									closeTimerForFoundObj();
									zoomInButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.plus));
									if(zoomCount<ActivityConstants.SCALE_COUNT)
									{
										zoomIn();
									}
									break;
								case R.id.zoom_out:
									if(MusicPlayer.shouldPlayMusic)
									{
										MusicPlayer.onClickMusic();
									}
									closeTimerForFoundObj();
									zoomOutButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.minus));
									if(zoomCount>1)
									{
										zoomOut();
									}
									break;
								case R.id.tap_for_status_bar:
									handleDoubleTap();
									break;
								case R.id.menu_button:
									if(MusicPlayer.shouldPlayMusic)
									{
										MusicPlayer.onClickMusic();
									}
									menuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_arrow));
									onSelectBack();								
									break;
								case R.id.hint_button:
									if(MusicPlayer.shouldPlayMusic)
									{
										MusicPlayer.onClickMusic();
									}
									// The hintActive guard stops a second click from restarting
									// the countdown while one is already running.
									if(hintActive)
									{
										hintActive = false;
										onClickHint();
									}
										break;
								case ActivityConstants.IMAGE_VIEW_ID:
									// Converts the tap to unscaled image coordinates: raw screen
									// position plus scroll offset, divided by the current scale.
									// For example, raw x 100 with scrollX 140 at scale 0.8 gives
									// (100+140)/0.8 = 300.
									xOnScreen = me.getRawX();
									yOnScreen = me.getRawY();
									
									xOnScroll = horizontalScrollBar.getScrollX();
									yOnScroll = verticalScrollBar.getScrollY();
									
									xOnImage = (xOnScroll+xOnScreen);
									xOnImage = xOnImage/fScaledWidth;
									
									yOnImage = (yOnScroll+yOnScreen);
									yOnImage = yOnImage/fScaledHeight;
									
									handleSingleTap();
									break;
									
							}
						break;
						
					case MotionEvent.ACTION_MOVE:
							switch(v.getId())
							{
							case ActivityConstants.IMAGE_VIEW_ID:
								// Light touches below 0.2 pressure are ignored. Dragging up more
								// than 20 px from the anchor zooms in and dragging down more than
								// 20 px zooms out, with the anchor moved after each step. For
								// example, starting at y=300 and moving to 275 gives 300-275 = 25
								// > 20, so the view zooms in one step and the new anchor is 275.
								float pressure = me.getPressure();
								Log.d("Pressure",""+pressure);
								if(pressure >= 0.2f)
								{	
									float tempY = me.getY();
									Log.d("MOVE","getY(): "+tempY);
									if(tempInitY - tempY > 20)
									{
										Log.d("MOVE","moving up>Zoom in..");
										touchMoving = true;
										tempInitY = tempY;
										if(zoomCount<ActivityConstants.SCALE_COUNT)
										{
											zoomIn();
										}
										
									}
									else if(tempInitY - tempY < -20)
									{
										Log.d("MOVE","moving down>Zoom out..");
										touchMoving = true;
										tempInitY = tempY;
										if(zoomCount>1)
										{
											zoomOut();
										}
									}
									else
									{
										touchMoving = false;
									}
								}
								break;
							}
						break;
				}
				break;
		}
		return true;
	}//end of onTouch()
	
	/**
	 * Toggles the status bar in or out on each call. It is used by the status tap button and by
	 * onClickHint to hide the bar.
	 */
	private void handleDoubleTap()
	{
		Log.v("$$$$$$","In Method: handleDoubleTap()");
		if(statusDisplayed==true)
		{
			statusDisplayed = false;
			startStatusAnimationPopOut();
		}
		else
		{
			statusDisplayed = true;
			startStatusAnimationPopIn();
		}
	}//end of handleDoubleTap()
	
	/**
	 * Starts or resumes the hint countdown. A fresh click hides the status bar, zooms all the way
	 * out, greys the hint button and hides the zoom buttons. A resume after pause keeps the view
	 * as it is and restores the saved counter. TimerHandlerForHint then counts down once a second,
	 * shows the hint when the counter reaches 59 and enables the button again at zero.
	 */
	private void onClickHint()
	{
		Log.v("$$$$$$","In Method: onClickHint()");
		if(GameData.activateHintTimer == false)
		{
			if(statusDisplayed)
			{
				handleDoubleTap();
			}
			// Each zoomOut call redraws, so from level 3 this loop makes two redraws before the
			// hint starts at base scale.
			while(zoomCount>1)
			{
				this.zoomOut();
			}
		}
		
		hintActive = false;
		hintButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_inactive));
		if(GameData.activateHintTimer == false)
			setUpOnEveryHintStart();
		
		// Any earlier countdown is cancelled so only one hint timer decrements at a time.
		if(timerForHint != null)
		{
			timerForHint.cancel();
			timerForHint = null;
			timerHandlerForHint = null;
		}
		
		timerHandlerForHint = new TimerHandlerForHint();
		
		if(GameData.activateHintTimer == true)
		{
			timerHandlerForHint.counter = GameData.counterForHintTime;
		}
		else
		{
			// The first tick comes at once and subtracts one. With a start value of 60, that first
			// tick reaches 59 and shows the hint immediately, and the button unlocks about 59
			// seconds later.
			timerHandlerForHint.counter = ActivityConstants.HINT_ACTIVATION_TIME;
		}
		timerForHint = new Timer();
		timerForHint.schedule(timerHandlerForHint, 0 , 1000);
		// Cleared so the next click is treated as a fresh hint and not as a resume.
		GameData.activateHintTimer = false;
		
	}//end of onClickHint()
	
	/**
	 * Once the countdown reaches zero, this can be called on every later tick. It only sets the
	 * active image and the flag again.
	 */
	private void activateHintButton()
	{
		Log.v("$$$$$$","In Method: activateHintButton()");
		hintButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_active));
		hintActive = true;
	}//end og actiateHintButton()
	
	/**
	 * Setting the field to null lets handlePause and onDestroy see that no countdown is running.
	 */
	private void closeTimerForHint()
	{
		Log.v("$$$$$$","In Method: closeTimerForHint()");
		if(timerForHint != null)
		{
			timerForHint.cancel();
			timerForHint = null;
		}
	}//end of closeTimerForHint()
	
	/**
	 * Both zoom buttons stay hidden while a hint is being shown; setUpOnEveryHintEnd shows them
	 * again.
	 */
	private void setUpOnEveryHintStart()
	{
		Log.v("$$$$$$","In Method: setUpOnEveryHintStart()");
		zoomInButton.setVisibility(View.INVISIBLE);
		zoomOutButton.setVisibility(View.INVISIBLE);
	}//end of setUpOnEveryHintStart()
	
	/**
	 * Redraws without the hint and sets both zoom buttons back according to zoomCount.
	 */
	private void setUpOnEveryHintEnd()
	{
		Log.v("$$$$$$","In Method: setUpOnEveryHintEnd()");
		showImageBitmap();
		setZoomInVisibility();
		setZoomOutVisibility();
	}//end of setUpOnEveryHintEnd()
	
	/**
	 * Picks a random object still to be found and starts the 500 ms blink timer for it. When every
	 * object is already found there is nothing to point at, so the countdown is simply stopped.
	 */
	private void setNextHint()
	{
		Log.v("$$$$$$","In Method: setNextHint()");
		if(playerGameData.pixelList.size()>0)
		{
			// Ending the found-object animation first keeps its redraws from mixing with the hint
			// blink. closeTimerForFoundObj redraws only if that animation was running.
			closeTimerForFoundObj();
			displayHint = true;
			// nextInt(temp + 1) returns 0 to size-1, so every remaining object can be chosen. With
			// a single object left, temp is 0 and the index is 0 directly.
			int temp  = playerGameData.pixelList.size()-1;
			if(temp>0)
				hintObjPos = random.nextInt(temp + 1);
			else
				hintObjPos = 0;
			
			if(timerForHintDisplay != null)
			{
				timerForHintDisplay.cancel();
				timerForHintDisplay = null;
				timerHandlerForHintDisplay = null;
			}
			// Set before the first redraw, so that redraw shows the first hint frame and flips the
			// flag for the next tick.
			hintVisible = true;
			showImageBitmap();
			timerHandlerForHintDisplay = new TimerHandlerForHintDisplay();
			timerForHintDisplay = new Timer();
			timerForHintDisplay.schedule(timerHandlerForHintDisplay, 0 , 500);
		}
		else
		{
			closeTimerForHint();
		}
	}//end of setNextHint()
	
	private void closeTimerForHintDisplay()
	{
		Log.v("$$$$$$","In Method: closeTimerForHintDisplay()");
		if(timerForHintDisplay != null)
		{
			timerForHintDisplay.cancel();
			timerForHintDisplay = null;
		}
	}//end of closeTimerForHintDislay()
	
	/**
	 * Taps are ignored while a hint is blinking. Otherwise GameData checks the tapped image point.
	 * On a hit the status counts are redrawn, the found animation starts, and an empty pixelList
	 * ends the scene.
	 */
	private void handleSingleTap()
	{
		Log.v("$$$$$$","In Method: handleSingleTap()");
		if(timerForHintDisplay != null)
		{
			return;
		}
		Boolean objectFound;
		
		objectFound = playerGameData.varifyObjectFoundOrNot((int)xOnImage,(int)yOnImage);
		
		if(objectFound)
		{
			if(MusicPlayer.shouldPlayMusic)
			{
				MusicPlayer.onObjFoundMusic();
			}
			setFoundObjectStatus();
			startAnimForNewFoundObj();
			// An empty list of objects to find means the scene is complete. The elapsed seconds
			// become the best time if none is stored (0) or if they beat the stored one: a stored
			// 95 against a new 80 saves 80.
			if(playerGameData.pixelList.size()<=0)
			{
				// The best time is recorded only while the clock is still running. The timer is
				// then cancelled so time-over cannot fire after completion.
				if(timer != null)
				{
					GameData.currentBestTime = timerHandler.currentValue;
					if(GameData.bestTimeTaken[GameData.gameLevel-1][GameData.scenePosition]==0)
					{
						GameData.bestTimeTaken[GameData.gameLevel-1][GameData.scenePosition] = GameData.currentBestTime;
					}
					else if(GameData.bestTimeTaken[GameData.gameLevel-1][GameData.scenePosition]>GameData.currentBestTime)
					{
						GameData.bestTimeTaken[GameData.gameLevel-1][GameData.scenePosition] = GameData.currentBestTime;
					}
					timer.cancel();
					timer = null;
				}
				foundAllObjects();
			}
		}
		else
		{
			newFoundObject = false;
			Log.w("***","Object Not Found!.....");
			Log.i("------------","-------------------------------------");
		}
	}//end of handleSingleTap()
	
	/**
	 * Restarts the found-object animation from its first frame on a new 500 ms timer. Any
	 * animation still running from an earlier find is closed first.
	 */
	private void startAnimForNewFoundObj()
	{
		Log.v("$$$$$$","In Method: startAnimForNewFoundObj()");
		closeTimerForFoundObj();
		newFoundObject = true;
		index = 0;
		//Start a timer to create an anim on foundObjAnim[i]
		timerForFoundObjAnim = new Timer();
		timerHandlerForFoundObjAnim = new TimerHandlerForFoundObjAnim();
		timerForFoundObjAnim.schedule(timerHandlerForFoundObjAnim, 0 , 500);
		
	}//end of startAnimForNewFoundObj()
	
	/**
	 * Redraws only when an animation was actually running, so clearing newFoundObject replaces the
	 * last animation frame with the static circle.
	 */
	private void closeTimerForFoundObj()
	{
		Log.v("$$$$$$","In Method: closeTimerForFoundObj()");
		if(timerForFoundObjAnim != null)
		{
			timerForFoundObjAnim.cancel();
			timerForFoundObjAnim = null;
			newFoundObject = false;
			showImageBitmap();
		}
	}//end of closeTimerForFoundObj() 
	
	/**
	 * Places a marker over each found object. Each region's corner coordinates are scaled into
	 * image pixels and its centre is multiplied by the current scene scale. Half the scaled marker
	 * size is then subtracted so the marker sits centred. For example, a scaled region 200..240
	 * has centre 220, which is 132 at scale 0.6; an 80 px marker at scale 0.6 is 48 px, so its
	 * left edge goes at 132-24 = 108.
	 */
	private void drawCircleToFoundObjects()
	{
		Log.v("$$$$$$","In Method: drawCircleToFoundObjects()");
		float xMin, yMin, xMax, yMax;
		float xCircleCenter, yCircleCenter;
		int topLeftCornerOfCircleX, topLeftCornerOfCircleY;
		
		Item item;
	
		//Draw circle to the found object...
		if(playerGameData.foundObjectPixelList.size()>0)
		{
			Log.w("%%%","Drawing circle around the found objects...");
			//Check all the founded objects
			int length = playerGameData.foundObjectPixelList.size();
			for(int i=0;i<length ;i++)
			{
				item = playerGameData.foundObjectPixelList.get(i);
								
				xMin = Integer.parseInt(item.lists.get("xMin").toString());
				yMin = Integer.parseInt(item.lists.get("yMin").toString());
				xMax = Integer.parseInt(item.lists.get("xMax").toString());
				yMax = Integer.parseInt(item.lists.get("yMax").toString());
				
				//Scale the pixel data coordinates by 800/480
				xMax = xMax * GameConstants.POSITION_SCALE_FACTOR;
				xMin = xMin * GameConstants.POSITION_SCALE_FACTOR;
			
				yMax = yMax * GameConstants.POSITION_SCALE_FACTOR;
				yMin = yMin * GameConstants.POSITION_SCALE_FACTOR;
				
				//The center of the circle on the image
				xCircleCenter = (xMax+xMin)/2;
				
				yCircleCenter = (yMax+yMin)/2;
				
				//Find the top left cornet of circle on the screen
				topLeftCornerOfCircleX = (int)((fScaledWidth * xCircleCenter) - (hImageWidth * hScaledWidth/2));
				topLeftCornerOfCircleY = (int)((fScaledHeight * yCircleCenter) - (hImageHeight * hScaledHeight/2));
				
				// While the found animation runs, the first entry is skipped because
				// drawAnimForNewFoundObj draws that entry as the newest find.
				if(i!=0 || (i==0 && !newFoundObject))
				{
					ImageView hidingImageView = new ImageView(this);
					
					// The marker view gets the scaled bitmap size so its matrix-scaled image fills
					// it exactly.
					ihScaledImageWidth = (int)(hScaledWidth*hImageWidth);
					ihScaledImageHeight = (int)(hScaledHeight*hImageHeight);
					RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(ihScaledImageWidth, ihScaledImageHeight);
				 			
					markerParams.setMargins(topLeftCornerOfCircleX, topLeftCornerOfCircleY, 0, 0);
					hidingImageView.setImageBitmap(hidingObject_bitmap);
		
					hidingImageView.setEnabled(true);
					
					imageRelativeLayout.addView(hidingImageView,markerParams);
					//Set matrix to display correct size of marker images
					SetHidingImageMatrix(hidingImageView);
				}
			}
		}
		
		// Drawing order is the static circles, then the animation frame, then the hint, so the
		// hint sits on top of everything else.
		if(newFoundObject)
		{
			//New found object setup...
			drawAnimForNewFoundObj();
		}
		
		if(displayHint)
		{
			drawCircleForHint();
			
		}
	}//end of drawCircleToFoundObjects()
	
	/**
	 * Draws the next animation frame over the first entry of the found list, placed like the
	 * static circle. The frame index moves on with every redraw. With the animation timer alone,
	 * ticks at 0, 500, 1000 and 1500 ms show frames one to four, and the tick at 2000 ms stops the
	 * animation.
	 */
	private void drawAnimForNewFoundObj()
	{
		Log.v("$$$$$$","In Method: drawAnimForNewFoundObj()");
		float xMin, yMin, xMax, yMax;	
		float xCircleCenter, yCircleCenter;
		int topLeftCornerOfCircleX, topLeftCornerOfCircleY;
		
		//Get the new Found Object Pixels
		Item item = playerGameData.foundObjectPixelList.get(0);
		
	
		xMin = Integer.parseInt(item.lists.get("xMin").toString());
		yMin = Integer.parseInt(item.lists.get("yMin").toString());
		xMax = Integer.parseInt(item.lists.get("xMax").toString());
		yMax = Integer.parseInt(item.lists.get("yMax").toString());
		
		xMax = xMax * GameConstants.POSITION_SCALE_FACTOR;
		xMin = xMin * GameConstants.POSITION_SCALE_FACTOR;
	
		yMax = yMax * GameConstants.POSITION_SCALE_FACTOR;
		yMin = yMin * GameConstants.POSITION_SCALE_FACTOR;
		
		xCircleCenter = (xMax+xMin)/2;
		
		yCircleCenter = (yMax+yMin)/2;
		
		//Get the new found pixel on the screen
		topLeftCornerOfCircleX = (int)((fScaledWidth * xCircleCenter) - (hImageWidth * hScaledWidth/2));
		topLeftCornerOfCircleY = (int)((fScaledHeight * yCircleCenter) - (hImageHeight * hScaledHeight/2));
		
		hintImageView = new ImageView(this);
		
		ihScaledImageWidth = (int)(hScaledWidth*hImageWidth);
		ihScaledImageHeight = (int)(hScaledHeight*hImageHeight);
		RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(ihScaledImageWidth, ihScaledImageHeight);
		 						
		markerParams.setMargins(topLeftCornerOfCircleX, topLeftCornerOfCircleY, 0, 0);
		
		// The frame is set as the background, so it is stretched to the layout size taken from the
		// marker bitmap and not to the frame's own size.
		hintImageView.setBackgroundDrawable(getResources().getDrawable(foundObjAnim[index++ % foundObjAnim.length]));
		
		hintImageView.setEnabled(true);
		
		imageRelativeLayout.addView(hintImageView,markerParams);
		
		SetHidingImageMatrix(hintImageView);
		
	}//end of drawAnimForNewFoundObj()
	/**
	 * Draws the blinking hint marker over the chosen unfound object. Unlike the circles, it sits
	 * 20 px up and left of the centre at its natural size. It alternates between two images on
	 * each redraw: setNextHint's redraw shows hint1, the first tick shows hint2, and so on.
	 */
	private void drawCircleForHint()
	{
		Log.v("$$$$$$","In Method: drawCircleForHint()");
		float xMin, yMin, xMax, yMax;	
		float xCircleCenter, yCircleCenter;
		int topLeftCornerOfCircleX, topLeftCornerOfCircleY;
		
		//Get the hint object pixels
		Item item = playerGameData.pixelList.get(hintObjPos);
		
	
		xMin = Integer.parseInt(item.lists.get("xMin").toString());
		yMin = Integer.parseInt(item.lists.get("yMin").toString());
		xMax = Integer.parseInt(item.lists.get("xMax").toString());
		yMax = Integer.parseInt(item.lists.get("yMax").toString());
		
		xMax = xMax * GameConstants.POSITION_SCALE_FACTOR;
		xMin = xMin * GameConstants.POSITION_SCALE_FACTOR;
	
		yMax = yMax * GameConstants.POSITION_SCALE_FACTOR;
		yMin = yMin * GameConstants.POSITION_SCALE_FACTOR;
		
		xCircleCenter = (xMax+xMin)/2;
		
		yCircleCenter = (yMax+yMin)/2;
		
		//Get the hint position on the screen
		topLeftCornerOfCircleX = (int)((fScaledWidth * xCircleCenter) - 20);
		topLeftCornerOfCircleY = (int)((fScaledHeight * yCircleCenter) - 20);
		
		hintImageView = new ImageView(this);
		RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		markerParams.setMargins(topLeftCornerOfCircleX, topLeftCornerOfCircleY, 0, 0);
		
		if(hintVisible)
		{
			hintVisible = false;
			hintImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint1));
		}
		else
		{
			hintVisible = true;
			hintImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint2));
		}
		
		hintImageView.setEnabled(true);
		
		imageRelativeLayout.addView(hintImageView,markerParams);
		
		SetHidingImageMatrix(hintImageView);
		
	}//end of drawCircleForHint()
	
	//Use for Setting matrix for all the ImageViews
	private void SetHidingImageMatrix(ImageView hidingImageView)
	{
		Log.v("$$$$$$","In Method: SetHidingImageMatrix()");
		Matrix mtrx = new Matrix();
		
		mtrx.postScale(hScaledWidth,hScaledHeight);
		hidingImageView.setImageMatrix(mtrx);
		hidingImageView.setScaleType(ImageView.ScaleType.MATRIX);
		hidingImageView.invalidate();
	}//end of setHidingImageMatrix()
	
	
	/**
	 * Stops the game clock. Setting the field to null also stops TimerHandler from posting
	 * time-over a second time.
	 */
	public void closeTimer()
	{
		Log.v("$$$$$$","In Method: closeTimer()");
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}//end of closeTimer()
	
	/**
	 * Saves the game, marks it for restore, unregisters the receiver and finishes. It then opens
	 * the exit alert, which leads back here through onCreate's restore path.
	 */
	private void onSelectBack()
	{
		Log.v("$$$$$$","In Method: onSelectMenu()");
		GameData.resumeFromExitAlert = true;
		handleSaveInstance();
		doBeforeFinishAcitivity();
		finish();
		startActivity(new Intent(this,ExitGameAlertScreen.class));
	}//end of onSelectBack()
	
	/**
	 * Runs on the UI thread when the clock reaches its limit. It returns to the menu without
	 * saving, so the scene starts over next time.
	 */
	private void onTimeOver()
	{
		doBeforeFinishAcitivity();
		finish();
		Intent resultView = new Intent(this,MenuScreen.class);
		startActivity(resultView);
	}//end of onTimeOver()
	
	
	/**
	 * Unregisters the receiver before finish so it stops flipping the lock flag. The null
	 * assignment then makes onDestroy skip a second unregister.
	 */
	private void doBeforeFinishAcitivity()
	{
		Log.v("$$$$$$","In Method: doBeforeFinishAcitivity()");
		if(mReceiver != null)
    	{
        	this.unregisterReceiver(mReceiver);
            mReceiver = null;
    	}
		GameData.isOtherScreenLocked = false;
	}//end of doBeforeFinishAcitivity()
	
	/**
	 * Checks whether every scene of the current level now has a stored best time above 1. If so,
	 * it marks the game complete on the last level or unlocks the next level, and then opens the
	 * next-scene alert in every case.
	 */
	private void foundAllObjects()
	{
		Log.v("$$$$$$","In Method: foundAllObjects()");
		GameData.gameCompleted = false;
		int CompletedSceneCounter = 0;
		
		for(int imageCounter= 0; imageCounter<GameConstants.MAX_NO_OF_IMAGES_PER_LEVEL; imageCounter++)
		{
			if(GameData.bestTimeTaken[GameData.gameLevel-1][imageCounter]>1)
			{
				CompletedSceneCounter++;
			}
		}
		
		if(CompletedSceneCounter == GameConstants.MAX_NO_OF_IMAGES_PER_LEVEL)
		{
			if(GameData.gameLevel == GameConstants.MAX_NO_OF_LEVEL)
			{
				GameData.gameCompleted = true;
			}
			else
			{
				// Levels are 1-based and the array is 0-based, so indexing with gameLevel unlocks
				// the following level: finishing level 2 sets levelUnlocked[2], which is level 3.
				GameData.levelUnlocked[GameData.gameLevel ] = true;
			}
		}
		
		invokeNextSceneAlert();
	}//end of foundAllObjects()
	
	private void invokeNextSceneAlert()
	{
		Log.v("$$$$$$","In Method: invokeNextSceneAlert()");
		// The flag is cleared before starting the alert screen.
		GameData.showFoundObjSubmsissionScreen = false;
		doBeforeFinishAcitivity();
		finish();
		startActivity(new Intent(this,NextSceneAlertScreen.class));
	}//end of invokeNextSceneAlert()
	
	/**
	 * Counts elapsed seconds up to GameConstants.MAX_GAME_TIMER. Each tick posts a display update,
	 * and at the limit it cancels the clock and posts onTimeOver. handlePause and handleSingleTap
	 * read currentValue as the elapsed time.
	 */
	private class TimerHandler extends TimerTask
	{
		private int currentValue, sec, min, hour;
		public void run()
		{
			if (GameConstants.MAX_GAME_TIMER > currentValue)
			{
				currentValue++;
				PlayingGameScreen.this.runOnUiThread(writeTimer);
			}
			else
			{
				// Because the timer field is cleared here, only one tick can pass this check, so
				// time-over is posted once.
				if(timer != null)
				{
					timer.cancel();
					timer =null;
					PlayingGameScreen.this.runOnUiThread(timeOver);
				}
			}
		}//end of run()
		
		public void setCurrentTime(int currentTime)
		{
			currentValue = currentTime;
		}//end of setCurrentTime()
		
		private Runnable writeTimer = new Runnable()
		{
			public void run()
			{
				// Splits the seconds into hh:mm:ss with leading zeros. For example, 3725 gives min
				// 62 and hour 1, so min becomes 2 and sec becomes 3725-120-3600 = 5, shown as
				// 01:02:05.
				sec = currentValue;
				min = sec/60;
				hour = min/60;
				min = min - hour*60;
				sec = sec - min*60 - hour*60*60;
				timerTextView.setText((hour>9?"":"0")+hour+":"+(min>9?"":"0")+min+":"+(sec>9?"":"0")+sec);
				timerTextView.setTextColor(Color.WHITE);
				
			}
		};//end of internal class writeTimer
		
		private Runnable timeOver = new Runnable()
		{
			public void run()
			{
				onTimeOver();
			}
		};//end of inner class timeOver
	}//end of inner class TimerHandler
	
	/**
	 * Counts its runs and, on the fourth one, cancels timerForTap if it is set and posts
	 * handleSingleTap to the UI thread.
	 */
	private class TimerHandlerForTap extends TimerTask
	{
		private int miliSeconds = 0;
		public void run()
		{
			miliSeconds++;
			if(miliSeconds>3)
			{
				if(timerForTap != null)
				{
					timerForTap.cancel();
					timerForTap = null;
				}
				PlayingGameScreen.this.runOnUiThread(confirmSingleTap);
			}
		}
		
		private Runnable confirmSingleTap = new Runnable()
		{
			public void run()
			{
				handleSingleTap();
			}
		};//end of inner class ConfirmSingleTap
	}//end of inner class TimerHandlerForTap
	
	/**
	 * Drives the found-object animation every 500 ms. Runs 1 to 4 each post a redraw, which
	 * advances one frame. Run 5 posts closeTimerForFoundObj, which stops the timer and redraws the
	 * static circle.
	 */
	private class TimerHandlerForFoundObjAnim extends TimerTask
	{
		int count = 0;
		public void run()
		{
			count++;
			if(count<5)
			{
				PlayingGameScreen.this.runOnUiThread(runAnimForFoundObject);
			}
			else
			{
				PlayingGameScreen.this.runOnUiThread(stopThisTimer);
			}
		}
		
		private Runnable runAnimForFoundObject = new Runnable()
		{
			public void run()
			{
				showImageBitmap();
			}
		};//end of inner class 
		
		private Runnable stopThisTimer = new Runnable()
		{
			public void run()
			{
				closeTimerForFoundObj();
			}
		};//end of inner class 
	}//end of inner class TimerHandlerForFoundObjAnim
	
	/**
	 * Counts down once a second from the counter set by onClickHint. Reaching 59 starts the hint
	 * display. At zero or below, each tick enables the hint button again.
	 */
	private class TimerHandlerForHint extends TimerTask
	{
		int counter;
		public void run()
		{
			counter--;
			if(counter == 59)
			{
				PlayingGameScreen.this.runOnUiThread(startNextHint);
			}
			else if(counter<=0)
			{
				PlayingGameScreen.this.runOnUiThread(activateHintButton);
			}
		}
		
		private Runnable startNextHint = new Runnable(){
			public void run()
			{
				setUpOnEveryHintStart();
				setNextHint();
			}
		};//end of inner clas startNextHint
		
		private Runnable activateHintButton = new Runnable(){
			public void run()
			{
				activateHintButton();
			}
		};//end of inner clas activateHintButton
		
	}//end of the inner class TimerHandlerForHint
	
	/**
	 * Blinks the hint every 500 ms. Runs 1 to 13 each post a redraw that toggles the hint image.
	 * Run 14, about 6.5 s after the start, stops the blink, clears the hint flags and redraws
	 * without the hint.
	 */
	private class TimerHandlerForHintDisplay extends TimerTask
	{
		private int halfSecondCounter = 0;
		public void run()
		{
			halfSecondCounter++;
			if(halfSecondCounter<14)
			{
				PlayingGameScreen.this.runOnUiThread(startHintAnim);
			}
			else
			{
				PlayingGameScreen.this.runOnUiThread(afterEveryHintEnd);
			}
		}
		
		private Runnable startHintAnim = new Runnable()
		{
			public void run()
			{
				showImageBitmap();
			}
		};//end of inner class 
		
		private Runnable afterEveryHintEnd = new Runnable()
		{
			public void run()
			{
				//Stap the timer
				closeTimerForHintDisplay();
				
				hintVisible = false;
				displayHint = false;
				
				setUpOnEveryHintEnd();
			}
		};//end of inner class 
	}//end of private class TimerHandlerForHintDisplay
	
	/**
	 * Follows the screen lock state. Screen-off sets GameData.gameScreenLocked, which makes
	 * setTimer, onPause and onResume skip their timer work. User-present clears the flag and calls
	 * handleResume, so the game continues only after unlock and not just when the screen turns on.
	 */
	public class ScreenReceiver extends BroadcastReceiver
	{

	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	    	Log.v("$$$$$$","In Method: onReceive()");
	    	Log.e("$====$","RECEIVED intent>>>  "+intent.getAction());
	        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
	        {
	        	Log.v("$$$$$$","if ACTION_SCREEN_OFF");
	        	if(!GameData.gameScreenLocked )
	        	{
	        		Log.v(">>>>>", "if ACTION_SCREEN_OFF> if(!GameData.gamePaused) ");
	        		GameData.gameScreenLocked = true;
	        	}
	        } 
	        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
	        {
	        	Log.v("$$$$$$","if ACTION_SCREEN_ON");
	        } 
	        else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) 
	        {
	        	Log.v("$$$$$$","if ACTION_USER_PRESENT");
	        	if(GameData.gameScreenLocked==true)
	        	{

	        		Log.v(">>>>", "if ACTION_USER_PRESENT>if(GameData.gameScreenLocked)");
	        		Log.v(">>>>", "if ACTION_USER_PRESENT>if(!GameData.gamePaused)");
	        		GameData.gameScreenLocked = false;
	        		// handleResume acts only when gamePaused is false, which onResume has already
	        		// done by the time the user unlocks.
	        		handleResume();
	        	}
	        }
	    }//end of onReceive()

}//end of inner class ScreenReceiver
}//end of PlayingGameScreen
