/*
 * Plays the levels of MemoryGame with emulated keys, reading and setting its private fields
 * through Emulator's get, getInt and set. region turns a slot into screen coordinates, hit fires
 * at the centre of that region, and aimAtNothing finds a point clear of all five regions.
 * startLevel, waitForPlay and quitToMenu move between the main menu and play. Each test continues
 * from the screen, level, lives and items that the one before it leaves.
 */
package com.bf.screen;

import static com.bf.Emulator.DOWN;
import static com.bf.Emulator.FIRE;
import static com.bf.Emulator.LEFT;
import static com.bf.Emulator.RIGHT;
import static com.bf.Emulator.SOFT_LEFT;
import static com.bf.Emulator.SOFT_RIGHT;
import static com.bf.Emulator.UP;
import static com.bf.Emulator.get;
import static com.bf.Emulator.getInt;
import static com.bf.Emulator.hold;
import static com.bf.Emulator.key;
import static com.bf.Emulator.set;
import static com.bf.Emulator.waitFor;
import static com.bf.Emulator.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.bf.config.GameConfig;
import com.bf.imagecache.ImageCache;
import com.bf.midlet.BF_MIDlet;
import com.bf.state.GameState;
import com.bf.ui.ColorPalette;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Playing the levels, in MemoryGame as BF_MIDlet runs it. */
@RunWith(Emulator.class)
public class PlayTest {

	static MemoryGame game() {
		return BF_MIDlet.canvas.playScreen;
	}

	static GameConfig save() {
		return GameConfig.getInstance();
	}

	static int field(String name) {
		return getInt(game(), name);
	}

	static long timeUsed() {
		return ((Long) get(game(), "timeUsed")).longValue();
	}

	static void setTimeUsed(long seconds) {
		set(game(), "timeUsed", new Long(seconds));
	}

	static int[][] slots() {
		return (int[][]) get(game(), "slots");
	}

	// {x, y, width, height} on the screen of the region of a slot
	static int[] region(int slot) {
		// slots()[slot][0] is the region index within the level's table, and [1] is its state: 0
		// unfound, 1 found, 2 blinking under a hint.
		int[] r = ColorPalette.spriteRegions[field("levelIndex")][slots()[slot][0]];
		// Region coordinates are relative to the board, so a region at (40, 20) on a board at (10,
		// 30) sits at (50, 50) on the screen.
		return new int[] {r[0] + field("boardX"), r[1] + field("boardY"), r[2], r[3]};
	}

	static void cursorAt(int x, int y) {
		set(game(), "cursorX", new Integer(x));
		set(game(), "cursorY", new Integer(y));
	}

	static void hit(int slot) {
		int[] r = region(slot);
		cursorAt(r[0] + r[2] / 2, r[1] + r[3] / 2);
		key(FIRE);
	}

	// a point of the picture outside every chosen region, as wide as the hit test takes it
	static void aimAtNothing() {
		// Scans in steps of three pixels, 220 pixels per row, keeping six pixels clear of every
		// region, one more than the five-pixel margin that play03 shows a hit can reach.
		for (int y = field("boardY"); ; y += 3) {
			for (int x = field("boardX"); x < field("boardX") + 220; x += 3) {
				boolean free = true;
				for (int i = 0; i < 5; i++) {
					int[] r = region(i);
					free &= x < r[0] - 6 || x > r[0] + r[2] + 6 || y < r[1] - 6 || y > r[1] + r[3] + 6;
				}
				if (free) {
					cursorAt(x, y);
					return;
				}
			}
		}
	}

	static void waitForState(final int state) {
		waitUntil("play state " + state, new Emulator.Condition() {
			public boolean met() {
				return GameState.state == state;
			}
		});
	}

	static void waitForPlay() {
		waitFor(BF_MIDlet.canvas.loadScreen);
		waitFor(game());
		// Play counts as ready when phase reaches 3 or slideOffset reaches -10.
		waitUntil("play after the curtain", new Emulator.Condition() {
			public boolean met() {
				return GameState.phase == 3 || getInt(game(), "slideOffset") == -10;
			}
		});
	}

	// From the main menu: continue at the level, and on the map start it.
	static void startLevel(int level) {
		save().setLevel(level);
		Emulator.select(1);
		key(SOFT_LEFT);
		waitForPlay();
	}

