/*
 * Fixed lookup tables for the game's scenes: a level count, an image count per level, a coordinate
 * scale factor, and three parallel tables naming the thumbnail file, the full image file and the
 * raw data resource for each scene. All three tables are indexed [level][image], so one index pair
 * picks a matching thumbnail, picture and pixel-data resource. GameData scales stored object
 * coordinates by POSITION_SCALE_FACTOR before it tests a tap against them.
 */
package com.oblatro.lostinjungle.data;

import com.oblatro.lostinjungle.activities.R;

public class GameConstants 
{
	//static constant data
	
	public static final int MAX_NO_OF_LEVEL				= 10;
	
	//max possible game time in seconds
	public static final int MAX_GAME_TIMER				= 86400;
			
	/**
	 * Every row of THUMBNAIL, IMAGE and PIXEL_DATA holds exactly this many entries, so a column
	 * index of 4 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static final int MAX_NO_OF_IMAGES_PER_LEVEL	= 4;
	
	/**
	 * Stored box coordinates are multiplied by this before hit testing and then truncated to int,
	 * e.g. a stored xMin of 30 becomes (int)(30 * 5/3) = 50.
	 */
	public static final float POSITION_SCALE_FACTOR	= 5.0f/3.0f; 
	
	//jpg images, multi dimentional array [MAX_NO_OF_LEVEL][MAX_NO_OF_IMAGES_PER_LEVEL]
	public static final String THUMBNAIL[][]=
		{
			{"thumb1.jpg","thumb2.jpg","thumb3.jpg","thumb4.jpg"},
			{"thumb5.jpg","thumb6.jpg","thumb7.jpg","thumb8.jpg"},
			{"thumb9.jpg","thumb10.jpg","thumb11.jpg","thumb12.jpg"},
			{"thumb13.jpg","thumb14.jpg","thumb15.jpg","thumb16.jpg"},
			{"thumb17.jpg","thumb18.jpg","thumb19.jpg","thumb20.jpg"},
			{"thumb21.jpg","thumb22.jpg","thumb23.jpg","thumb24.jpg"},
			{"thumb25.jpg","thumb26.jpg","thumb27.jpg","thumb28.jpg"},
			{"thumb29.jpg","thumb30.jpg","thumb31.jpg","thumb32.jpg"},
			{"thumb33.jpg","thumb34.jpg","thumb35.jpg","thumb36.jpg"},
			{"thumb37.jpg","thumb38.jpg","thumb39.jpg","thumb40.jpg"}
		};
	
	//jpg images, multi dimentional array [MAX_NO_OF_LEVEL][MAX_NO_OF_IMAGES_PER_LEVEL]
		public static final String IMAGE[][]=
		{
			{"image1.jpg","image2.jpg","image3.jpg","image4.jpg"},
			{"image5.jpg","image6.jpg","image7.jpg","image8.jpg"},
			{"image9.jpg","image10.jpg","image11.jpg","image12.jpg"},
			{"image13.jpg","image14.jpg","image15.jpg","image16.jpg"},
			{"image17.jpg","image18.jpg","image19.jpg","image20.jpg"},
			{"image21.jpg", "image22.jpg", "image23.jpg", "image24.jpg"},
			{"image25.jpg", "image26.jpg", "image27.jpg", "image28.jpg"},
			{"image29.jpg", "image30.jpg", "image31.jpg", "image32.jpg"},
			{"image33.jpg", "image34.jpg", "image35.jpg", "image36.jpg"},
			{"image37.jpg", "image38.jpg", "image39.jpg", "image40.jpg"},
		};
		
	//raw resource ids, multi dimentional array [MAX_NO_OF_LEVEL][MAX_NO_OF_IMAGES_PER_LEVEL]
		public static final int PIXEL_DATA[][] =
			{
				{R.raw.data1,R.raw.data2,R.raw.data3,R.raw.data4},
				{R.raw.data5,R.raw.data6,R.raw.data7,R.raw.data8},
				{R.raw.data9,R.raw.data10,R.raw.data11,R.raw.data12},
				{R.raw.data13,R.raw.data14,R.raw.data15,R.raw.data16},
				{R.raw.data17,R.raw.data18,R.raw.data19,R.raw.data20},
				{R.raw.data21,R.raw.data22,R.raw.data23,R.raw.data24},
				{R.raw.data25,R.raw.data26,R.raw.data27,R.raw.data28},
				{R.raw.data29,R.raw.data30,R.raw.data31,R.raw.data32},
				{R.raw.data33,R.raw.data34,R.raw.data35,R.raw.data36},
				{R.raw.data37,R.raw.data38,R.raw.data39,R.raw.data40}
				
			};
}
