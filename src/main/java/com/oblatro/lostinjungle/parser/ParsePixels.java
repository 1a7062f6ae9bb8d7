/*
 * SAX handler that reads a plist-style XML stream into an RssFeed. Key/string pairs inside the
 * header fill the category values and the count. Inside the array, each object-name key starts a
 * new Item, and the key/string pairs of the dict that follows fill its box bounds. The flags
 * setHeader, setpixels and firstDict, together with stringSwitchCount, carry state between
 * callbacks: a key picks which field the next string fills. Call parse, then getFeed.
 */
package com.oblatro.lostinjungle.parser;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePixels extends DefaultHandler{
	// feed.
	private RssFeed rssFeed;
	// item.
	private Item item;
	/**
	 * True only between a header start and end tag, and only when a feed already exists.
	 */
	private boolean setHeader = false;
	private boolean setpixels = false;
	/**
	 * Set when an array starts and cleared by the first key that follows, so that key names an
	 * object even when it sits inside the outer dict.
	 */
	private boolean firstDict = false;
	/**
	 * Starts at 1, the same value as X_MIN_INT, so a string that arrives before any recognised key
	 * is treated as xMin.
	 */
	private int stringSwitchCount = 1;
	private StringBuilder text;

	public static class Item{
		public static int optionCount;
		// data.
		public Hashtable lists;

		/**
		 * Seeds every key with an empty string or 0, so an object whose bounds are missing still
		 * parses in GameData and reads as a zero-size box at the origin.
		 */
		public Item(){
			lists = new Hashtable();
			lists.put(ParserConstants.OBJECT_NAME, new String());
			lists.put(ParserConstants.X_MIN, new Integer(0));
			lists.put(ParserConstants.X_MAX, new Integer(0));
			lists.put(ParserConstants.Y_MIN, new Integer(0));
			lists.put(ParserConstants.Y_MAX, new Integer(0));
		}
	}
	/**
	 * Holds the header values and the parsed items; items stays null until the first addItem call.
	 */
	public static class RssFeed{
		// Values of item.

		private String fruitValue;
		private String animalValue;
		private String necessityValue;
		private String goldValue;
		private int count;
		// Parsed items.
		private ArrayList<Item> items;

		public void setFruit(String str){
			fruitValue = str;

		}

		public void setAnimal(String str){
			animalValue = str;
		}

		public void setNecessity(String str){
			necessityValue = str;

		}

		public void setGold(String str){
			goldValue = str;

		}

		public void setCount(int val){
			count = val;
		}

		public String getFruit(){
			return fruitValue;
		}

		public String getAnimal(){
			return animalValue;
		}

		public String getNecessity(){
			return necessityValue;

		}

		public String getGold(){
			return goldValue;
		}

		public int getCount(){
			return this.count;
		}

		public void addItem(Item item){
			if(getItems() == null)
				setItems(new ArrayList<Item>());   //create the item list if empty
			getItems().add(item);
		}

		/**
		 * Stores the given list itself, so later addItem calls also grow the caller's list.
		 */
		public void setItems(ArrayList<Item> item){       
			this.items = item;
		}

		public ArrayList<Item> getItems(){
			return items;
		}
	}

	public ParsePixels(){
		text = new StringBuilder();
	}
	
	/**
	 * Errors are printed and swallowed, so a failed parse leaves whatever the callbacks had built
	 * up to that point. The stream is closed here in every case, so callers must not reuse it.
	 */
	public void parse(InputStream is)
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			if(spf != null)
			{
				// Namespace awareness makes the parser fill localName, which every callback below
				// compares against.
				spf.setNamespaceAware(true);
				//external entities are not needed, turn them off where supported
				try
				{
					// setFeature throws on parsers that lack a feature; the inner catch lets
					// parsing go ahead with the default setting.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (Exception ignored) {
				}
				SAXParser sp = spf.newSAXParser();
				sp.parse(is, this);
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}
		finally
		{
			//release resources
			try
			{
				if(is != null)
					is.close();
			}
			catch (Exception e) {
				Log.e("Exception", "cannot close URl InputStream..");
			}
		}
	}
	
	// returns the feed structure to calling class.
	public RssFeed getFeed(){
		// Null if the stream held no item element; each item element replaces the previous feed.
		return rssFeed;
	}
	
	// at each start tag check which tag has started.
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if(localName.equalsIgnoreCase(ParserConstants.ITEM))    //if new item then create a RssFeed object.
			rssFeed = new RssFeed();
		else if(localName.equalsIgnoreCase(ParserConstants.HEADER))
		{
			// A header seen before any item is ignored.
			if (rssFeed != null)
				setHeader = true;
		}
		else if(localName.equalsIgnoreCase(ParserConstants.ARRAY))
		{
			// Entering the array ends header handling and arms firstDict for the first object
			// name.
			setHeader = false;
			setpixels = false;
			firstDict = true;
		}
		else if(localName.equalsIgnoreCase(ParserConstants.DICT))
		{
			setpixels = true;
		}
	}

	// called at end of each parsing of tag.
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// Nothing is recorded before the first item element, and the text buffer is only cleared
		// once a feed exists.
		if (rssFeed != null)
		{
			if(localName.equalsIgnoreCase(ParserConstants.ITEM))
				item = null;
			
			if(localName.equalsIgnoreCase(ParserConstants.KEY)) 
			{
				// trim drops the whitespace and newlines between tags that characters() also
				// collects.
				String tempString = text.toString().trim();
				// A header key that matches none of these leaves the previous selector in place,
				// so its string overwrites the field chosen last.
				if (setHeader)
				{
					if (tempString.equalsIgnoreCase(ParserConstants.FRUIT))
						stringSwitchCount = ParserConstants.FRUIT_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.ANIMAL))
						stringSwitchCount = ParserConstants.ANIMAL_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.NECESSITY))
						stringSwitchCount = ParserConstants.NECESSITY_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.GOLD))
						stringSwitchCount = ParserConstants.GOLD_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.COUNT))
						stringSwitchCount = ParserConstants.COUNT_INT;
				}
				else if (setpixels && !firstDict)
				{
					if (tempString.equalsIgnoreCase(ParserConstants.X_MIN))
						stringSwitchCount = ParserConstants.X_MIN_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.X_MAX))
						stringSwitchCount = ParserConstants.X_MAX_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.Y_MIN))
						stringSwitchCount = ParserConstants.Y_MIN_INT;
					else if (tempString.equalsIgnoreCase(ParserConstants.Y_MAX))
						stringSwitchCount = ParserConstants.Y_MAX_INT;
				}
				else
				{
					firstDict = false;
					item = new Item();
					rssFeed.addItem(item);
					item.lists.put(ParserConstants.OBJECT_NAME, tempString);
				}
			}
			else if(localName.equalsIgnoreCase(ParserConstants.HEADER))
				setHeader = false;
			else if(localName.equalsIgnoreCase(ParserConstants.DICT))
				setpixels = false;
			else if(localName.equalsIgnoreCase(ParserConstants.STRING))
			{
				String tempString = text.toString().trim();
				if (setHeader)
				{
					// parseInt on Count throws for non-numeric text, which ends the whole parse
					// through the catch in parse().
					switch (stringSwitchCount)
					{
					case ParserConstants.FRUIT_INT: {rssFeed.setFruit(tempString);break;}
					case ParserConstants.ANIMAL_INT: {rssFeed.setAnimal(tempString);break;}
					case ParserConstants.NECESSITY_INT: {rssFeed.setNecessity(tempString);break;}
					case ParserConstants.GOLD_INT: {rssFeed.setGold(tempString);break;}
					case ParserConstants.COUNT_INT: {rssFeed.setCount(Integer.parseInt(tempString));break;}
					}
				}
				else if (item != null)
				{
					// A non-numeric value ends the parse here; header selectors 5–9 match no case,
					// so their strings are dropped.
					int inputVal = Integer.parseInt(tempString);
					//put data
					switch (stringSwitchCount)
					{
					case ParserConstants.X_MIN_INT: {item.lists.put(ParserConstants.X_MIN, inputVal);break;}
					case ParserConstants.X_MAX_INT: {item.lists.put(ParserConstants.X_MAX, inputVal);break;}
					case ParserConstants.Y_MIN_INT: {item.lists.put(ParserConstants.Y_MIN, inputVal);break;}
					case ParserConstants.Y_MAX_INT: {item.lists.put(ParserConstants.Y_MAX, inputVal);break;}
					}
				}
			}
	
			// Clearing after each end tag means the next element's text starts empty.
			text.setLength(0);	// clearing the local text buffer.
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
		// One text node can arrive in several calls, so pieces are appended instead of replaced.
		text.append(ch, start, length);
	}
	
	/**
	 * Writes into the process-wide system properties, so every later reader of
	 * System.getProperties sees these values.
	 */
	public static void _setProxy() throws IOException
	{
		Properties sysProperties = System.getProperties();
		sysProperties.put("proxyHost", "<Proxy IP Address>");
		sysProperties.put("proxyPort", "<Proxy Port Number>");
		System.setProperties(sysProperties);
	}
}
