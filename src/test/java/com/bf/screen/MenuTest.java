/*
 * Walks the main menu of GameScreen with emulated keys: cycling the options, new game with and
 * without a save, the tutorial, continuing onto the level map, the help and about pages, and exit.
 * The tests carry state from one to the next: menu2 onwards starts on the screen the previous test
 * ended on, and the level saved in one test decides the options and locks seen in the next. The
 * helpers read the screen back: locked samples a map pixel, and leaveMap returns from the map to
 * the option list.
 */
package com.bf.screen;

import static com.bf.Emulator.DOWN;
import static com.bf.Emulator.FIRE;
import static com.bf.Emulator.LEFT;
import static com.bf.Emulator.RIGHT;
import static com.bf.Emulator.SOFT_LEFT;
import static com.bf.Emulator.SOFT_RIGHT;
import static com.bf.Emulator.UP;
import static com.bf.Emulator.key;
import static com.bf.Emulator.select;
import static com.bf.Emulator.pixel;
import static com.bf.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.bf.config.GameConfig;
import com.bf.midlet.BF_MIDlet;
import com.bf.state.DebugFlags;
import com.bf.state.GameState;
import com.bf.ui.LevelTables;
import com.bf.ui.TransitionEffect;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The main menu and its pages, in GameScreen as BF_MIDlet shows it. */
@RunWith(Emulator.class)
public class MenuTest {

	// the placeholder lock icon
	static final int LOCK = 0x5A5A5A;

	static GameScreen menu() {
		return BF_MIDlet.canvas.initScreen;
	}

	// From the level map, back to the list of options.
	static void leaveMap() {
		// Soft-right on the map gives mainState 2, and soft-left there brings back the option
		// list, shown as subState -1.
		key(SOFT_RIGHT);
		assertEquals(2, GameState.mainState);
		key(SOFT_LEFT);
		assertEquals(-1, GameState.subState);
	}

	static boolean locked(int stage) {
		// Samples the pixel three in from the top-left corner of the stage's map position, shifted
		// by the view origin; the stage counts as locked when that pixel has the lock icon's
		// colour.
		return pixel(menu(), Scene.viewX + LevelTables.positions[stage][0] + 3,
				Scene.viewY + LevelTables.positions[stage][1] + 3) == LOCK;
	}

	@Test
	public void menu1_optionsCycleAndSkipContinueWithoutASave() {
		Emulator.toMenu(SOFT_RIGHT);
		assertFalse(GameConfig.getInstance().hasProgress());
		// With no save, each right press steps past option 1: 0, 2, 3, 4, 5, 6 and round to 0.
		int[] right = {2, 3, 4, 5, 6, 0};
		for (int i = 0; i < right.length; i++) {
			key(RIGHT);
			assertEquals(right[i], GameState.selection);
		}
		key(LEFT);
		assertEquals(6, GameState.selection);
		key(RIGHT);
		key(RIGHT);
		key(LEFT);
		assertEquals(0, GameState.selection);

		// Once a level is saved, option 1 becomes reachable, so right from 0 lands on it.
		GameConfig.getInstance().setLevel(2);
		key(RIGHT);
		assertEquals(1, GameState.selection);
		key(LEFT);
		assertEquals(0, GameState.selection);
		GameConfig.getInstance().setLevel(0);
	}

	@Test
	public void menu2_newGameTutorialPagesOnAndClosesAtItsEndOnTheMap() {
		// From option 0, fire asks about the tutorial (mainState 4), and soft-left accepts and
		// shows its text (mainState 5).
		key(FIRE);
		assertEquals(4, GameState.mainState);
		key(SOFT_LEFT);
		assertEquals(5, GameState.mainState);
		Emulator.ticks(3);
		// getScrollState(0) gives the current page at index 0 and the page count at index 1; the
		// ticks let the text be painted first so that the count is known.
		int pages = Engine.textBox.getScrollState(0)[1];
		assertTrue(pages > 1);
		for (int page = 1; page < pages; page++) {
			key(SOFT_LEFT);
			assertEquals(5, GameState.mainState);
			assertEquals(page, Engine.textBox.getScrollState(0)[0]);
		}
		// Soft-left on the last page closes the tutorial and opens the level map: mainState -1,
		// subState 0, phase 1.
		key(SOFT_LEFT);
		assertEquals(-1, GameState.mainState);
		assertEquals(0, GameState.subState);
		assertEquals(1, GameState.phase);
		// level 1: every stage after the first is locked
		Emulator.ticks(3);
		assertFalse(locked(0));
		assertTrue(locked(1) && locked(7));
	}

	@Test
	public void menu3_newGameWithASaveAsksFirstAndYesResetsAndReshuffles() {
		GameConfig.getInstance().setLevel(5);
		leaveMap();
		assertEquals(1, GameState.selection);
		// Left moves to new game; with a save, fire now asks first (mainState 0), and soft-right
		// answers no, keeping level 5.
		key(LEFT);
		key(FIRE);
		assertEquals(0, GameState.mainState);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.mainState);
		assertEquals(-1, GameState.subState);
		assertEquals(5, GameConfig.getInstance().getLevel());

