/*
 * Drives the splash screen into the main menu: the first test answers the music prompt with
 * soft-left and checks the menu selection, the second taps the screen to refuse music, and the
 * third runs a splash laid out for a 128-pixel width without ever showing it. The later tests
 * reset SplashScreen.frame and build their own splash, since the first one has already been left
 * behind.
 */
package com.bf.midlet;

import static com.bf.Emulator.key;
import static com.bf.Emulator.waitFor;
import static com.bf.Emulator.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.bf.screen.SplashScreen;
import com.bf.state.GameConfig;
import com.bf.state.GameState;
import com.engine.core.app.scene.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class StartTest {

	@Test
	public void start1_softLeftTurnsMusicOnAndTheMenuAnswersLeftAndRight() {
		assertTrue(((SplashScreen) Scene.current()).showLogo);
		Emulator.toMenu(Emulator.SOFT_LEFT);
		assertTrue(GameConfig.musicOn);
		assertEquals(0, GameState.selection);
		key(Emulator.RIGHT);
		// Right from option 0 lands on 2, not 1: with no saved progress the menu passes over
		// option 1.
		assertEquals(2, GameState.selection);
		key(Emulator.LEFT);
		assertEquals(0, GameState.selection);
	}

	@Test
	public void start2_aTapOnTheBottomRightBoxTurnsMusicOff() {
		SplashScreen.frame = 0;
		final SplashScreen splash = new SplashScreen();
		splash.show();
		waitUntil("the music prompt", new Emulator.Condition() {
			public boolean met() {
				return splash.keyPending;
			}
		});
		Emulator.ticks(3);
		// The point (230, 310) lies in the bottom-right box of the prompt, whose answer leaves
		// music off.
		Emulator.tap(230, 310);
		waitFor(BF_MIDlet.canvas.loadScreen);
		waitFor(BF_MIDlet.canvas.initScreen);
		assertFalse(GameConfig.musicOn);
	}

	@Test
	public void start3_aSplashLaidOutFor128PxEndsAfterItsLastFrameUnpainted() {
		SplashScreen.frame = 0;
		final SplashScreen splash = new SplashScreen();
		Emulator.set(splash, "screenWidth", 128);
		waitUntil("the music prompt", new Emulator.Condition() {
			public boolean met() {
				return splash.keyPending;
			}
		});
		// not shown, so no paint clears redraw: the splash's own thread ends it
		splash.keyPending = false;
		waitFor(BF_MIDlet.canvas.loadScreen);
		waitFor(BF_MIDlet.canvas.initScreen);
	}
}
