/*
 * Feeds ParsePixels a scene in the game's plist-like XML format and checks both the parsed header
 * and boxes and how GameData uses them to judge taps. parseScene builds the XML from a header
 * naming the four kinds plus a count, then one box per kind via object, so each test starts from a
 * fresh feed. The second test loads the feed's items and kind names into a new GameData before
 * tapping.
 */
package com.oblatro.lostinjungle.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatro.lostinjungle.data.GameData;
import com.oblatro.lostinjungle.parser.ParsePixels.Item;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsePixelsTest
{
	/**
	 * Builds one key and dict pair; the bounds are written as strings, so the parser has to turn
	 * them into integers for the first test's checks to pass.
	 */
	private static String object(String name, int xMin, int xMax, int yMin, int yMax)
	{
		return "\t\t\t<key>" + name + "</key>\n\t\t\t<dict><key>xMin</key><string>" + xMin
				+ "</string><key>xMax</key><string>" + xMax + "</string><key>yMin</key><string>" + yMin
				+ "</string><key>yMax</key><string>" + yMax + "</string></dict>\n";
	}

	/** A scene's data in the format of res/raw/dataN.xml, one object of each kind */
	private static ParsePixels.RssFeed parseScene()
	{
		String data = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<item>\n\t<header>\n"
				+ "\t\t<key>Fruit</key><string>Mango</string>\n\t\t<key>Animal</key><string>Rabbit</string>\n"
				+ "\t\t<key>Necessity</key><string>Axe</string>\n\t\t<key>Gold</key><string>GoldRing</string>\n"
				+ "\t\t<key>Count</key><string>1</string>\n\t</header>\n\t<array>\n\t\t<dict>\n"
				+ object("Mango1", 10, 40, 20, 50) + object("Rabbit1", 100, 130, 60, 90)
				+ object("Axe1", 200, 230, 20, 50) + object("GoldRing1", 300, 330, 200, 230)
				+ "\t\t</dict>\n\t</array>\n</item>\n";
		ParsePixels parser = new ParsePixels();
		parser.parse(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
		return parser.getFeed();
	}

	@Test
	public void readsTheHeaderAndEveryObjectsBox()
	{
		ParsePixels.RssFeed feed = parseScene();
		assertEquals("Mango", feed.getFruit());
		assertEquals("Rabbit", feed.getAnimal());
		assertEquals("Axe", feed.getNecessity());
		assertEquals("GoldRing", feed.getGold());
		assertEquals(1, feed.getCount());
		assertEquals(4, feed.getItems().size());
		// Items keep the file's order, so index 1 is the second object written, Rabbit1.
		Item rabbit = feed.getItems().get(1);
		assertEquals("Rabbit1", rabbit.lists.get(ParserConstants.OBJECT_NAME));
		assertEquals(100, rabbit.lists.get(ParserConstants.X_MIN));
		assertEquals(130, rabbit.lists.get(ParserConstants.X_MAX));
		assertEquals(60, rabbit.lists.get(ParserConstants.Y_MIN));
		assertEquals(90, rabbit.lists.get(ParserConstants.Y_MAX));
		// Index 3 is GoldRing1, the last object, whose yMax is 230.
		assertEquals(230, feed.getItems().get(3).lists.get(ParserConstants.Y_MAX));
	}

	@Test
	public void aTapInsideABoxCountsItsKindOnceAndAMissCountsNothing()
	{
		ParsePixels.RssFeed feed = parseScene();
		GameData game = new GameData();
		game.pixelList = feed.getItems();
		// The found list starts empty so the first found box lands at index 0.
		game.foundObjectPixelList = new ArrayList<Item>();
		game.fruitValue = feed.getFruit();
		game.animalValue = feed.getAnimal();
		game.NecessityValue = feed.getNecessity();
		game.goldValue = feed.getGold();

		// the data's 480x320 space is scaled by 800/480 onto the scene image
		assertFalse(game.varifyObjectFoundOrNot(5, 5));
		// 115 and 75 are the centre of Rabbit1's box in data units; scaled by 5/3 with integer
		// division they become 191 and 125.
		assertTrue(game.varifyObjectFoundOrNot(115 * 5 / 3, 75 * 5 / 3));
		assertEquals(1, game.animalCount);
		assertEquals(0, game.fruitCount + game.necessityCount + game.goldCount);
		// The found box leaves pixelList, dropping it from four entries to three, and moves to
		// foundObjectPixelList.
		assertEquals(3, game.pixelList.size());
		assertEquals("Rabbit1", game.foundObjectPixelList.get(0).lists.get(ParserConstants.OBJECT_NAME));

		// The same tap now misses because Rabbit1 is gone from pixelList, so animalCount stays at
		// 1.
		assertFalse(game.varifyObjectFoundOrNot(115 * 5 / 3, 75 * 5 / 3));
		assertEquals(1, game.animalCount);
		// 315 and 215 are the centre of GoldRing1's box, and this hit raises goldCount.
		assertTrue(game.varifyObjectFoundOrNot(315 * 5 / 3, 215 * 5 / 3));
		assertEquals(1, game.goldCount);
	}
}
