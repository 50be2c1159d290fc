package com.game.engine.util;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Debug output, and the loader of the game's images.
 */
public final class Log {

	public static final Log imageLoader = new Log();

	private Log() {
	}

	public static void debug(String message) {
		System.out.println(message);
	}

	/** Loads dir + name, or returns null when there is no such image. */
	public Image loadImage(String dir, String name) {
		try {
			return Image.createImage(dir + name);
		} catch (IOException e) {
			debug("Log.loadImage: no image " + dir + name);
			return null;
		}
	}
}
