/*
 * Holds constant values shared by the activities; SCREEN_WIDTH and SCREEN_HEIGHT are not final, so
 * they hold whatever was last assigned.
 */
package com.oblatro.lostinjungle.activities;

public class ActivityConstants {

	public static final String CIRCLE_IMAGE = "found_banana.png";
	public static final int SPLASH_IMAGE_COUNT = 21;
	public static final int SPLASH_COUNTER = 30;
	public static final int SCALE_COUNT = 5;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static final int IMAGE_VIEW_ID = 999;
	public static final int HINT_ACTIVATION_TIME = 60;
	public static final int TIMER_ALERT = 200;

}
