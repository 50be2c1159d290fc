package com.engine.core.app.scene;

import com.engine.core.app.scene.input.KeyState;

import javax.microedition.lcdui.Graphics;

/**
 * The base of every screen. The game loop runs the current scene each tick: handleInput, update,
 * then paint.
 */
public abstract class Scene {

	/** The canvas size. */
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	/** The 240 by 320 area the layouts are made for, centred on the canvas. */
	public static int viewX;
	public static int viewY;
	public static int viewWidth = 240;
	public static int viewHeight = 320;

	private static Scene current;

	/** The scene the game loop runs. */
	public static Scene current() {
		return current;
	}

	/** Makes this the scene the game loop runs from its next step on. */
	public final void show() {
		current = this;
	}

	/** Hands a pointer press on the canvas to the current scene. */
	public static void pointer(int x, int y) {
		current.pointerPressed(x, y);
	}

	/** Whether the key bit was pressed since the tick before. */
	public static boolean isKeyPressed(int bit) {
		return (KeyState.pressed & bit) != 0;
	}

	/** Whether the key bit is down in this tick. */
	public static boolean isKeyHeld(int bit) {
		return (KeyState.held & bit) != 0;
	}

	/** Whether the key bit was let go since the tick before. */
	public static boolean isKeyReleased(int bit) {
		return (KeyState.released & bit) != 0;
	}

	public void init() {
	}

	public void update() {
	}

	public abstract void paint(Graphics g);

	public void handleInput() {
	}

	public void release() {
	}

	public void pause() {
	}

	public void hideNotify() {
	}

	protected void pointerPressed(int x, int y) {
	}
}
