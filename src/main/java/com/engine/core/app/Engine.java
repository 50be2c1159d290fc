package com.engine.core.app;

import com.engine.core.app.scene.Scene;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * What every screen shares: the clock of the current tick, random numbers and the drawers for
 * frame strips, fonts and text boxes.
 */
public final class Engine {

	/** Time of the current tick in ms, set by the game loop before the screen runs. */
	public static long time;

	public static final Sprites sprites = new Sprites();
	public static final TextBox textBox = new TextBox();
	public static final FontDrawer font = new FontDrawer();

	// Counts beginPaint calls, so a text box can tell whether it was drawn in the frame before.
	static int frame;

	private static final Random random = new Random();
	private static final int[] BLACK = {0, 0, 0};

	/** A number from 0 to n - 1. */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/** A number from a to b, both included. */
	public static int randomRange(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}

	/** Starts a frame: the clip is the whole screen again. */
	public static void beginPaint(Graphics g) {
		frame++;
		g.setClip(0, 0, Scene.screenWidth, Scene.screenHeight);
	}

	/** Fills the whole screen with an {r, g, b} colour. */
	public static void fillScreen(Graphics g, int[] rgb) {
		g.setClip(0, 0, Scene.screenWidth, Scene.screenHeight);
		g.setColor(rgb[0], rgb[1], rgb[2]);
		g.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight);
	}

	/** Fills the whole screen black. */
	public static void clearScreen(Graphics g) {
		fillScreen(g, BLACK);
	}
}