	static void quitToMenu() {
		if (GameState.phase != 3) {
			// the card game's intro: soft-right shows the faces first
			key(SOFT_RIGHT);
			Emulator.waitForPlayPhase();
		}
		// Soft-right pauses; three downs move the pause cursor to item 3, fire asks to quit and
		// soft-left answers yes.
		key(SOFT_RIGHT);
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		key(SOFT_LEFT);
		waitFor(BF_MIDlet.canvas.loadScreen);
		waitFor(BF_MIDlet.canvas.initScreen);
	}

	static int blinking() {
		int count = 0;
		for (int i = 0; i < 5; i++) {
			count += slots()[i][1] == 2 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void play01_spotTheDifferenceCursorHitMissMagnifierAndHourglass() {
		Emulator.toMenu(SOFT_RIGHT);
		save().reset();
		startLevel(1);
		assertEquals(0, GameState.gameType);

		// held, the cursor speeds up; a tap moves it one pixel
		int x = field("cursorX");
		// Held for 800 ms, the cursor speeds up past 15 pixels, while one tap of left takes
		// exactly one pixel off.
		hold(RIGHT, 800);
		int moved = field("cursorX") - x;
		assertTrue("moved " + moved, moved > 15);
		key(LEFT);
		assertEquals(x + moved - 1, field("cursorX"));
		hold(UP, 700);
		assertEquals(field("boardY"), field("cursorY"));

		setTimeUsed(30);
		hit(0);
		assertEquals(1, slots()[0][1]);
		assertEquals(1, field("foundCount"));
		// A hit takes five seconds off the time used, from 30 to 25, or to 26 if a second passes
		// before the check.
		assertTrue(timeUsed() == 25 || timeUsed() == 26);

		int lives = save().getLives();
		aimAtNothing();
		key(FIRE);
		assertEquals(lives - 1, save().getLives());

		int magnifiers = save().getMagnifiers();
		// Key 1 spends a magnifier, which makes one unfound slot blink; the blinking ends without
		// finding it, so foundCount stays 1.
		key('1');
		assertEquals(magnifiers - 1, save().getMagnifiers());
		assertEquals(1, blinking());
		waitUntil("the hint to end", new Emulator.Condition() {
			public boolean met() {
				return blinking() == 0;
			}
		});
		assertEquals(1, field("foundCount"));

		int hourglasses = save().getHourglasses();
		setTimeUsed(10);
		// Key 3 spends an hourglass, which brings the time used down from 10 to at most 1.
		key('3');
		assertEquals(hourglasses - 1, save().getHourglasses());
		assertTrue(timeUsed() <= 1);
	}

	@Test
	public void play02_fiveFoundClearTheLevelAfterTheMarkHasPlayedAndSelectGoesOn() {
		for (int slot = 1; slot < 5; slot++) {
			// Slots 1 to 4 complete the five together with slot 0 from play01; the level rises to
			// 2 and fire starts stage 2.
			hit(slot);
		}
		// the clear waits for the last mark's animation
		waitForState(3);
		assertFalse(((Boolean) get(game(), "selectVisible")).booleanValue());
		assertEquals(2, save().getLevel());
		key(FIRE);
		waitForPlay();
		assertEquals(2, field("stageNumber"));
	}

	@Test
	public void play03_smallRegionsAreHitFiveMorePixelsAround() {
		int levelIndex = field("levelIndex");
		int[][] regions = ColorPalette.spriteRegions[levelIndex];
		int narrow = 0;
		// Takes the first region at most 10 pixels wide and the first other region wider than 10,
		// then loads their images for slots 0 and 1.
		while (regions[narrow][2] > 10) {
			narrow++;
		}
		int wide = 0;
		while (regions[wide][2] <= 10 || wide == narrow) {
			wide++;
		}
		// the first two slots take these regions
		slots()[0] = new int[] {narrow, 0};
		slots()[1] = new int[] {wide, 0};
		Vector images = new Vector();
		images.addElement(new Integer(ImageCache.sceneImageIds[levelIndex] + 1 + narrow));
		images.addElement(new Integer(ImageCache.sceneImageIds[levelIndex] + 1 + wide));
		ImageCache.loadImages(images);
		save().resetCounters();

		int[] r = region(0);
		// The narrow region is hit five pixels left of its edge but not at six; the first hit is
		// undone by hand in both the slot state and foundCount.
		cursorAt(r[0] - 5, r[1] + r[3] / 2);
		key(FIRE);
		assertEquals(1, slots()[0][1]);
		slots()[0][1] = 0;
		set(game(), "foundCount", new Integer(field("foundCount") - 1));
		cursorAt(r[0] - 6, r[1] + r[3] / 2);
		key(FIRE);
		assertEquals(0, slots()[0][1]);
		assertEquals(4, save().getLives());

		r = region(1);
		// The wide region gets no margin: one pixel to the left is a miss that costs a life, while
		// its edge is a hit.
		cursorAt(r[0] - 1, r[1] + r[3] / 2);
		key(FIRE);
		assertEquals(0, slots()[1][1]);
		assertEquals(3, save().getLives());
		cursorAt(r[0], r[1] + r[3] / 2);
		key(FIRE);
		assertEquals(1, slots()[1][1]);
	}

	@Test
	public void play04_nearTheEndLivesBuyTheRemainingRegions() {
		save().resetCounters();
		int remaining = 5 - field("foundCount");
		// Near the time limit, each region still unfound costs one life: with four left, five
		// lives end at one and every slot is found.
		setTimeUsed(57);
		waitForState(3);
		assertEquals(5 - remaining, save().getLives());
		for (int i = 0; i < 5; i++) {
			assertEquals(1, slots()[i][1]);
		}
		assertEquals(3, save().getLevel());
		key(FIRE);
		waitForPlay();
	}

	@Test
	public void play05_timeOutAsksToContinueYesResetsTheCountersAndReplays() {
		// A magnifier is spent here so that the replay's reset can be seen to give it back.
		key('1');
		assertEquals(2, save().getMagnifiers());
		// five regions left and no more than five lives: nothing to trade
		setTimeUsed(58);
		waitForState(4);
		// Yes to continue replays level 3 with the counters reset: three magnifiers, five lives
		// and no time used; no at the next timeout returns to the option list.
		key(SOFT_LEFT);
		waitForPlay();
		assertEquals(3, save().getLevel());
		assertEquals(3, save().getMagnifiers());
		assertEquals(5, save().getLives());
		assertEquals(0, timeUsed());

		setTimeUsed(58);
		waitForState(4);
		key(SOFT_RIGHT);
		waitFor(BF_MIDlet.canvas.initScreen);
		assertEquals(-1, GameState.subState);
	}

	@Test
	public void play06_aMissAtTheLastLifeIsGameOverAndYesStartsAtLevel1() {
		startLevel(3);
		// Four misses take the lives from 5 to 1; the next miss ends the game in state 6.
		for (int lives = 5; lives > 1; lives--) {
			aimAtNothing();
			key(FIRE);
		}
		assertEquals(1, save().getLives());
		aimAtNothing();
		key(FIRE);
		assertEquals(6, GameState.state);
		// the save is reset; the HUD keeps the values of the end
		assertEquals(0, save().getLevel());
		assertEquals(5, save().getLives());
		assertEquals(1, field("savedLives"));
		// Yes after game over starts again at level 1, stage 1.
		key(SOFT_LEFT);
		waitForPlay();
		assertEquals(1, save().getLevel());
		assertEquals(1, field("stageNumber"));
	}

	@Test
	public void play07_pauseMenuResumesSwitchesMusicHelpsAndQuits() {
		key(SOFT_RIGHT);
		assertEquals(2, GameState.state);
		// Up from pause item 0 wraps to 3 and down wraps back; while paused, 1.2 seconds pass with
		// the time used unchanged.
		key(UP);
		assertEquals(3, GameState.menuCursor);
		key(DOWN);
		assertEquals(0, GameState.menuCursor);
		long time = timeUsed();
		Emulator.sleep(1200);
		assertEquals(time, timeUsed());
		key(FIRE);
		assertEquals(1, GameState.state);

		// Item 1 is music, where soft-left turns it on and soft-right turns it off; item 2 is
		// help; item 3 asks to quit (dialog 2), and no keeps the pause.
		key(SOFT_RIGHT);
		key(DOWN);
		key(FIRE);
		assertEquals(1, GameState.pauseItem);
		key(SOFT_LEFT);
		assertTrue(com.bf.state.GameConfig.musicOn);
		assertEquals(-1, GameState.pauseItem);
		key(FIRE);
		key(SOFT_RIGHT);
		assertFalse(com.bf.state.GameConfig.musicOn);

		key(DOWN);
		key(FIRE);
		assertEquals(2, GameState.pauseItem);
		key(DOWN);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.pauseItem);

		key(DOWN);
		key(FIRE);
		assertEquals(2, GameState.dialog);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.dialog);
		assertEquals(2, GameState.state);
		key(FIRE);
		key(SOFT_LEFT);
		waitFor(BF_MIDlet.canvas.initScreen);
	}