		// Answering yes resets the level to 0 and reshuffles: getLevelIds must hold each of the
		// eight ids once and agree slot by slot with TransitionEffect's shuffled index.
		key(FIRE);
		key(SOFT_LEFT);
		assertEquals(4, GameState.mainState);
		assertEquals(0, GameConfig.getInstance().getLevel());
		int[] order = GameConfig.getInstance().getLevelIds();
		int[] sorted = (int[]) order.clone();
		Arrays.sort(sorted);
		assertTrue(Arrays.equals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, sorted));
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], TransitionEffect.getShuffledIndex(i));
		}
		// no tutorial: straight to the map
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.mainState);
		assertEquals(1, GameState.phase);
	}

	@Test
	public void menu4_continueShowsTheSavedLevelAndPastLevel10TheCursorMovesFreely() {
		GameConfig.getInstance().setLevel(3);
		leaveMap();
		assertEquals(1, GameState.selection);
		key(FIRE);
		assertEquals(0, GameState.subState);
		assertEquals(1, GameState.phase);
		// At level 3, right leaves the map cursor on 0; at level 11 the cursor moves, and up from
		// 0 wraps to 7.
		key(RIGHT);
		assertEquals(0, menu().getCursor());
		Emulator.ticks(3);
		// level 3 is the third stage; those after it are locked
		assertFalse(locked(2));
		assertTrue(locked(3) && locked(7));

		GameConfig.getInstance().setLevel(11);
		leaveMap();
		key(FIRE);
		key(RIGHT);
		assertEquals(1, menu().getCursor());
		key(LEFT);
		key(UP);
		assertEquals(7, menu().getCursor());
		assertFalse(locked(3));
	}

	@Test
	public void menu5_aLevelStartsUnderTheLoadingBarAndTheMenuTakesOverAfterwards() {
		key(SOFT_LEFT);
		// Soft-left on the map starts the level under LoadingScreen mode 3; PlayTest.quitToMenu
		// later brings back the option list.
		assertEquals(3, LoadingScreen.mode);
		waitFor(BF_MIDlet.canvas.loadScreen);
		waitFor(BF_MIDlet.canvas.playScreen);
		Emulator.waitForPlayPhase();
		PlayTest.quitToMenu();
		assertEquals(-1, GameState.subState);
		key(FIRE);
		assertEquals(0, GameState.subState);
		assertEquals(1, GameState.phase);
		leaveMap();
	}

	@Test
	public void menu6_helpAndAboutScrollWithinTheirPagesAndGoBack() {
		for (int option = 4; option <= 5; option++) {
			select(option);
			assertEquals(option, GameState.subState);
			Emulator.ticks(3);
			int last = Engine.textBox.getScrollState(0)[1] - 1;
			key(DOWN);
			// Down moves to page 1, or stays on 0 when the text has only one page; two ups then
			// stop at page 0 rather than wrapping.
			assertEquals(Math.min(1, last), Engine.textBox.getScrollState(0)[0]);
			key(UP);
			key(UP);
			assertEquals(0, Engine.textBox.getScrollState(0)[0]);
			key(SOFT_RIGHT);
			assertEquals(-1, GameState.subState);
		}
	}

	@Test
	public void menu7_exitAsksAndYesEndsTheMidlet() {
		// Exit asks first (mainState 1): soft-right declines and the MIDlet keeps running, while
		// fire reopens the question and soft-left ends it.
		select(6);
		assertEquals(1, GameState.mainState);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.mainState);
		assertFalse(Emulator.ended());
		key(FIRE);
		key(SOFT_LEFT);
		assertTrue(Emulator.ended());
	}

	@Test
	public void menu8_withDebugFlagsExitShowsTheLastScreenAndOkLeaves() {
		// as the MIDlet's start does with the flag set
		DebugFlags.enabled = true;
		((SplashScreen) Scene.current()).loadLastImage();
		// With DebugFlags set, yes to exit shows the image from loadLastImage as mainState 7
		// instead of ending, and soft-left then leaves.
		Emulator.toMenu(SOFT_RIGHT);
		select(6);
		key(SOFT_LEFT);
		assertEquals(7, GameState.mainState);
		Emulator.ticks(3);
		assertEquals(0x3C3C78, pixel(menu(), 120, 100));
		assertFalse(Emulator.ended());
		key(SOFT_LEFT);
		assertTrue(Emulator.ended());
	}

	@Test
	public void menu9_option2LeavesTheGame() {
		Emulator.toMenu(SOFT_RIGHT);
		// Option 2 ends the MIDlet at once, with no question.
		select(2);
		assertTrue(Emulator.ended());
	}
}
