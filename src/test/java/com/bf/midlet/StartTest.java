package com.bf.midlet;

import static com.bf.Emulator.key;
import static com.bf.Emulator.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.bf.screen.SplashScreen;
import com.bf.state.GameConfig;
import com.bf.state.GameState;
import com.engine.core.app.scene.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

@RunWith(Emulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	private static void waitForPrompt(final SplashScreen splash) {
		waitUntil("the music prompt", new Emulator.Condition() {
			public boolean met() {
				return splash.keyPending;
			}
		});
	}

	private static void waitForLoadingThenMenu() {
		waitUntil("the loading bar", new Emulator.Condition() {
			public boolean met() {
				return Scene.current() == BF_MIDlet.canvas.loadScreen;
			}
		});
		waitUntil("the main menu", new Emulator.Condition() {
			public boolean met() {
				return Scene.current() == BF_MIDlet.canvas.initScreen;
			}
		});
	}

	@Test
	public void start1_softLeftTurnsMusicOnAndTheMenuAnswersLeftAndRight() {
		SplashScreen splash = (SplashScreen) Scene.current();
		assertTrue(splash.showLogo);
		waitForPrompt(splash);
		key(-6);
		waitForLoadingThenMenu();
		assertTrue(GameConfig.paused);
		assertEquals(0, GameState.selection);
		key(-4);
		assertEquals(2, GameState.selection);
		key(-3);
		assertEquals(0, GameState.selection);
	}

	@Test
	public void start2_aTapOnTheBottomRightBoxTurnsMusicOff() {
		SplashScreen.frame = 0;
		SplashScreen splash = new SplashScreen();
		splash.show();
		waitForPrompt(splash);
		Emulator.sleep(200);
		Emulator.tap(230, 310);
		waitForLoadingThenMenu();
		assertFalse(GameConfig.paused);
	}
}