	@Test
	public void play08_hidingTheCanvasPausesPlay() {
		startLevel(1);
		Display display = Display.getDisplay(BF_MIDlet.instance);
		// Putting a Form on the Display hides the canvas and pauses play (state 2); fire resumes
		// once the canvas is back.
		display.setCurrent(new Form("call"));
		waitForState(2);
		display.setCurrent(BF_MIDlet.canvas);
		key(FIRE);
		assertEquals(1, GameState.state);
		quitToMenu();
	}

	@Test
	public void play09_cardPairsPreviewTurnMatchAndClearWithABonus() {
		startLevel(4);
		assertEquals(1, GameState.gameType);
		int[][] cards = (int[][]) get(game(), "cards");
		int[] count = new int[8];
		// Every card starts face down (state 0), and the pair ids at index 2 cover 0 to 7 twice
		// each.
		for (int i = 0; i < 16; i++) {
			assertEquals(0, cards[i][0]);
			count[cards[i][2]]++;
		}
		for (int pair = 0; pair < 8; pair++) {
			assertEquals(2, count[pair]);
		}

		// the faces show for a while, then play
		key(SOFT_RIGHT);
		assertEquals(6, GameState.phase);
		Emulator.waitForPlayPhase();

		// the card cursor: down a column then to the next one, up back, left and right around
		int[][] moves = {{UP, 15}, {DOWN, 0}, {LEFT, 15}, {RIGHT, 0}, {DOWN, 4}, {DOWN, 8}, {DOWN, 12}, {DOWN, 1},
				{UP, 12}};
		for (int i = 0; i < moves.length; i++) {
			key(moves[i][0]);
			assertEquals(moves[i][1], field("cursorIndex"));
		}

		int first = 0;
		// Two cards of different pairs: the second shows state 6, then both turn back to 0.
		int other = 1;
		while (cards[other][2] == cards[first][2]) {
			other++;
		}
		set(game(), "cursorIndex", new Integer(first));
		key(FIRE);
		set(game(), "cursorIndex", new Integer(other));
		key(FIRE);
		assertEquals(6, cards[other][0]);
		waitUntil("the two cards to turn back", new Emulator.Condition() {
			public boolean met() {
				int[][] cards = (int[][]) get(game(), "cards");
				return cards[0][0] == 0;
			}
		});
		assertEquals(0, cards[other][0]);

		int items = save().getMagnifiers() + save().getHourglasses();
		for (int pair = 0; pair < 8; pair++) {
			// The time is cleared before each pair; clearing all eight pairs raises the level to 5
			// and adds one magnifier or hourglass.
			setTimeUsed(0);
			for (int i = 0; i < 16; i++) {
				if (cards[i][2] == pair) {
					set(game(), "cursorIndex", new Integer(i));
					key(FIRE);
				}
			}
		}
		assertEquals(8 - 8, field("pairsLeft"));
		waitForState(3);
		assertEquals(5, save().getLevel());
		assertEquals(items + 1, save().getMagnifiers() + save().getHourglasses());
		key(FIRE);
		waitForPlay();
		quitToMenu();
	}

