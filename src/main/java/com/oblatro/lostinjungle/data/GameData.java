/*
 * Game state: static fields shared across the app, covering the current level and scene, which
 * levels are unlocked, pause and timer flags, snapshots of lists and counts, and hint timing.
 * Instance fields hold one scene's remaining hidden objects, the objects already found, and a
 * count per category. pixelList, foundObjectPixelList and the four category value strings must all
 * be non-null before varifyObjectFoundOrNot is called, since it dereferences each of them.
 */
package com.oblatro.lostinjungle.data;

import com.oblatro.lostinjungle.parser.ParsePixels.Item;

import java.util.ArrayList;

public class GameData 
{
	/**
	 * Indexed [level][image], the same way as the GameConstants tables; every entry starts at 0.
	 */
	public static int[][] bestTimeTaken 			= new int[GameConstants.MAX_NO_OF_LEVEL][GameConstants.MAX_NO_OF_IMAGES_PER_LEVEL];	
	
	public static int gameLevel						= 0;
	
	public static int scenePosition					= 0;
	
	/**
	 * Boxed Booleans start as null, which is why the static block below assigns every entry.
	 */
	public static Boolean[] levelUnlocked			= new Boolean[GameConstants.MAX_NO_OF_LEVEL];
	
	/**
	 * Runs once, when the class loads, leaving only index 0 true.
	 */
	static
	{
		//the game starts with level 1 unlocked and the other levels locked
		for(int level = 0; level < GameConstants.MAX_NO_OF_LEVEL; level++)
			levelUnlocked[level] = (level == 0);
	}
	
	public static int timeWhenPaused				= 0;
	
	/**
	 * Left null until assigned, so unboxing it in a condition before then throws
	 * NullPointerException; the same holds for restartTimer and showFoundObjSubmsissionScreen.
	 */
	public static Boolean gamePaused;
	
	public static int currentBestTime								= 0;
	
	public static boolean gameCompleted								= false;
	
	public static Boolean restartTimer;
	
	public static Boolean showFoundObjSubmsissionScreen;
	
	public static boolean shouldRestoreInstance						= false;
	
	public static boolean gameScreenLocked							= false;
	
	public static boolean resumeFromExitAlert						= false;
	
	public static ArrayList<Item> pixelListWhenLocked		= null;
	
	public static ArrayList<Item> foundObjListWhenLocked	= null;
	
	public static int fruitCountWhenLocked							= 0;
	public static int animalCountWhenLocked							= 0;
	public static int necessityCountWhenLocked						= 0;
	public static int goldCountWhenLocked							= 0;
	public static int zoomCountWhenLocked							= 0;
	
	public static boolean isOtherScreenLocked						= false;
	
	public static int counterForHintTime							= 0;
	
	public static boolean activateHintTimer							= false;
	
	public ArrayList<Item> pixelList								= null;
	public int totalObjectsToFind									= 0;
	public int fruitCount											= 0;
	public int animalCount											= 0;
	public int necessityCount										= 0;
	public int goldCount											= 0;

	public String fruitValue										= null;
	public String animalValue										= null;
	public String NecessityValue									= null;
	public String goldValue										= null;
	
	public ArrayList<Item> foundObjectPixelList					= null;
	
	/**
	 * Hit-tests a tap against each remaining object's box; on the first hit it bumps one category
	 * count, moves the item from pixelList to the front of foundObjectPixelList and returns true.
	 * It returns false when nothing matches, including when pixelList is empty.
	 */
	public Boolean varifyObjectFoundOrNot(int xOnPlayerClick, int yOnPlayerClick)
	{
		int xMin, yMin, xMax, yMax;
		Boolean returnVal = false;
		
		// The removal below is followed at once by break, so the loop never continues after the
		// list has changed, which would otherwise throw ConcurrentModificationException.
		for(Item item : pixelList)
		{
			// toString before parseInt accepts the value whether the parser stored it as an
			// Integer or as a String; the literal keys must match ParserConstants.
			xMin = Integer.parseInt(item.lists.get("xMin").toString());
			yMin = Integer.parseInt(item.lists.get("yMin").toString());
			xMax = Integer.parseInt(item.lists.get("xMax").toString());
			yMax = Integer.parseInt(item.lists.get("yMax").toString());
			
			// Scaling the box instead of the tap puts it in the same space as the tap coordinates;
			// e.g. a box of 30..60 becomes 50..100.
			xMin = (int) (GameConstants.POSITION_SCALE_FACTOR * xMin);
			xMax = (int) (GameConstants.POSITION_SCALE_FACTOR * xMax);
			yMin = (int) (GameConstants.POSITION_SCALE_FACTOR * yMin);
			yMax = (int) (GameConstants.POSITION_SCALE_FACTOR * yMax);
		
			// Bounds are inclusive on all four sides, and when boxes overlap the first matching
			// item in list order wins.
			if (xOnPlayerClick >= xMin && 
				xOnPlayerClick <= xMax && 
				yOnPlayerClick >= yMin &&
				yOnPlayerClick <= yMax)
			{
				returnVal = true;
				String objectName = item.lists.get("object").toString();
				
				// This is a case-insensitive prefix test: the category value must match the start
				// of objectName, so "Fruit" matches "FRUIT2", but an objectName shorter than the
				// value never matches. Categories are tried in order and only the first match
				// counts; an item that matches none is still moved to the found list.
				if(objectName.regionMatches(true, 0, this.fruitValue, 0, this.fruitValue.length()))
					fruitCount = fruitCount + 1;
				else if(objectName.regionMatches(true, 0, this.animalValue, 0, this.animalValue.length()))
					animalCount = animalCount + 1;
				else if(objectName.regionMatches(true, 0, this.NecessityValue, 0, this.NecessityValue.length()))
					necessityCount = necessityCount + 1;
				else if(objectName.regionMatches(true, 0, this.goldValue, 0, this.goldValue.length()))
					goldCount = goldCount + 1;
				
				// Inserting at index 0 keeps the most recently found object first.
				foundObjectPixelList.add(0, item);
				pixelList.remove(item);
				break;
			}
		}
		return returnVal;
	}
}
