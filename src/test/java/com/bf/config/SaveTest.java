/*
 * Checks that saved progress survives an exit of the MIDlet. The tests run in name order on one
 * run of the game. save1 clears a level, stores the saved values in a system property and ends the
 * game, so save2 runs on a fresh start of the MIDlet in a new class loader. java.lang.System is
 * shared across loaders, so the property outlives the restart. save3 feeds the scene order list
 * edge-case strings.
 */
package com.bf.config;

import static com.bf.Emulator.FIRE;
import static com.bf.Emulator.SOFT_LEFT;
import static com.bf.Emulator.SOFT_RIGHT;
import static com.bf.Emulator.key;
import static com.bf.Emulator.waitFor;
import static com.bf.Emulator.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.Emulator;
import com.bf.midlet.BF_MIDlet;
import com.bf.screen.MemoryGame;
import com.bf.state.GameState;
import com.bf.ui.ColorPalette;
import com.bf.ui.TransitionEffect;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Saved progress in RMS, across a restart of the MIDlet. */
@RunWith(Emulator.class)
public class SaveTest {

	static GameConfig save() {
		return GameConfig.getInstance();
	}

	/**
	 * The first eight shuffled scene indices as one string, such as "7,6,5,4,3,2,1,0,", so the
	 * whole order compares in one equality check.
	 */
	static String order() {
		StringBuffer order = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			order.append(TransitionEffect.getShuffledIndex(i)).append(',');
		}
		return order.toString();
	}

	@Test
	public void save1_aNewGameAnItemSpentAndALevelClearedAreSaved() {
		Emulator.toMenu(SOFT_RIGHT);
		// new game, no tutorial, start level 1
		key(FIRE);
		key(SOFT_RIGHT);
		key(SOFT_LEFT);
		final MemoryGame game = BF_MIDlet.canvas.playScreen;
		waitFor(game);
		Emulator.waitForPlayPhase();
		// Number key 1 spends one magnifier, which takes the saved count from 3 to 2.
		key('1');
		int[][] slots = (int[][]) Emulator.get(game, "slots");
		for (int i = 0; i < 5; i++) {
			int[] r = ColorPalette.spriteRegions[Emulator.getInt(game, "levelIndex")][slots[i][0]];
			// Each hit aims at the centre of the slot's sprite region, shifted by the board
			// position: region {10, 20, 30, 40} with the board at (5, 6) gives (30, 46).
			Emulator.set(game, "cursorX", new Integer(Emulator.getInt(game, "boardX") + r[0] + r[2] / 2));
			Emulator.set(game, "cursorY", new Integer(Emulator.getInt(game, "boardY") + r[1] + r[3] / 2));
			key(FIRE);
		}
		waitUntil("the level clear", new Emulator.Condition() {
			public boolean met() {
				return GameState.state == 3;
			}
		});
		System.setProperty("saved", save().getLevel() + " " + save().getLives() + " " + save().getMagnifiers() + " "
				+ save().getHourglasses() + " " + order());
		// a first game keeps the counters of a new record: 5 lives, 3 magnifiers, 5 hourglasses
		assertEquals("2 5 2 5", System.getProperty("saved").substring(0, 7));
		BF_MIDlet.exitGame();
	}

	@Test
	public void save2_afterARestartContinueOffersTheSavedLevelAndSceneOrder() {
		Emulator.toMenu(SOFT_RIGHT);
		// After the restart the menu opens on option 1.
		assertEquals(1, GameState.selection);
		assertEquals(System.getProperty("saved"), save().getLevel() + " " + save().getLives() + " "
				+ save().getMagnifiers() + " " + save().getHourglasses() + " " + order());
	}

	@Test
	public void save3_theSceneOrderListTakesATrailingCommaAndFallsBackTo0To7() {
		int[] plain = {0, 1, 2, 3, 4, 5, 6, 7};
		save().setLevelList("7,6,5,4,3,2,1,0,");
		assertArrayEquals(new int[] {7, 6, 5, 4, 3, 2, 1, 0}, save().getLevelIds());
		save().setLevelList("");
		assertArrayEquals(plain, save().getLevelIds());
		// One bad entry drops the whole list to the default order, not just that entry.
		save().setLevelList("7,x,5,");
		assertArrayEquals(plain, save().getLevelIds());
		assertTrue(save().hasProgress());
	}
}