	@Test
	public void play10_pastLevel10AllClearThenKey5GoesToTheMenu() {
		startLevel(10);
		for (int slot = 0; slot < 5; slot++) {
			hit(slot);
		}
		waitForState(3);
		assertEquals(11, save().getLevel());
		key(FIRE);
		// After level 10 is cleared, fire gives state 5, and key 5 returns to the menu.
		assertEquals(5, GameState.state);
		key('5');
		waitFor(BF_MIDlet.canvas.initScreen);
	}

	@Test
	public void play11_endlessRoundsPlayTheStageOfTheMapCursorAndEveryThirdCards() {
		Emulator.select(1);
		// Three rights put the map cursor on the fourth stage, which the spot-the-difference
		// rounds play; a round whose endlessRound is a multiple of 3 is a card round instead.
		key(RIGHT);
		key(RIGHT);
		key(RIGHT);
		for (int i = 0; i < 3; i++) {
			key(SOFT_LEFT);
			waitForPlay();
			assertEquals(1, GameState.mode);
			boolean cards = GameState.endlessRound % 3 == 0;
			assertEquals(cards ? 1 : 0, GameState.gameType);
			if (!cards) {
				assertEquals(4, field("stageNumber"));
			}
			quitToMenu();
			Emulator.select(1);
		}
	}
}
