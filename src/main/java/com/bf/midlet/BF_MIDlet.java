package com.bf.midlet;

import com.bf.screen.SplashScreen;
import com.bf.state.DebugFlags;
import com.engine.core.app.scene.Scene;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the canvas and the screens once, shows the splash and starts the game loop.
 */
public final class BF_MIDlet extends MIDlet {

	public static BF_MIDlet instance;
	public static MainCanvas canvas;

	// a level is being played
	public boolean gameRunning;
	// the background music is on in play
	public boolean musicPlaying;

	/**
	 * Prepares the chosen level while the loading bar shows: the menu's images go, the level's
	 * come, then the bar may finish and show the level.
	 */
	public final Runnable gameLoop = new Runnable() {
		public void run() {
			canvas.initScreen.release();
			canvas.playScreen.init();
			canvas.loading = false;
		}
	};

	protected void startApp() {
		if (canvas == null) {
			instance = this;
			canvas = new MainCanvas();
			SplashScreen splash = new SplashScreen();
			if (DebugFlags.enabled) {
				splash.loadLastImage();
			}
			splash.show();
			new Thread(canvas).start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
		Scene.current().pause();
	}

	protected void destroyApp(boolean unconditional) {
		canvas.running = false;
	}

	/** Shows the loading bar; it shows the screen of LoadingScreen.mode once loading ends. */
	public static void startGame() {
		canvas.loading = true;
		canvas.loadScreen.init();
		canvas.loadScreen.show();
	}

	public static void exitGame() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	/** Leaves the game and gives the phone back its own screen. */
	public void goBack() {
		exitGame();
	}

	/**
	 * Ends the level. After the tick the canvas goes where GameState.screen says: 0 the next
	 * level, -1 the main menu.
	 */
	public void closeScene() {
		canvas.sceneClosed = true;
	}
}
