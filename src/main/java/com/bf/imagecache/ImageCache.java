/*
 * Caches decoded images in a fixed 192-slot static array indexed by image id, loading
 * "/pic/<id>.png" on demand. loadImages fills only empty slots, so each id loads once until
 * released; releaseUnusedImages clears the listed slots except the kept ids, then requests garbage
 * collection. Ids of 192 or more fall outside the array.
 */
package com.bf.imagecache;

import com.game.engine.util.Log;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {

	private static String imagePath = "/pic/";
	private static String imageNamePrefix = "";
	private static int cacheSize = 192;
	// images that are never released by releaseUnusedImages
	private static int[] keptIndexes = { 0, 6, 8, 50 };
	private static Vector keptIndexList = new Vector();

	public static Image[] images = new Image[cacheSize];
	public static int[] menuOptionImageIds = { 20, 22, 25, 24, 21, 23, 52 };
	public static int[] pauseItemImageIds = { 22, 24, 21, 143 };
	public static int[] sceneImageIds = { 70, 94, 105, 116, 132, 146, 157, 168 };
	public static int[] cardFaceImageIds = { 55, 56, 57, 58, 59, 60, 61, 62 };
	
	public static void loadImages( Vector indexList ) {
		for( int i = 0; i < indexList.size(); i++ ) {
			int index = ((Integer)indexList.elementAt(i)).intValue();
			if( images[index] == null ) {
				images[index] = Log.imageLoader.loadImage( imagePath, imageNamePrefix + index + ".png" );
			}
		}
	}
	
	public static void releaseUnusedImages( Vector indexList ) {
		// Built on the first call, when the list is still empty, from keptIndexes.
		if( keptIndexList.size() != keptIndexes.length ) {
			keptIndexList.removeAllElements();
			for( int i = 0; i < keptIndexes.length; i++ ) {
				keptIndexList.addElement( new Integer( keptIndexes[i] ));
			}
		}
		
		for( int i = 0; i < indexList.size(); i++ ) {
			int index = ((Integer)indexList.elementAt(i)).intValue();
			// Integer.equals compares values, so a new Integer matches a kept id.
			if( !keptIndexList.contains( new Integer( index ))) {
				images[index] = null;
			}
		}
		
		System.gc();
	}
}
