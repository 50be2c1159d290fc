package com.bf.midlet;

import com.bf.screen.GameScreen;
import com.bf.screen.LoadingScreen;
import com.bf.screen.MemoryGame;
import com.bf.state.GameState;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;
import com.engine.core.app.scene.input.KeyState;
import com.engine.core.runtime.display.buffer.FrameBuffer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and its one loop: each tick sets Engine.time, takes the key bits and
 * runs the current scene, which paints into the FrameBuffer image that then goes to the display.
 */
public final class MainCanvas extends Canvas implements Runnable {

	private static final int TICK_MS = 50;

	// true while the screen the loading bar leads to is being prepared
	public volatile boolean loading;
	public final GameScreen initScreen;
	public final LoadingScreen loadScreen;
	public final MemoryGame playScreen;

	volatile boolean running = true;
	boolean sceneClosed;

	MainCanvas() {
		setFullScreenMode(true);
		Scene.screenWidth = getWidth();
		Scene.screenHeight = getHeight();
		Scene.viewX = (Scene.screenWidth - Scene.viewWidth) / 2;
		Scene.viewY = (Scene.screenHeight - Scene.viewHeight) / 2;
		initScreen = new GameScreen();
		loadScreen = new LoadingScreen();
		playScreen = new MemoryGame();
	}

	/** The loading bar, leading to the main menu. */
	public void startGame() {
		LoadingScreen.mode = 1;
		BF_MIDlet.startGame();
		initScreen.init();
		loading = false;
	}

	public void run() {
		Graphics g = FrameBuffer.getImage().getGraphics();
		while (running) {
			Engine.time = System.currentTimeMillis();
			KeyState.tick();
			Scene.current().handleInput();
			Scene.current().update();
			Scene.current().paint(g);
			if (sceneClosed) {
				sceneClosed = false;
				leaveLevel();
			}
			repaint();
			serviceRepaints();
			long rest = Engine.time + TICK_MS - System.currentTimeMillis();
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// After BF_MIDlet.closeScene(): the level's images go, then the next level or the menu loads.
	private void leaveLevel() {
		playScreen.release();
		if (GameState.screen == 0) {
			LoadingScreen.mode = 3;
			BF_MIDlet.startGame();
			new Thread(BF_MIDlet.instance.gameLoop).start();
		} else {
			BF_MIDlet.instance.gameRunning = false;
			GameState.subState = -1;
			startGame();
		}
	}

	protected void paint(Graphics g) {
		g.drawImage(FrameBuffer.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		KeyState.press(keyBit(keyCode));
	}

	protected void keyReleased(int keyCode) {
		KeyState.release(keyBit(keyCode));
	}

	protected void pointerPressed(int x, int y) {
		Scene.pointer(x, y);
	}

	protected void hideNotify() {
		Scene.current().hideNotify();
	}

	// Number key n is 1 << n; soft-left 32768, soft-right 65536; the directions and fire by game
	// action.
	private int keyBit(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		if (keyCode == -6) {
			return 32768;
		}
		if (keyCode == -7) {
			return 65536;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 1024;
		case DOWN:
			return 2048;
		case LEFT:
			return 4096;
		case RIGHT:
			return 8192;
		case FIRE:
			return 16384;
		default:
			return 0;
		}
	}
}
