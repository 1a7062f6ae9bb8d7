/*
 * Keeps four shared MediaPlayer objects in static fields, so one instance built at startup serves
 * the whole app through static calls. The constructor must run first: it loads the four clips,
 * making the main and in-game tracks loop and the two sound effects play once. The play, pause and
 * volume methods all check resourceReleased, which stopMusic sets after stopping and releasing
 * every player, so those calls do nothing until a new instance is built. shouldPlayMusic gates
 * only the two looping tracks; the effects ignore it.
 */
package com.oblatro.lostinjungle.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/*
 *Music player class
 */

public class MusicPlayer 
{
	public static MediaPlayer music										= null;
	public static MediaPlayer clickMusic								= null;
	public static MediaPlayer objFoundMusic								= null;
	public static MediaPlayer gamePlayMusic								= null;
	public static boolean shouldPlayMusic;
	/**
	 * Meant to run from 0 to MAX_VOLUME; updateVolume ignores values outside that range and keeps
	 * the last volume. Example: 3 gives 3 / 5 = 0.6.
	 */
	public static int volumeCOunter;
	public static final int MAX_VOLUME									= 5;
	/**
	 * Set by stopMusic and cleared by the constructor; while true the play and pause methods
	 * return early.
	 */
	private static boolean resourceReleased								= false;
	
	public MusicPlayer(Context context, int mainMusicId, int buttonClickMusicId, int objectFoundMusicId, int gameMusicId)
	{
		// Cleared before the players are created, so building a new instance after stopMusic makes
		// the static methods usable again.
		resourceReleased = false;
		Log.v("MusicPlayer", "In constructor......");
		MusicPlayer.music = MediaPlayer.create(context, mainMusicId);
		MusicPlayer.clickMusic = MediaPlayer.create(context, buttonClickMusicId);
		MusicPlayer.objFoundMusic = MediaPlayer.create(context, objectFoundMusicId);
		MusicPlayer.gamePlayMusic = MediaPlayer.create(context, gameMusicId);
		MusicPlayer.music.setLooping(true);
		MusicPlayer.gamePlayMusic.setLooping(true);
		MusicPlayer.clickMusic.setLooping(false);
		MusicPlayer.objFoundMusic.setLooping(false);
	}
	
	/**
	 * The same level goes to all four players, on both channels.
	 */
	public static void updateVolume()
	{
		if(volumeCOunter >= 0 && volumeCOunter <= MAX_VOLUME && !resourceReleased)
		{
			//setVolume takes 0 to 1: the counter's share of MAX_VOLUME
			float volume = (float)volumeCOunter / MAX_VOLUME;
			MusicPlayer.music.setVolume(volume, volume);
			MusicPlayer.clickMusic.setVolume(volume, volume);
			MusicPlayer.objFoundMusic.setVolume(volume, volume);
			MusicPlayer.gamePlayMusic.setVolume(volume, volume);
		}
	}
	
	/**
	 * isMusicPlaying checks both looping tracks, so the main music is not started while the
	 * in-game music is playing.
	 */
	public static void playMusic()
	{
		//start / resume the background music
		if(shouldPlayMusic)
			if(!isMusicPlaying() && !resourceReleased)
			{
				Log.v("MusicPlayer", "playMusic().....started.");
				MusicPlayer.music.start();
			}
	}
	
	public static void playGameMusic()
	{
		if(shouldPlayMusic)
		{
			// pauseMusic also pauses the in-game track, so the check below finds it stopped and
			// start resumes it from where it paused.
			MusicPlayer.pauseMusic();
			if(!resourceReleased && !MusicPlayer.gamePlayMusic.isPlaying())
			{
				Log.v("MusicPlayer", "playGameMusic().....started.");
				MusicPlayer.gamePlayMusic.start();
			}
		}
	}
	
	public static void onClickMusic()
	{
		//start the click or next prev button click music
		{
			// A click that arrives while the sound is still playing is dropped rather than
			// restarted.
			if(!resourceReleased && !MusicPlayer.clickMusic.isPlaying())
			{
				Log.v("MusicPlayer", "onClickMusic.....started.");
				MusicPlayer.clickMusic.start();
			}
		}
	}
	
	public static void onObjFoundMusic()
	{
		//start object found music
		{
			if(!resourceReleased && !MusicPlayer.objFoundMusic.isPlaying())
			{
				Log.v("MusicPlayer", "objFoundMusic.....started.");
				MusicPlayer.objFoundMusic.start();
			}
		}
	}
	
	/**
	 * True when either the main or the in-game track is playing; false once the players are
	 * released.
	 */
	public static Boolean isMusicPlaying()
	{
		Boolean returnVal = false;
		if(!resourceReleased)
		{
			Log.v("MusicPlayer", "is music playing:" + MusicPlayer.music.isPlaying());
			if(!MusicPlayer.music.isPlaying() && !MusicPlayer.gamePlayMusic.isPlaying())
				returnVal = false;
			else
				returnVal = true;
		}
		return returnVal;
	}
	
	public static void pauseGamePlayMusic()
	{
		if(!resourceReleased && MusicPlayer.gamePlayMusic.isPlaying())
		{
			Log.v("MusicPlayer", "pauseGamePlayMusic().....paused.");
			MusicPlayer.gamePlayMusic.pause();
		}
	}
	
	public static void pauseMusic()
	{
		if(!resourceReleased && MusicPlayer.music.isPlaying())
		{
			Log.v("MusicPlayer", "playMusic().....paused.");
			MusicPlayer.music.pause();
		}
		//the game play music is always paused as well
		MusicPlayer.pauseGamePlayMusic();
	}
	
	public static void stopMusic()
	{
		if(!resourceReleased && MusicPlayer.music.isPlaying())
		{
			Log.v("MusicPlayer", "main music.....stopped.");
			MusicPlayer.music.stop();
		}
		
		if(!resourceReleased && MusicPlayer.gamePlayMusic.isPlaying())
		{
			Log.v("MusicPlayer", "gamePlayMusic.....stopped.");
			MusicPlayer.gamePlayMusic.stop();
		}
		
		if(!resourceReleased && MusicPlayer.clickMusic.isPlaying())
		{
			Log.v("MusicPlayer", "clickMusic.....stopped.");
			MusicPlayer.clickMusic.stop();
		}
		
		if(!resourceReleased && MusicPlayer.objFoundMusic.isPlaying())
		{
			Log.v("MusicPlayer", "objFoundMusic.....stopped.");
			MusicPlayer.objFoundMusic.stop();
		}
		
		// Every player is released whether or not it was playing; the flag set below then keeps
		// the other methods away from them.
		MusicPlayer.music.release();
		MusicPlayer.gamePlayMusic.release();
		MusicPlayer.clickMusic.release();
		MusicPlayer.objFoundMusic.release();
		

		Log.v("MusicPlayer", "Associated Resource released.");
		resourceReleased = true;
	}
}
